/*
 * Shows the user's liked items in four swipeable pages: store, featured, translate and review. A
 * shared toolbar button switches the visible page's list in and out of edit mode. The pager
 * adapter keeps a field for each page's fragment, and both the edit click handler and the
 * page-change listener read those fields. currentTab records the visible page, so the edit button
 * acts on the right fragment. The tab bar selects pages through setViewPagerCurrentItem, and
 * swipes update the tab bar through setViewSelected.
 */
package net.fennovik.youke.ui.my.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.adapters.ListDoubleTabGestureDetector;
import net.fennovik.youke.ui.common.views.TopToolBarView;
import net.fennovik.youke.ui.my.views.MyIveLikedFeaturedFragment;
import net.fennovik.youke.ui.my.views.MyIveLikedReviewFragment;
import net.fennovik.youke.ui.my.views.MyIveLikedStoreFragment;
import net.fennovik.youke.ui.my.views.MyIveLikedTopToolBarView;
import net.fennovik.youke.ui.my.views.MyIveLikedTranslateFragment;

public class MyIveLikedActivity extends YoukeBaseActivity {

	/**
	 * These are pager positions. getItem, instantiateItem and the page listener all switch on
	 * them.
	 */
	public static final int FRAGMENT_PAGE1 = 0;
	public static final int FRAGMENT_PAGE2 = 1;
	public static final int FRAGMENT_PAGE3 = 2;
	public static final int FRAGMENT_PAGE4 = 3;

	/**
	 * Returned by getCount, so the pager shows positions 0 to 3.
	 */
	private int NUM_PAGES = 4;// Total fragment pages.
	private int currentTab = FRAGMENT_PAGE1; // eidt 보기의 선택에 따른 st,ft,tr,rv의 분별

	private MyIveLikedTopToolBarView myIveLikedTopToolBarView;
	private TopToolBarView topToolBarView;
	private ViewPager mViewPager;

