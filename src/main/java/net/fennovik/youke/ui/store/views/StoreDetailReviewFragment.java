/*
 * Shows a preview of a store's reviews: the review count, at most two reviews, and links to the
 * full review list and to writing a review. On every start, it registers on the shared HTTP worker
 * and requests the store's reviews; the finished request sets the count and fills the list. While
 * started, it also reacts to like, unlike and review-deletion requests that finish. Like results
 * update the adapter, and a deletion requests the reviews again.
 */
package net.fennovik.youke.ui.store.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.DeleteLikeRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.protocols.SetLikeRes;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.store.WorkDeleteLikeReview;
import net.fennovik.youke.framework.works.store.WorkDeleteShopReview;
import net.fennovik.youke.framework.works.store.WorkGetStoreDetailReviewList;
import net.fennovik.youke.framework.works.store.WorkLikeReview;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.views.NestedListView;
import net.fennovik.youke.ui.store.activities.StoreDetailAddReviewActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailReviewActivity;
import net.fennovik.youke.ui.store.adapters.StoreDetailReviewAdapter;

public class StoreDetailReviewFragment extends Fragment implements View.OnClickListener {
	private static String TAG = StoreDetailReviewFragment.class.getSimpleName();
	
	private StoreDetailReviewAdapter storeDetailReviewAdapter; 
	private Handler handler = new Handler();
	private NestedListView listView;
	private ArrayList<GetStoreDetailReviewResListReviewItem> listData = new ArrayList<GetStoreDetailReviewResListReviewItem>();
	/**
	 * Needed by onStart and onClick. Only the one-argument constructor sets it, so with the
	 * no-argument constructor it stays null and onStart throws NullPointerException.
	 */
	private GetStoreListRes.Store store;
	private LinearLayout linearReviewMore;
	private TextView tvReviewCount;
	private View mainView;
	/**
	 * Written by the listener just before invalidateList, which shows it.
	 */
	private String reviewCount;
	private MyProfileMgr myProfileMgr;
	private YoukeBaseActivity base;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		base = (YoukeBaseActivity)getActivity();
		myProfileMgr = MyProfileMgr.getInstance(getActivity());
		mainView = inflater.inflate(R.layout.store_detail_review_fragment, container, false);
		
		storeDetailReviewAdapter = new StoreDetailReviewAdapter(getActivity(), listData);

		listView = (NestedListView)mainView.findViewById(R.id.listView);
		listView.setAdapter(storeDetailReviewAdapter);
		// With no reviews in listData, the list is hidden and the empty layout shows instead.
		listView.setEmptyView((LinearLayout)mainView.findViewById(R.id.linearEmpty));
		
		LinearLayout linearAddReview = (LinearLayout)mainView.findViewById(R.id.linearAddReview);
		linearAddReview.setOnClickListener(this);
		
		linearReviewMore = (LinearLayout)mainView.findViewById(R.id.linearReviewMore);
		linearReviewMore.setOnClickListener(this);
		
		tvReviewCount = (TextView)mainView.findViewById(R.id.tvReviewCount);
		
		return mainView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The listener is added before the request starts, so it is in place when the request
		// finishes. The request uses the store's getEntpSeq value and the current user's id, and
		// every stop and restart of the fragment repeats it.
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
		new WorkGetStoreDetailReviewList(store.getEntpSeq(), myProfileMgr.getYoukeId(), null, String.valueOf(0), WorkGetStoreDetailReviewList.GetType.Store).start();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}
	
	@Override
	public void onClick(View v) {
		// Both targets receive the store under the same extra key.
		Intent intent = new Intent();
		intent.putExtra(GetStoreListRes.INTENT_STORE_RES_ITEM, store);
		switch (v.getId()) {
			case R.id.linearReviewMore:
				base.gotoActivity(StoreDetailReviewActivity.class, intent);
			break;
			case R.id.linearAddReview:
				base.gotoActivity(StoreDetailAddReviewActivity.class, intent);
			break;
		default:
			break;
		}
	}

	public StoreDetailReviewFragment() {
	}

	public StoreDetailReviewFragment(GetStoreListRes.Store store) {
		this.store = store;
	}
	
	/**
	 * Shows at most the first two reviews; called from UI Thread
	 * @param listReview
	 */
	public void invalidateList(ArrayList<GetStoreDetailReviewResListReviewItem> listReview) {
		// Keeps only the first two reviews: 5 reviews show items 0 and 1, 2 reviews show both, and
		// null shows none, so the empty layout appears. The link to more reviews is made visible
		// on every call, even when there are no reviews.
		listData.clear();
		if(listReview != null && listReview.size() > 2) {
			listData.add(listReview.get(0));
			listData.add(listReview.get(1));
		} else if(listReview != null) {
			listData.addAll(listReview);
		}
		
		storeDetailReviewAdapter.notifyDataSetChanged();
		tvReviewCount.setText(reviewCount);
		linearReviewMore.setVisibility(View.VISIBLE);
	}

	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, WorkerResultListener.State state) {
			if(work instanceof WorkGetStoreDetailReviewList) {
				if(state == WorkerResultListener.State.Stop) {
					WorkGetStoreDetailReviewList theWork = (WorkGetStoreDetailReviewList)work;
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						ArrayList<GetStoreDetailReviewResListReviewItem> listReview = theWork.getResponse().getResult().getListReview();
						reviewCount = theWork.getResponse().getResult().getReviewCount();
						StoreDetailReviewFragment.this.invalidateList(listReview);
					}
				}
			} else if(work instanceof WorkLikeReview) {
				if(state == WorkerResultListener.State.Stop) {
					WorkLikeReview theWork = (WorkLikeReview)work;
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						SetLikeRes.LikeResult item = theWork.getResponse().getResult();
						// Passes the returned like flag to the adapter, which decides which cell
						// it applies to; the review list is not fetched again.
						StoreDetailReviewFragment.this.storeDetailReviewAdapter.invalidateListCell(item.getLikeYn());
					}
				}
			} else if(work instanceof WorkDeleteLikeReview) {
				if(state == WorkerResultListener.State.Stop) {
					WorkDeleteLikeReview theWork = (WorkDeleteLikeReview)work;
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						DeleteLikeRes.LikeResult item = theWork.getResponse().getResult();
						StoreDetailReviewFragment.this.storeDetailReviewAdapter.invalidateListCell(item.getLikeYn());
					}
				}
			} else if(work instanceof WorkDeleteShopReview) {
				if(state == WorkerResultListener.State.Stop) {
					WorkDeleteShopReview theWork = (WorkDeleteShopReview)work;
					// A deletion is acted on only after a successful response, and the request
					// sent repeats the one from onStart with the same arguments, so the count and
					// preview reflect the deletion.
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						/**
						 *  리뷰 삭제하면 리뷰 목록을 다시 호출
						 */
						new WorkGetStoreDetailReviewList(store.getEntpSeq(), myProfileMgr.getYoukeId(), null, String.valueOf(0), WorkGetStoreDetailReviewList.GetType.Store).start();
					}
				}
			}
		}
	};
}
