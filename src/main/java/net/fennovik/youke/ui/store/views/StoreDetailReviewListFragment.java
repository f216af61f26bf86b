/*
 * Shows one store's reviews in a pull-to-refresh list, loaded from the server in pages and updated
 * after like, unlike and delete requests. onStart registers a result listener with WorkerHttp and
 * requests the first page, and onStop removes that listener. Each finished request comes back
 * through OnWorkState, which branches on the work's type. A first page clears listData, every
 * successful page is appended by invalidateList, and makeGetMoreListReq then prepares the request
 * for the next page. listData is shared with the adapter, so changes to it reach the list once the
 * adapter is notified.
 */
package net.fennovik.youke.ui.store.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.DeleteLikeRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.protocols.SetLikeRes;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.store.WorkDeleteLikeReview;
import net.fennovik.youke.framework.works.store.WorkDeleteShopReview;
import net.fennovik.youke.framework.works.store.WorkGetStoreDetailReviewList;
import net.fennovik.youke.framework.works.store.WorkGetStoreDetailReviewList.GetType;
import net.fennovik.youke.framework.works.store.WorkGetStoreDetailReviewMoreList;
import net.fennovik.youke.framework.works.store.WorkLikeReview;
import net.fennovik.youke.ui.common.popup.PopupLoading;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.store.adapters.StoreDetailReviewAdapter;

public class StoreDetailReviewListFragment extends Fragment {
	private Handler handler = new Handler();
	
	private PullToRefreshListView listView;
	/**
	 * Prepared request for the page after the last loaded review, or null when nothing more can be
	 * loaded; pull-up starts it when it is set.
	 */
	private WorkGetStoreDetailReviewMoreList workGetStoreDetailReviewMoreList;
	private StoreDetailReviewAdapter storeDetailReviewAdapter;
	
	private RelativeLayout rlEmpty;
	
	private PopupLoading popupLoading;
	
	private MyProfileMgr myProfileMgr;
	
	/**
	 * Store whose reviews are listed; its entpSeq keys each first-page request.
	 */
	private GetStoreListRes.Store store;
	
	public StoreDetailReviewListFragment() {
		
	}
	
	public StoreDetailReviewListFragment(GetStoreListRes.Store store) {
		this.store = store;
	}
	
	private String reviewCount;
	
