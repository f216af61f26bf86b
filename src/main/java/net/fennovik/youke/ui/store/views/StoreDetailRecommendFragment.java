/*
 * Shows recommended stores in a paged view. Between onStart and onStop, it listens on the shared
 * HTTP worker for a finished store-detail request. A successful response with recommendations
 * fills the pager and shows the section. A successful response without any hides the section, and
 * a failed one leaves it unchanged.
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
import net.fennovik.youke.ui.store.adapters.RecommentViewPagerAdapter;

public class StoreDetailRecommendFragment extends Fragment {
	private RecommentViewPagerAdapter mPagerAdapter;
	private Handler handler = new Handler();
	private View mainView;
	/**
	 * Passed to each new adapter; its contents are replaced on every update.
	 */
	private ArrayList<GetStoreDetailRes.RecommendedEntpList> listData = new ArrayList<GetStoreDetailRes.RecommendedEntpList>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.store_detail_recommend_fragment, container, false);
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
	
	/**
	 * called from UI Thread
	 * @param listStore
	 */
	private void invalidateList(ArrayList<GetStoreDetailRes.RecommendedEntpList> listStore) {
		listData.clear();
		listData.addAll(listStore);
		
		// Every update builds a new adapter and a new page control.
		mPagerAdapter = new RecommentViewPagerAdapter(getActivity(), listData);

		CommonViewPager mPager = (CommonViewPager)mainView.findViewById(R.id.pager);
		// Only the first two entries, both 20, are passed on to setPageControl.
		int[] totalPadding = new int[4];
		totalPadding[0] = 20; 
		totalPadding[1] = 20; 
		mPager.setPageControl(new CustomPageControl(mainView.getContext()),totalPadding[0], totalPadding[1]);
		mPager.setAdapter(mPagerAdapter);
		mPagerAdapter.notifyDataSetChanged();
	}
	
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, WorkerResultListener.State state) {
			if(work instanceof WorkGetStoreDetail) {
				if(state == WorkerResultListener.State.Stop) {
					WorkGetStoreDetail theWork = (WorkGetStoreDetail)work;
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						ArrayList<GetStoreDetailRes.RecommendedEntpList> listRecommend = theWork.getResponse().getResult().getRecommendedEntpList();
						// Visibility is set on the whole fragment root, so an empty list removes
						// the section from the layout; a later non-empty result brings it back.
						if(listRecommend != null && listRecommend.size() > 0) {
							StoreDetailRecommendFragment.this.invalidateList(listRecommend);
							mainView.setVisibility(View.VISIBLE);
						} else {
							mainView.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	};
}
