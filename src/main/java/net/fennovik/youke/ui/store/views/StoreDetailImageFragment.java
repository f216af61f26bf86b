/*
 * Shows a store's photos in a swipeable pager, with a row of dots and a button showing the photo
 * count. It does not request the data itself. While started, it listens on the shared HTTP worker
 * for a finished store-detail request, copies that request's photo list, rebuilds the pager and
 * redraws the dots. Each page change redraws the dots again. The count button opens a grid viewer
 * with all loaded photos. The listener is added in onStart and removed in onStop, so results that
 * finish while the fragment is stopped are not seen.
 */
package net.fennovik.youke.ui.store.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.store.WorkGetStoreDetail;
import net.fennovik.youke.ui.common.activities.ImageViewerGridActivity;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.datas.CustomGallery;
import net.fennovik.youke.ui.common.scenarios.ShareMgr;
import net.fennovik.youke.ui.store.adapters.StoreDetailShopImageViewPagerAdapter;

public class StoreDetailImageFragment extends Fragment implements View.OnClickListener{
	private static String TAG = StoreDetailImageFragment.class.getSimpleName();
	
	private StoreDetailShopImageViewPagerAdapter mPagerAdapter;
	private ViewPager mPager;
	/**
	 * Set only by the one-argument constructor; when it is null, the rating bar keeps its value
	 * from the layout.
	 */
	private GetStoreListRes.Store store;
	/**
	 * Handed to the worker together with the listener when it is registered in onStart.
	 */
	private Handler handler = new Handler();
	private RelativeLayout mainView;
	private LinearLayout indicator;
	private Button btnMoreDetailImage;
	/**
	 * Backs both the pager adapter and the dot row; its contents are replaced on each update, but
	 * the list object itself is kept.
	 */
	private ArrayList<GetStoreDetailRes.EntpPhotoList> listData = new ArrayList<GetStoreDetailRes.EntpPhotoList>();
	
	public StoreDetailImageFragment() {
	}
	
	public StoreDetailImageFragment(GetStoreListRes.Store store) {
		this.store = store;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = (RelativeLayout) inflater.inflate(R.layout.store_detail_image_fragment, container, false);
		
		btnMoreDetailImage = (Button) mainView.findViewById(R.id.btnMoreDetailImage);
		btnMoreDetailImage.setOnClickListener(this);
		
		RatingBar mRatingBar = (RatingBar)mainView.findViewById(R.id.ratingBar);
		if (store != null) {
			mRatingBar.setRating(store.getScoreAvg());
		}
		
		init();
		return mainView;
	}
	
	/**
	 * Builds the dot row in code and adds it as the last child of the root, pinned to the bottom
	 * centre; because it is added last, it draws over the pager.
	 */
	private void init() {
		indicator = new LinearLayout(getActivity());
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		
		/// 높이까지 처리할려면 이렇게 한다.
		RelativeLayout.LayoutParams lpBody = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpBody.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpBody.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicator.setLayoutParams(lpBody);
		
		mainView.addView(indicator);
	}
	
	/**
	 * Draws one dot per photo and activates the one at the current item modulo the photo count:
	 * with 3 photos and current item 4, 4 % 3 = 1, so the second dot is active. With no photos the
	 * loop does not run, so the modulo never divides by zero. This needs mPager to be set, and
	 * only invalidateList sets it before calling here.
	 */
	private void setIndicator() {
		indicator.removeAllViews();
		
		for(int i=0; i<listData.size(); i++) {
			if(mPager.getCurrentItem() % listData.size() == i) {
				indicator.addView(getActivate());
			} else {
				indicator.addView(getDisable());
			}
		}
		
		indicator.invalidate();
	}
	
	/**
	 * The inactive dot is a 5dp square with 3dp top and right margins and an 11dp bottom margin;
	 * it matches getActivate except for the drawable.
	 */
	private View getDisable() {
		ImageView ivDisable = new ImageView(getActivity());
		ivDisable.setImageResource(R.drawable.banner_indicator_disable_2);
		
		int dp_4 = ShareMgr.dipToPx(getActivity(), 5);
		int dp_30 = ShareMgr.dipToPx(getActivity(), 11);
		LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(dp_4, dp_4);
		int dp_3 = ShareMgr.dipToPx(getActivity(), 3);
		lpImage.setMargins(0, dp_3, dp_3, dp_30);	
		ivDisable.setLayoutParams(lpImage);
		return ivDisable;
	}
	
	private View getActivate() {
		ImageView ivActivate = new ImageView(getActivity());
		ivActivate.setImageResource(R.drawable.banner_indicator_activate);
		
		int dp_4 = ShareMgr.dipToPx(getActivity(), 5);
		int dp_30 = ShareMgr.dipToPx(getActivity(), 11);
		LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(dp_4, dp_4);
		int dp_3 = ShareMgr.dipToPx(getActivity(), 3);
		lpImage.setMargins(0, dp_3, dp_3, dp_30);	
		ivActivate.setLayoutParams(lpImage);
			
		return ivActivate;
	}
	
	/**
	 * Copies the photos and shows their count on the button. Every call creates a fresh adapter
	 * and a fresh page listener before drawing the dots.
	 */
	private void invalidateList(ArrayList<GetStoreDetailRes.EntpPhotoList> listImage) {
		listData.clear();
		listData.addAll(listImage);
		
		btnMoreDetailImage.setText(String.valueOf(listData.size()));
		mPagerAdapter = new StoreDetailShopImageViewPagerAdapter(getActivity(), listData);
		mPager = (ViewPager) mainView.findViewById(R.id.pager);
		mPager.setAdapter(mPagerAdapter);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setIndicator();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffest, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});

		setIndicator();
		mPagerAdapter.notifyDataSetChanged();
	}
	
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, WorkerResultListener.State state) {
			// Only a finished, successful store-detail request with at least one photo changes the
			// view; otherwise the previous photos stay.
			if(work instanceof WorkGetStoreDetail) {
				if(state == WorkerResultListener.State.Stop) {
					WorkGetStoreDetail theWork = (WorkGetStoreDetail)work;
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						ArrayList<GetStoreDetailRes.EntpPhotoList> listImage = theWork.getResponse().getResult().getEntpPhotoList();
						if(null != listImage && listImage.size() > 0) {
							StoreDetailImageFragment.this.invalidateList(listImage);
						}
					}
				}
			}
		}
	};
	
	@Override
	public void onStart() {
		super.onStart();
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMoreDetailImage:
			// Converts each loaded photo into a gallery item that carries its full and thumbnail
			// URLs, its registrant id and its registration date.
			ArrayList<CustomGallery> listCustomGallery = new ArrayList<CustomGallery>();
			for(GetStoreDetailRes.EntpPhotoList item : listData) {
				CustomGallery customGallery = new CustomGallery();
				customGallery.setURL(item.getPhotoUrl());
				customGallery.setThumbnailUrl(item.getThumbnailUrl());
				customGallery.setRegrId(item.getRegrId());
				customGallery.setRegYmd(item.getRegYmd());
				listCustomGallery.add(customGallery);
			}
			
	    	// The host activity must be a YoukeBaseActivity, or this cast throws
	    	// ClassCastException. The viewer opens at index 0; if no photos are loaded, an empty
	    	// list is sent.
	    	YoukeBaseActivity base = (YoukeBaseActivity)getActivity();
	    	Intent intent = new Intent();
	    	intent.putExtra("imageData", listCustomGallery);
	    	intent.putExtra("selectedIndex", 0);
	    	base.gotoActivity(ImageViewerGridActivity.class, intent);
			break;
		default:
			break;
		}
	}
}