	/**
	 * Backing list owned by the fragment and passed to the adapter; it changes only through clear
	 * on a first-page result and addAll in invalidateList.
	 */
	private ArrayList<GetStoreDetailReviewResListReviewItem> listData = new ArrayList<GetStoreDetailReviewResListReviewItem>();
	
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down reloads from the start, passing "0" where a later-page request passes the
			// last review's index. No popup is shown here; the pull animation ends when the
			// response is handled.
			WorkGetStoreDetailReviewList workGetStoreDetailReviewList = new WorkGetStoreDetailReviewList(store.getEntpSeq(), myProfileMgr.getYoukeId(), null, String.valueOf(0), GetType.Store);
			workGetStoreDetailReviewList.start();
		}
		
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// With no prepared next-page request the pull animation ends at once;
			// makeGetMoreListReq leaves the field null after an empty page or a last page.
			if (workGetStoreDetailReviewMoreList != null) {
				workGetStoreDetailReviewMoreList.start();
				popupLoading.show();
			} else {
				listView.onRefreshComplete();
			}
		}
	};
	
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			if (work instanceof WorkGetStoreDetailReviewList) {
				if (state == State.Stop) {
					WorkGetStoreDetailReviewList theWork = (WorkGetStoreDetailReviewList)work;
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						ArrayList<GetStoreDetailReviewResListReviewItem> listReview = theWork.getResponse().getResult().getListReview();
						String hasMore = theWork.getResponse().getResult().getHasMore();
						
						reviewCount = theWork.getResponse().getResult().getReviewCount();
						
						// A first page replaces the list. Clearing before invalidateList appends
						// means a pull-down, or a reload after a deletion, shows fresh data
						// instead of duplicates.
						listData.clear();
						
						invalidateList(listReview);
						
						makeGetMoreListReq(listReview, hasMore);
					} else {
						// The popup cannot be cancelled, so a failed load must end it.
						popupLoading.dismiss();
						listView.onRefreshComplete();
					}
				}
			} else if (work instanceof WorkGetStoreDetailReviewMoreList) {
				if (state == State.Stop) {
					WorkGetStoreDetailReviewMoreList theWork = (WorkGetStoreDetailReviewMoreList)work;
					// A more result is appended without clearing. A null review list takes the
					// failure branch, which ends the popup and the pull animation and leaves
					// paging unchanged.
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK && theWork.getResponse().getResult().getListReview() != null) {
						ArrayList<GetStoreDetailReviewResListReviewItem> listReview = theWork.getResponse().getResult().getListReview();
						String hasMore = theWork.getResponse().getResult().getHasMore();
						
						invalidateList(listReview);
						makeGetMoreListReq(listReview, hasMore);
					} else {
						popupLoading.dismiss();
						listView.onRefreshComplete();
					}
				}
			} else if (work instanceof WorkLikeReview) {
				if (state == State.Stop) {
					WorkLikeReview theWork = (WorkLikeReview)work;
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						SetLikeRes.LikeResult item = theWork.getResponse().getResult();
						// Only the returned like flag is passed; the adapter decides which row it
						// applies to.
						storeDetailReviewAdapter.invalidateListCell(item.getLikeYn());
					}
				}
			} else if (work instanceof WorkDeleteLikeReview) {
				if (state == State.Stop) {
					WorkDeleteLikeReview theWork = (WorkDeleteLikeReview)work;
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						DeleteLikeRes.LikeResult item = theWork.getResponse().getResult();
						storeDetailReviewAdapter.invalidateListCell(item.getLikeYn());
					}
				}
			} else if(work instanceof WorkDeleteShopReview) {
				if (state == State.Stop) {
					WorkDeleteShopReview theWork = (WorkDeleteShopReview)work;
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						//삭제되었습니다.
						WorkGetStoreDetailReviewList workGetStoreDetailReviewList = new WorkGetStoreDetailReviewList(store.getEntpSeq(), myProfileMgr.getYoukeId(), null, String.valueOf(0), GetType.Store);
						workGetStoreDetailReviewList.start();
					}
				}
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.store_detail_review_list_fragment, container, false);
		
		popupLoading = new PopupLoading(getActivity(), false, null);
		
		myProfileMgr = MyProfileMgr.getInstance(getActivity());
		
		storeDetailReviewAdapter = new StoreDetailReviewAdapter(getActivity(), listData);
		
		listView = (PullToRefreshListView)view.findViewById(R.id.listView);
		listView.setAdapter(storeDetailReviewAdapter);
		// Both pull directions start enabled; makeGetMoreListReq narrows this to pull-down only
		// once a response reports no more pages.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(onRefreshListener2);
		
		rlEmpty = (RelativeLayout)view.findViewById(R.id.rlEmpty);
		
		// Dismissed once the first list response arrives, whether it succeeded or not.
		popupLoading.show();
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Registered before the first request starts, so that request's result has a listener to
		// reach.
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
		
		WorkGetStoreDetailReviewList workGetStoreDetailReviewList = new WorkGetStoreDetailReviewList(store.getEntpSeq(), myProfileMgr.getYoukeId(), null, String.valueOf(0), GetType.Store);
		workGetStoreDetailReviewList.start();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}
	
	private void invalidateList(ArrayList<GetStoreDetailReviewResListReviewItem> listReview) {
		// Appends rather than replaces, so callers that want a fresh list clear listData first.
		// setEmptyView lets rlEmpty show when listData ends up empty.
		listData.addAll(listReview);
		storeDetailReviewAdapter.notifyDataSetChanged();
		listView.onRefreshComplete();
		listView.setEmptyView(rlEmpty);
		popupLoading.dismiss();
	}
	
	private void makeGetMoreListReq(ArrayList<GetStoreDetailReviewResListReviewItem> listReview, String hasMore) {
		// An empty page sets the next request to null but keeps the current mode, so a later
		// pull-up only ends its animation.
		if (listReview.size() <= 0) {
			workGetStoreDetailReviewMoreList = null;
		} else {
			if (StringUtils.getBoolean(hasMore) == true) {
				GetStoreDetailReviewResListReviewItem item = listReview.get(listReview.size()-1);
				// The next page is anchored on the last review received, whose store and review
				// index go into the more request. For example, a page ending with review index 57
				// builds a more request carrying 57.
				workGetStoreDetailReviewMoreList = new WorkGetStoreDetailReviewMoreList(item.getEntpSeq(), myProfileMgr.getYoukeId(), null, item.getShopReviewIdx(), GetType.Store);
				listView.setMode(Mode.BOTH);
			} else {
				workGetStoreDetailReviewMoreList = null;
				// Without more pages, pull-up is disabled, and only a pull-down reload remains.
				listView.setMode(Mode.PULL_FROM_START);
			}
		}
	}
}
