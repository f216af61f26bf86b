/*
 * Shows a store's featured items in a paged view with a page indicator, filled from the same
 * store-detail response the other sections use. The adapter is created once over listData in
 * onCreateView. mWorkResultListener, registered between onStart and onStop, refills that list on
 * each successful response and hides the whole view when there are no featured items.
 */
package net.fennovik.youke.ui.store.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.store.WorkGetStoreDetail;
import net.fennovik.youke.ui.common.views.CommonViewPager;
import net.fennovik.youke.ui.common.views.CustomPageControl;
import net.fennovik.youke.ui.store.adapters.StoreDetailFeaturedViewPagerAdapter;

public class StoreDetailFeaturedFragment extends Fragment {
	
	private View mainView;
	private Handler handler = new Handler();

	private CommonViewPager mPager;
	private StoreDetailFeaturedViewPagerAdapter mPagerAdapter;
	private ArrayList<GetStoreDetailRes.StoreFeatured> listData = new ArrayList<GetStoreDetailRes.StoreFeatured>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mainView = inflater.inflate(R.layout.store_detail_featured_fragment, container, false);
		
    	// listData starts empty, so the pager has no pages until a response arrives.
    	mPagerAdapter = new StoreDetailFeaturedViewPagerAdapter(getActivity(), listData);
		mPager = (CommonViewPager)mainView.findViewById(R.id.pager);
		CustomPageControl mInd = new CustomPageControl(getActivity());
		mPager.setPageControl(mInd, 20, 20);
		mPager.setAdapter(mPagerAdapter);
		
		return mainView;
	}
	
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
	
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, WorkerResultListener.State state) {
			if(work instanceof WorkGetStoreDetail) {
				if (state == State.Stop) {
					WorkGetStoreDetail theWork = (WorkGetStoreDetail) work;
					
					// A non-OK response changes neither the list nor the view's visibility.
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						ArrayList<GetStoreDetailRes.StoreFeatured> listFeatured = theWork.getResponse().getResult().getFeaturedList();
						
						// A null or empty list hides the whole fragment view; any items make it
						// visible after the refill.
						if(listFeatured != null && listFeatured.size() > 0) {
							viewContent(listFeatured);
							mainView.setVisibility(View.VISIBLE);
						} else{
							mainView.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	};

	/**
	 * Replaces the current items, so a second response shows only its own.
	 */
	private void viewContent(ArrayList<GetStoreDetailRes.StoreFeatured> listFeatured) {
		// listData is cleared and refilled rather than reassigned, so it stays the object handed
		// to the adapter in onCreateView, and notifyDataSetChanged tells the pager to re-read its
		// pages.
		listData.clear();
		listData.addAll(listFeatured);
		mPagerAdapter.notifyDataSetChanged();
	}
}
