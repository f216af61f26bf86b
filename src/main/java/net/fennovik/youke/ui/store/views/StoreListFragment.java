/*
 * Shows stores in a pull-to-refresh list, loaded in pages for one of several request types, and
 * opens a detail screen when a row is tapped. The request object storeReq is shared state.
 * setRefData resets its paging field and starts a first-page request, and makeGetMoreListReq
 * advances it after each page and builds the next-page request from it. Store-type lists advance
 * by page number, and other types by the row number of the last store received. The result
 * listener is registered in onStart and removed in onStop; like and unlike results update a cell
 * through the adapter.
 */
package net.fennovik.youke.ui.store.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.DeleteLikeRes;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.protocols.SetLikeRes;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.store.WorkDeleteLikeStore;
import net.fennovik.youke.framework.works.store.WorkGetStoreList;
import net.fennovik.youke.framework.works.store.WorkGetStoreMoreList;
import net.fennovik.youke.framework.works.store.WorkLikeStore;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupLoading;
import net.fennovik.youke.ui.search.activities.SearchStoreResultActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;
import net.fennovik.youke.ui.store.adapters.StoreAdapter;

public class StoreListFragment extends Fragment {
	
	private Handler handler = new Handler();
	
	private GetStoreListReq.URLType urlType;
	private GetStoreListReq.StoreReq storeReq;
	
	private PullToRefreshListView listView;
	/**
	 * Next-page request built from storeReq after the last page, or null once the response gave no
	 * more; pull-up starts it.
	 */
	private WorkGetStoreMoreList workGetStoreMoreList;
	private StoreAdapter storeAdapter;
	
	private RelativeLayout rlEmpty;
	private PopupLoading popupLoading;
	
	public StoreListFragment() {
		
	}
	
	public StoreListFragment(GetStoreListReq.StoreReq storeReq, GetStoreListReq.URLType urlType) {
		this.storeReq = storeReq;
		this.urlType = urlType;
	}
	
