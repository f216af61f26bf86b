/*
 * Runs a five-page tutorial pager with a row of dot indicators and a continue button. init fills
 * parallel image and text lists, and viewContent builds the adapter, button handler, page listener
 * and indicator row from them. Each page change redraws the dots and switches the button label
 * (and, in SplashTutorialActivity, a button's visibility) for the last page. On the last page the
 * button leaves the tutorial. From SplashTutorialActivity it opens AgreementActivity and finishes.
 * Otherwise it opens MainActivity on the home tab and sends a "FinishReceiver" broadcast.
 */
package net.fennovik.youke.ui.more.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.scenarios.ShareMgr;
import net.fennovik.youke.ui.home.activities.AgreementActivity;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.home.activities.SplashTutorialActivity;

public class TutorialListFragment extends Fragment {
	/**
	 * Extra key under which the broadcast carries the tab id to select.
	 */
	public static String CURRENT_TAB = "tab";
	
	private ViewPager mPager;
	private LinearLayout indicator;
	private TutorialViewPagerAdapter mPagerAdapter;
	private RelativeLayout rlPager;
	
	/**
	 * Parallel lists: image i pairs with text i. listImgData's size sets the last-page index and
	 * the number of dots.
	 */
	private ArrayList<Integer> listImgData = new ArrayList<Integer>();
	private ArrayList<String> listTextData = new ArrayList<String>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tutorial_list_fragment, container, false);
		
		init();
		
		viewContent(view);	
		
		return view;
	}

	private void init() {
		// Clearing keeps the lists at five entries when onCreateView runs again for a recreated
		// view.
		listImgData.clear();
		listTextData.clear();
		listImgData.add(R.drawable.tuto_one_image);
		listImgData.add(R.drawable.tuto_two_image);
		listImgData.add(R.drawable.tuto_three_image);
		listImgData.add(R.drawable.tuto_four_image);
		listImgData.add(R.drawable.tuto_five_image);
		
		listTextData.add(getString(R.string.tutorial_text1));
		listTextData.add(getString(R.string.tutorial_text2));
		listTextData.add(getString(R.string.tutorial_text3));
		listTextData.add(getString(R.string.tutorial_text4));
		listTextData.add(getString(R.string.tutorial_text5));
	}
	
	private void sendFinishBroadcast() {
		// The broadcast's action is "FinishReceiver", and it carries R.id.btnHome under
		// CURRENT_TAB.
		Intent intent = new Intent("FinishReceiver");
		intent.putExtra(CURRENT_TAB, R.id.btnHome);
		// call onReceive in broadcast receiver
		getActivity().sendBroadcast(intent);
	}

	private void viewContent(View view) {
		mPagerAdapter = new TutorialViewPagerAdapter(getActivity(), listImgData, listTextData);

		mPager = (ViewPager) view.findViewById(R.id.pager);
		mPager.setAdapter(mPagerAdapter);
		mPagerAdapter.notifyDataSetChanged();
		
		final Button btn = (Button) view.findViewById(R.id.btnContinue);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With five images, pages 0 to 3 advance one page, and page 4 (index size-1)
				// leaves the tutorial.
				if(mPager.getCurrentItem() < listImgData.size() - 1)
					mPager.setCurrentItem(mPager.getCurrentItem() + 1);
				else {
					if (getActivity() instanceof SplashTutorialActivity) {
						YoukeBaseActivity base = (YoukeBaseActivity) getActivity();
						Intent intent = new Intent(getActivity(), AgreementActivity.class);
						base.gotoActivity(intent);
						// Finishing removes the tutorial from the back stack after
						// AgreementActivity opens.
						getActivity().finish();
						
					} else {
						((YoukeBaseActivity) getActivity()).gotoActivity(MainActivity.class, R.id.btnHome);
						sendFinishBroadcast();
					}
				}
			}
		});
		
		mPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The dots are rebuilt before the label changes so that they match the newly
				// selected position.
				setIndicator();

				// Non-last pages show the continue label, and the last page shows the get-started
				// label, matching the click handler's size-1 test.
				if (position < listImgData.size() - 1) {
					if (getActivity() instanceof SplashTutorialActivity) {
						((SplashTutorialActivity)getActivity()).setButtonVisibility(true);
					}
					btn.setText(getString(R.string.tutorial_continue));
				} else {
					if (getActivity() instanceof SplashTutorialActivity) {
						((SplashTutorialActivity)getActivity()).setButtonVisibility(false);
					}
					btn.setText(getString(R.string.tutorial_getstarted));
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffest, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
		// The indicator row is built in code, added to rlPager, and pinned to its bottom center.
		indicator = new LinearLayout(getActivity());
		rlPager = (RelativeLayout) view.findViewById(R.id.rlPager);
		rlPager.addView(indicator);
		
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams lpBody = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpBody.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpBody.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicator.setLayoutParams(lpBody);

		// Draws the first set of dots for the pager's starting item.
		setIndicator();
	}
	
	/**
	 * Rebuilds every dot on each call: a full icon at the current item and empty icons elsewhere,
	 * so the row always holds listImgData.size() views.
	 */
	private void setIndicator() {
		indicator.removeAllViews();
		for (int i = 0; i < listImgData.size(); i++) {
			if(mPager.getCurrentItem() == i){
				indicator.addView(getActivate());
			} else {
				indicator.addView(getDisable());
			}
		}
		indicator.invalidate();
	}
	
	private View getDisable() {
		ImageView ivDisable = new ImageView(getActivity());
		ivDisable.setImageResource(R.drawable.icon_rolling_empty);
		LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 5 dp converted to pixels, used as the top and right margins that space the dots.
		int dp_5 = ShareMgr.dipToPx(getActivity(), 5);
		lpImage.setMargins(0, dp_5, dp_5, 0);
		ivDisable.setLayoutParams(lpImage);
		return ivDisable;
	}
	
	/**
	 * Same layout as getDisable, but with the filled icon that marks the current page.
	 */
	private View getActivate() {
		ImageView ivActivate = new ImageView(getActivity());
		ivActivate.setImageResource(R.drawable.icon_rolling_full);
		LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int dp_5 = ShareMgr.dipToPx(getActivity(), 5);
		lpImage.setMargins(0, dp_5, dp_5, 0);
		ivActivate.setLayoutParams(lpImage);
		return ivActivate;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

}
