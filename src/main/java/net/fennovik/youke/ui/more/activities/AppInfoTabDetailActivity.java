/*
 * Shows app info detail pages in a swipeable ViewPager and keeps the AppInfoTabView buttons in
 * step with it. The starting page comes from the launching intent's "Type" extra. Swipes reach
 * onPageSelected, which highlights the matching button, and setViewPagerCurrentItem maps a button
 * id back to a page. Both paths keep the shared currentTab field up to date.
 */
package net.fennovik.youke.ui.more.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.more.views.AppInfoTabDetailFragment;
import net.fennovik.youke.ui.more.views.AppInfoTabView;

public class AppInfoTabDetailActivity extends YoukeBaseActivity{

    public static final int FRAGMENT_PAGE1 = 0;
    public static final int FRAGMENT_PAGE2 = 1;
    public static final int FRAGMENT_PAGE3 = 2;
    public static final int FRAGMENT_PAGE4 = 3;

    private AppInfoTabView appInfoTabView;
	private ViewPager mViewPager;
	/**
	 * The pager holds three pages, positions 0 to 2, so FRAGMENT_PAGE4 is never a page position
	 * here.
	 */
	private int NUM_PAGES =  3;

	private int currentTab = FRAGMENT_PAGE1;
	private AppInfoTabDetailFragment appInfoTabDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appinfo_detail_tab_activity);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras, because getExtras would return null otherwise. A
		// missing "Type" key falls back to the first page.
		currentTab = bundle.getInt("Type", FRAGMENT_PAGE1);

		init();
	}

	private void init(){

		appInfoTabView = (AppInfoTabView)findViewById(R.id.appInfoTabView);

		mViewPager = (ViewPager)findViewById(R.id.pager);
        mViewPager.setAdapter(new pagerAdapter(getSupportFragmentManager()));
        // The adapter is set before the jump, so the pager has pages to move to. ViewPager clamps
        // an index past the end to the last page.
        mViewPager.setCurrentItem(currentTab);


        // Highlights the button for the starting page. A Type of 3 or more matches no case, so no
        // button is highlighted at start.
        switch (currentTab) {
            case FRAGMENT_PAGE1:
                this.currentTab = FRAGMENT_PAGE1;
                appInfoTabView.setViewSelected(R.id.btn1);
                break;
            case FRAGMENT_PAGE2:
                this.currentTab = FRAGMENT_PAGE2;
                appInfoTabView.setViewSelected(R.id.btn2);
                break;
            case FRAGMENT_PAGE3:
                this.currentTab = FRAGMENT_PAGE3;
                appInfoTabView.setViewSelected(R.id.btn3);
                break;
            default:
                break;
        }


        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case FRAGMENT_PAGE1:
					 currentTab = FRAGMENT_PAGE1;
					 appInfoTabView.setViewSelected(R.id.btn1);
					break;
				case FRAGMENT_PAGE2:
					 currentTab = FRAGMENT_PAGE2;
					 appInfoTabView.setViewSelected(R.id.btn2);
					break;
				case FRAGMENT_PAGE3:
					 currentTab = FRAGMENT_PAGE3;
					 appInfoTabView.setViewSelected(R.id.btn3);
					break;
				default:
					break;
				}


			}
		});
	}


	/**
	 * Takes a tab button id rather than a page index. Changing the page also fires onPageSelected,
	 * which updates the highlight. Ids other than btn1 to btn3 do nothing.
	 */
	public void setViewPagerCurrentItem(int id) {
	    switch (id) {
            case R.id.btn1:
                currentTab = FRAGMENT_PAGE1;
                mViewPager.setCurrentItem(FRAGMENT_PAGE1);
                break;
            case R.id.btn2:
                currentTab = FRAGMENT_PAGE2;
                mViewPager.setCurrentItem(FRAGMENT_PAGE2);
                break;
            case R.id.btn3:
                currentTab = FRAGMENT_PAGE3;
                mViewPager.setCurrentItem(FRAGMENT_PAGE3);
                break;
            default:
                break;
        }
    }

	private class pagerAdapter extends FragmentPagerAdapter{

		public pagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			AppInfoTabDetailFragment f = null;
			switch (position) {
			case FRAGMENT_PAGE1:
				currentTab = FRAGMENT_PAGE1;
				f = new AppInfoTabDetailFragment(currentTab);
				break;
			case FRAGMENT_PAGE2:
				currentTab = FRAGMENT_PAGE2;
				f = new AppInfoTabDetailFragment(currentTab);
				break;
			case FRAGMENT_PAGE3:
				currentTab = FRAGMENT_PAGE3;
				f = new AppInfoTabDetailFragment(currentTab);
				break;
			}
			return f;
		}
		@Override
		public int getCount() {
			return NUM_PAGES;
		}
	}

}
