/*
 * Shows the home banner carousel. Each start requests the banner list over HTTP, and the response
 * builds the pager adapter, jumps far into its wrapped page range and starts a timer that moves
 * forward one page every five seconds. A row of dots at the bottom marks which banner is showing
 * and is rebuilt on every page change. onStop removes the timer messages and unregisters the
 * result listener, so nothing pages or updates while stopped.
 */
package net.fennovik.youke.ui.home.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetHomeBannerRes;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.home.WorkGetHomeBanner;
import net.fennovik.youke.ui.common.scenarios.ShareMgr;
import net.fennovik.youke.ui.home.adapters.HomeBannerPagerAdapter;

public class HomeBannerFragment extends Fragment {

	private RelativeLayout mainView;

	private Handler handler = new Handler();
	private ViewPager mPager;
	private LinearLayout indicator;
	private HomeBannerPagerAdapter mPagerAdapter;
	/**
	 * viewContent replaces this during onCreateView, so by onStart it is the timer handler that
	 * handles message 0.
	 */
	private Handler pageHandler = new Handler();
	private ArrayList<GetHomeBannerRes.Banner> listData = new ArrayList<GetHomeBannerRes.Banner>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = (RelativeLayout) inflater.inflate(R.layout.home_banner_fragment, container, false);
		// Order matters: init needs mainView already inflated, and viewContent must install the
		// timer handler before onStart uses it.
		init();
		viewContent();

		return mainView;
	}

	private void init() {
		// The dots container is built in code and added on top of the inflated layout, anchored
		// bottom-centre.
		indicator = new LinearLayout(getActivity());
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams lpBody = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpBody.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpBody.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicator.setLayoutParams(lpBody);
		mainView.addView(indicator);
	}

	@Override
	public void onStart() {
		super.onStart();

		if (pageHandler != null) {
			// Clears any advance still pending from an earlier start; the timer is restarted only
			// when a new banner response arrives.
			pageHandler.removeMessages(0);
		}

		// The listener is registered together with the fragment's handler before the banner
		// request is started.
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
		new WorkGetHomeBanner().start();
	}

	@Override
	public void onStop() {
		super.onStop();

		pageHandler.removeMessages(0);
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}

	private void viewContent() {
		// Advances the banner every 5 seconds
		pageHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				mPager.setCurrentItem(mPager.getCurrentItem() + 1);
				// Each message schedules the next one, so a single send from the listener keeps
				// the pager moving until the messages are removed.
				pageHandler.sendEmptyMessageDelayed(0, 5000);

			}
		};
	}

	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			if (work instanceof WorkGetHomeBanner && state == State.Stop) {
				WorkGetHomeBanner theWork = (WorkGetHomeBanner) work;
				// Any other response code leaves the current pages, dots and timer as they were.
				if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
					ArrayList<GetHomeBannerRes.Banner> listBanner = theWork.getResponse().getResult().getListBanner();
					// The list is refilled in place because the new adapter is given this same
					// list object.
					listData.clear();
					listData.addAll(listBanner);
					mPagerAdapter = new HomeBannerPagerAdapter(getActivity(), listData);
					mPager = (ViewPager) mainView.findViewById(R.id.pager);
					mPager.setAdapter(mPagerAdapter);
					// Jumping 5000 pages ahead leaves room to swipe backward; from position 0 with
					// 3 banners it lands on 5000 % 3 = 2, the third banner.
					mPager.setCurrentItem(mPager.getCurrentItem() + 5000);
					if (listData.size() > 0) {
						mPager.setBackgroundResource(0);
					} else {
						// An empty list gives a page count of zero, so this drawable fills the
						// banner area instead.
						mPager.setBackgroundResource(R.drawable.main_banner_test);
					}
					// Removing first keeps a repeated response from queuing a second timer chain
					// that would double the paging speed.
					pageHandler.removeMessages(0);
					pageHandler.sendEmptyMessageDelayed(0, 5000);
					mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int arg0) {
							setIndicator();
						}

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});
					setIndicator();
				}
			}
		}
	};

	private void setIndicator() {
		indicator.removeAllViews();
		for (int i = 0; i < listData.size(); i++) {
			// The active dot is the one whose index equals the current page modulo the banner
			// count; with no banners the loop does not run.
			if ((mPager.getCurrentItem() % listData.size()) == i) {
				indicator.addView(getActivate());
			} else {
				indicator.addView(getDisable());
			}
		}
		indicator.invalidate();
	}

	private View getDisable() {
		ImageView ivDisable = new ImageView(getActivity());
		ivDisable.setImageResource(R.drawable.banner_indicator_disable_2);
		// Each dot is 4 dp square, with 3 dp top and right margins and a 20 pixel bottom margin.
		int dp_4 = ShareMgr.dipToPx(getActivity(), 4);
		LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(dp_4, dp_4);
		int dp_3 = ShareMgr.dipToPx(getActivity(), 3);
		lpImage.setMargins(0, dp_3, dp_3, 20);
		ivDisable.setLayoutParams(lpImage);
		return ivDisable;
	}

	private View getActivate() {
		ImageView ivActivate = new ImageView(getActivity());
		// Same size and margins as getDisable; only the drawable differs.
		ivActivate.setImageResource(R.drawable.banner_indicator_activate);
		int dp_4 = ShareMgr.dipToPx(getActivity(), 4);
		ShareMgr.dipToPx(getActivity(), 30);
		LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(dp_4, dp_4);
		int dp_3 = ShareMgr.dipToPx(getActivity(), 3);
		lpImage.setMargins(0, dp_3, dp_3, 20);
		ivActivate.setLayoutParams(lpImage);
		return ivActivate;
	}

}