	/**
	 * Backing list shared with storeAdapter; it is cleared on each first-page result and appended
	 * to by invalidateList.
	 */
	private ArrayList<GetStoreListRes.Store> listData = new ArrayList<GetStoreListRes.Store>();
	
	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long l_position) {
			YoukeBaseActivity base = (YoukeBaseActivity)getActivity();
			Intent intent = new Intent();
			// Row positions in this list start one past listData's indexes, so position 1 opens
			// listData.get(0). The host activity is cast to YoukeBaseActivity so it can navigate.
			intent.putExtra(GetStoreListRes.INTENT_STORE_RES_ITEM, (Parcelable)listData.get(position-1));
			base.gotoActivity(StoreDetailActivity.class, intent);
		}
	};
	
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			if (work instanceof WorkGetStoreList) { // 스토어목록
				if (state == State.Stop) {
					WorkGetStoreList theWork = (WorkGetStoreList)work;
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						ArrayList<GetStoreListRes.Store> listStore = theWork.getResponse().getResult().getListShop();
						
						listData.clear();
						
						// For Search lists the host is cast to SearchStoreResultActivity to show
						// the total shop count. The getActivity check skips this while no activity
						// is attached.
						if(urlType.equals(GetStoreListReq.URLType.Search) && getActivity() != null) {
							((SearchStoreResultActivity)getActivity()).setTvCnt(theWork.getResponse().getResult().getShopCount());							
						}
						
						invalidateList(listStore);
						
						String hasMore = theWork.getResponse().getResult().getHasMore();
						// A missing hasMore flag becomes "Y", so a first page without the flag
						// still prepares a next-page request.
						if (hasMore == null) hasMore = "Y";
						makeGetMoreListReq(listStore, hasMore);
					} else {
						// A failed load ends the popup and the pull animation, as a failed more-load does.
						popupLoading.dismiss();
						listView.onRefreshComplete();
					}
					
				}
			} else if (work instanceof WorkGetStoreMoreList) { // 스토어더보기목록
				if (state == State.Stop) {
					WorkGetStoreMoreList theWork = (WorkGetStoreMoreList)work;
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						ArrayList<GetStoreListRes.Store> listStore = theWork.getResponse().getResult().getListShop();
						
						invalidateList(listStore);
						
						String hasMore = theWork.getResponse().getResult().getHasMore();
						if (hasMore == null) hasMore = "Y";
						
						// An empty more-page forces "N", whatever the server said. Without this, a
						// row-number list would build the same request again, because its cursor
						// only moves when a store arrives.
						if (listStore.size() == 0) {
							hasMore = "N";
						}
						
						makeGetMoreListReq(listStore, hasMore);
					} else {
						// Dismissed only if still showing, the same check invalidateList uses.
						if (popupLoading != null && popupLoading.isShowing() == true) {
							popupLoading.dismiss();
						}
						listView.onRefreshComplete();
					}
				}
			} else if (work instanceof WorkLikeStore) { // Like
				if (state == State.Stop) {
					WorkLikeStore theWork = (WorkLikeStore)work;
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						SetLikeRes.LikeResult item = theWork.getResponse().getResult();
						// Like and unlike both pass the returned count and flag, and the adapter
						// decides which row they apply to.
						storeAdapter.invalidateListCell(item.getLikeCount(), item.getLikeYn());
					}
				}
			} else if (work instanceof WorkDeleteLikeStore) { // Unlike
				if (state == State.Stop) {
					WorkDeleteLikeStore theWork = (WorkDeleteLikeStore)work;
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						DeleteLikeRes.LikeResult item = theWork.getResponse().getResult();
						storeAdapter.invalidateListCell(item.getLikeCount(), item.getLikeYn());
					}
				}
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.store_list_fragment, container, false);
		
		popupLoading = new PopupLoading(getActivity(), true, null);
		
		storeAdapter = new StoreAdapter(getActivity(), listData);
		
		listView = (PullToRefreshListView)view.findViewById(R.id.listView);
		listView.setAdapter(storeAdapter);
		listView.setOnItemClickListener(listItemClickListener);
		// Scrolling is disabled while a refresh runs, and both pull directions stay enabled until
		// a response narrows the mode.
		listView.setScrollingWhileRefreshingEnabled(false);
		listView.setMode(Mode.BOTH);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				setRefData();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (workGetStoreMoreList != null) {
					// The popup is shown before the prepared request starts; invalidateList or the
					// failure branch dismisses it.
					popupLoading.show();
					workGetStoreMoreList.start();
				} else {
					listView.onRefreshComplete();
				}
			}
		});
		
		rlEmpty = (RelativeLayout)view.findViewById(R.id.rlEmpty);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
		
		// Each start reloads from the first page, so coming back to the fragment refreshes the
		// list. The listener is added first so that this result is received.
		setRefData();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}
	
	private void setRefData() {
		popupLoading.show();
		
		// Store-type requests page by number starting at 0, and all other types restart the
		// row-number cursor at "0". Both are written into the shared storeReq, which
		// makeGetMoreListReq later advances.
		if (urlType.equals(GetStoreListReq.URLType.Store) == true) {
			storeReq.setPage(0);
		} else { // other URL types page by row number
			storeReq.setRownum("0");
		}
		
		WorkGetStoreList workGetStoreList = new WorkGetStoreList(storeReq, urlType);
		workGetStoreList.start();
	}
	
	/* fragment show interface */
	public void setDataChange(GetStoreListReq.StoreReq storeReq) {
		// Swaps in the caller's request and loads it as a first page without resetting its page or
		// row number, so the caller's paging values are sent as given. The response still clears
		// listData.
		popupLoading.show();
		this.storeReq = storeReq;
		
		WorkGetStoreList workGetStoreList = new WorkGetStoreList(this.storeReq, urlType);
		workGetStoreList.start();
	}
	
	private void invalidateList(ArrayList<GetStoreListRes.Store> listStore) {
		listData.addAll(listStore);
		
		// The page number decides how the adapter is told. At 1 or below the data set is
		// invalidated, and above 1 it is only marked changed. For a Store list, setRefData sets
		// page 0 and each page with more advances it. So the first and second responses arrive at
		// pages 0 and 1 and invalidate, while the third, at page 2, only notifies a change. Other
		// types never change page.
		int page = storeReq.getPage();
		
		if (page <= 1) {
			storeAdapter.notifyDataSetInvalidated();
		} else {
			storeAdapter.notifyDataSetChanged();
		}
		
		listView.onRefreshComplete();
		listView.setEmptyView(rlEmpty);
		
		if (popupLoading != null && popupLoading.isShowing() == true) {
			popupLoading.dismiss();
		}
	}
	
	private void makeGetMoreListReq(ArrayList<GetStoreListRes.Store> listStore, String hasMore) {
		// When there are more pages, the cursor moves on before the next request is built. A Store
		// list at page 3 becomes page 4, while other types take the last store's row number. An
		// empty list leaves the row number as it was.
		if (StringUtils.getBoolean(hasMore) == true) {
			if (urlType.equals(GetStoreListReq.URLType.Store) == true) {
				int page = storeReq.getPage();
				page++;
				
				storeReq.setPage(page);
			} else {
				if (listStore.size() > 0) {
					GetStoreListRes.Store item = listStore.get(listStore.size() - 1);
					storeReq.setRownum(item.getRownum());
				}
			}
			
			workGetStoreMoreList = new WorkGetStoreMoreList(storeReq, urlType);
			listView.setMode(Mode.BOTH);
		} else {
			workGetStoreMoreList = null;
			// Without more pages the next request is dropped and pull-up is disabled, so only a
			// pull-down reload remains.
			listView.setMode(Mode.PULL_FROM_START);
		}
	}
}