	private MyIveLikedFeaturedFragment myIveLikedFeaturedFragment;
	private MyIveLikedReviewFragment myIveLikedReviewFragment;
	private MyIveLikedTranslateFragment myIveLikedTranslateFragment;
	private MyIveLikedStoreFragment myIveLikedSotreFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_iveliked_activity);
		init();
	}

	private void init() {
		myIveLikedTopToolBarView = (MyIveLikedTopToolBarView) findViewById(R.id.myIveLikedTopToolBarView);
		topToolBarView = (TopToolBarView) findViewById(R.id.topToolBar);

		// The label is chosen from the edit state before it is toggled. If the list is in edit
		// mode now, the toggle will leave it, so the label goes back to "edit". Otherwise it
		// becomes "cancel". An empty list always shows "edit" and is not toggled.
		topToolBarView.setOnClickEdit(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each branch reads the fragment field the adapter set for that page, so the page
				// must have been instantiated before the button is tapped.
				if (currentTab == FRAGMENT_PAGE1) {

					if (myIveLikedSotreFragment.getListDataSize() == 0) {
						topToolBarView.setShowBtnEdit(getString(R.string.edit));
					} else {
						if (myIveLikedSotreFragment.getEditMode()) {
							topToolBarView.setShowBtnEdit(getString(R.string.edit));
						} else {
							topToolBarView.setShowBtnEdit(getString(R.string.cancel));
						}
						// The store and review fragments toggle with setEditMode, while the
						// featured and translate fragments use setEditing.
						myIveLikedSotreFragment.setEditMode();
					}
				} else if (currentTab == FRAGMENT_PAGE2) {
					if (myIveLikedFeaturedFragment.getListDataSize() == 0) {
						topToolBarView.setShowBtnEdit(getString(R.string.edit));
					} else {
						if (myIveLikedFeaturedFragment.getEditMode()) {
							topToolBarView.setShowBtnEdit(getString(R.string.edit));
						} else {
							topToolBarView.setShowBtnEdit(getString(R.string.cancel));
						}
						myIveLikedFeaturedFragment.setEditing();
					}
				} else if (currentTab == FRAGMENT_PAGE3) {
					if (myIveLikedTranslateFragment.getListDataSize() == 0) {
						topToolBarView.setShowBtnEdit(getString(R.string.edit));
					} else {
						if (myIveLikedTranslateFragment.getEditMode()) {
							topToolBarView.setShowBtnEdit(getString(R.string.edit));
						} else {
							topToolBarView.setShowBtnEdit(getString(R.string.cancel));
						}
						myIveLikedTranslateFragment.setEditing();
					}
				} else if (currentTab == FRAGMENT_PAGE4) {
					if (myIveLikedReviewFragment.getListDataSize() == 0) {
						topToolBarView.setShowBtnEdit(getString(R.string.edit));
					} else {
						if (myIveLikedReviewFragment.getEditMode()) {
							topToolBarView.setShowBtnEdit(getString(R.string.edit));
						} else {
							topToolBarView.setShowBtnEdit(getString(R.string.cancel));
						}
						myIveLikedReviewFragment.setEditMode();
					}
				}
			}
		});
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(new pagerAdapter(getSupportFragmentManager()));
		// The listener is attached after this call, so no onPageSelected runs for the first page.
		// The toolbar keeps its initial state until the first swipe or tab tap.
		mViewPager.setCurrentItem(FRAGMENT_PAGE1);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int position) {

				if (position == FRAGMENT_PAGE1) { // store 선택시
					if (!myIveLikedSotreFragment.getEditMode()) {
						topToolBarView.setShowBtnEdit(getString(R.string.edit));
					} else {
						topToolBarView.setShowBtnEdit(getString(R.string.cancel));
					}
					currentTab = FRAGMENT_PAGE1;
					myIveLikedTopToolBarView.setViewSelected(R.id.btnStore);

				} else if (position == FRAGMENT_PAGE2) {

					if (!myIveLikedFeaturedFragment.getEditMode()) {
						topToolBarView.setShowBtnEdit(getString(R.string.edit));
					} else {
						topToolBarView.setShowBtnEdit(getString(R.string.cancel));
					}
					currentTab = FRAGMENT_PAGE2;
					myIveLikedTopToolBarView.setViewSelected(R.id.btnFeatured);

					// Double tap detector on the toolbar for the page's list
					GestureDetector mDetector = new GestureDetector(MyIveLikedActivity.this, new ListDoubleTabGestureDetector(MyIveLikedActivity.this, myIveLikedFeaturedFragment.getListView()));
					topToolBarView.setGestureDetector(mDetector);

				} else if (position == FRAGMENT_PAGE3) {

					if (!myIveLikedTranslateFragment.getEditMode()) {
						topToolBarView.setShowBtnEdit(getString(R.string.edit));
					} else {
						topToolBarView.setShowBtnEdit(getString(R.string.cancel));
					}
					currentTab = FRAGMENT_PAGE3;
					myIveLikedTopToolBarView.setViewSelected(R.id.btnTranslate);

					// Double tap detector on the toolbar for the page's list
					GestureDetector mDetector = new GestureDetector(MyIveLikedActivity.this, new ListDoubleTabGestureDetector(MyIveLikedActivity.this, myIveLikedTranslateFragment.getListView()));
					topToolBarView.setGestureDetector(mDetector);

				} else if (position == FRAGMENT_PAGE4) {

					if (!myIveLikedReviewFragment.getEditMode()) {
						topToolBarView.setShowBtnEdit(getString(R.string.edit));
					} else {
						topToolBarView.setShowBtnEdit(getString(R.string.cancel));
					}
					currentTab = FRAGMENT_PAGE4;
					myIveLikedTopToolBarView.setViewSelected(R.id.btnReview);
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	// FRAGMENT_PAGE1 = STORE, FRAGMENT_PAGE2 = FEATURED,
	// FRAGMENT_PAGE3 = TRANSLATE, FRAGMENT_PAGE4 = REVIEW
	public void setViewPagerCurrentItem(int id) {
		// Ids other than the four tab buttons are ignored, and the current page stays.
		switch (id) {
		case R.id.btnFeatured:
			mViewPager.setCurrentItem(FRAGMENT_PAGE2);
			break;

		case R.id.btnTranslate:
			mViewPager.setCurrentItem(FRAGMENT_PAGE3);
			break;

		case R.id.btnStore:
			mViewPager.setCurrentItem(FRAGMENT_PAGE1);
			break;

		case R.id.btnReview:
			mViewPager.setCurrentItem(FRAGMENT_PAGE4);
			break;
		}
	}

	/**
	 * Pager adapter that also records each fragment in its activity field, so the activity can
	 * call into the page it is showing.
	 */
	private class pagerAdapter extends FragmentPagerAdapter {

		public pagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem only runs when the fragment manager holds no fragment for the position, and
			// a position outside 0 to 3 returns null.
			Fragment fragment = null;
			switch (position) {
			case FRAGMENT_PAGE1:
				fragment = new MyIveLikedStoreFragment();
				myIveLikedSotreFragment = (MyIveLikedStoreFragment) fragment;
				break;

			case FRAGMENT_PAGE2:
				fragment = new MyIveLikedFeaturedFragment();
				myIveLikedFeaturedFragment = (MyIveLikedFeaturedFragment) fragment;
				break;

			case FRAGMENT_PAGE3:
				fragment = new MyIveLikedTranslateFragment();
				myIveLikedTranslateFragment = (MyIveLikedTranslateFragment) fragment;
				break;

			case FRAGMENT_PAGE4:
				fragment = new MyIveLikedReviewFragment();
				myIveLikedReviewFragment = (MyIveLikedReviewFragment) fragment;
				break;
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base class may hand back an existing fragment without calling getItem, as it
			// does after the activity is recreated. Re-reading the item here keeps the fields
			// pointing at the fragments the pager actually shows.
			Object item = super.instantiateItem(container, position);
			switch (position) {
			case FRAGMENT_PAGE1:
				myIveLikedSotreFragment = (MyIveLikedStoreFragment) item;
				break;

			case FRAGMENT_PAGE2:
				myIveLikedFeaturedFragment = (MyIveLikedFeaturedFragment) item;
				break;

			case FRAGMENT_PAGE3:
				myIveLikedTranslateFragment = (MyIveLikedTranslateFragment) item;
				break;

			case FRAGMENT_PAGE4:
				myIveLikedReviewFragment = (MyIveLikedReviewFragment) item;
				break;
			}
			return item;
		}

		@Override
		public int getCount() {
			return NUM_PAGES;
		}

	}

}
