/*
 * Shows the user's liked featured items in a pull-to-refresh list, with a category filter bar and
 * a multi-select delete mode. onStart registers mWorkResultListener on the shared WorkerHttp and
 * starts the category and first-page list requests. Their results arrive in that listener, which
 * either rebuilds the category popup or replaces or appends list rows. Paging state is kept in
 * workGetMyLikeFeaturedMoreList, and codeId holds the current category filter reused by every
 * reload. The listener is removed in onStop, so results that finish while the fragment is stopped
 * are not handled here.
 */
package net.fennovik.youke.ui.my.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetFeaturedCategoryListRes;
import net.fennovik.youke.framework.protocols.GetMyLikeFeaturedListRes;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.featured.WorkDeleteLikeFeatured;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedCategoryList;
import net.fennovik.youke.framework.works.my.WorkGetMyLikeFeaturedList;
import net.fennovik.youke.framework.works.my.WorkGetMyLikeFeaturedMoreList;
import net.fennovik.youke.ui.common.datas.PopupCategory;
import net.fennovik.youke.ui.common.popup.PopupConfirmCancel;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.featured.scenarios.FeaturedMgr;
import net.fennovik.youke.ui.my.adapters.MyIveLikedFeaturedAdapter;

public class MyIveLikedFeaturedFragment extends Fragment {
    private PullToRefreshListView listView = null;
    private LinearLayout linearDelete = null;
    private MyIveLikedFeaturedAdapter adapter = null;
	public PullToRefreshListView getListView() {
		return listView;
	}
	/**
	 * Uses the delete bar's visibility as the current edit state: if the bar is shown, edit mode
	 * is on, so the bar is hidden and the adapter leaves edit mode; otherwise both are switched
	 * on. The rows are then redrawn.
	 */
	public void setEditing(){
		if (linearDelete.isShown()){
			linearDelete.setVisibility(View.GONE);
			adapter.setEditingMode(false);
		}else {
			linearDelete.setVisibility(View.VISIBLE);
			adapter.setEditingMode(true);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Counts rows loaded so far across all fetched pages, not a server total.
	 */
	public int getListDataSize(){
		return listData.size();
	}

	public boolean getEditMode() {
		return adapter.getEditingMode();
	}

	private TextView tvCnt = null;
	private Button btnDelete = null;
    private MyIveLikedTopCategoryBarView myIveLikedTopCategoryBarView = null;
	private Handler handler = new Handler();
	private View mainView = null;
	private ArrayList<GetFeaturedCategoryListRes.FeaturedCategory> categoryListData = new ArrayList<>();
	private ArrayList<GetMyLikeFeaturedListRes.ListMyLikeFeatured> listData = new ArrayList<>();
	private ArrayList<PopupCategory> categoryList = new ArrayList<>();
    /**
     * Holds the prepared next-page request. It is null when the last response reported no more
     * rows, and in that case a pull-up only ends the refresh.
     */
    private WorkGetMyLikeFeaturedMoreList workGetMyLikeFeaturedMoreList = null;
    /**
     * Category filter passed to every list request; null means all categories, which is popup
     * position 0.
     */
    private String codeId = null;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.my_iveliked_featured_fragment, container, false);

		adapter = new MyIveLikedFeaturedAdapter(getActivity(), listData, mainView);

		//리스트뷰 설정
		listView = (PullToRefreshListView) mainView.findViewById(R.id.listView);
		// BOTH allows pull-down reload and pull-up paging; makeGetMoreListReq later narrows this
		// to PULL_FROM_START once no pages remain.
		listView.setMode(PullToRefreshListView.Mode.BOTH);
		listView.setScrollingWhileRefreshingEnabled(false);


		linearDelete = (LinearLayout) mainView.findViewById(R.id.linearDelete);
		tvCnt = (TextView) mainView.findViewById(R.id.tvCnt);
		btnDelete = (Button) mainView.findViewById(R.id.btnDelete);
		listView.setAdapter(adapter);
		RelativeLayout rlEmpty = (RelativeLayout) mainView.findViewById(R.id.rlEmpty);
		// The list shows rlEmpty whenever the adapter has no rows.
		listView.setEmptyView(rlEmpty);
		myIveLikedTopCategoryBarView = (MyIveLikedTopCategoryBarView) mainView.findViewById(R.id.myIveLikedTopCategoryBarView);
        myIveLikedTopCategoryBarView.setPopupTitle(getActivity().getString(R.string.popup_category_title_1));
		return mainView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The listener is registered before the works start so that their Stop results are caught.
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
		new WorkGetFeaturedCategoryList().start();
		new WorkGetMyLikeFeaturedList(codeId).start();
		// init runs on every start and reassigns the same click and refresh listeners.
		init();
	}

	@Override
	public void onStop() {
		super.onStop();
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}
	
	private void init() {
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The checked values are positions into listData.
				final ArrayList<Integer> checkIndex = adapter.getChecked();
				// With nothing selected, no confirmation popup is shown.
				if(checkIndex.size()==0) return;
				final PopupConfirmCancel popup = new PopupConfirmCancel(getActivity(), "", String.format(getString(R.string.select_delete_confirm), checkIndex.size()), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
							case DialogInterface.BUTTON_POSITIVE:
								MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(v.getContext());
								// The checked positions are read again at confirm time, so any
								// selection change made while the popup was open is used.
								ArrayList<Integer> checkIndex = adapter.getChecked();
								String[] specificIdxs = new String[checkIndex.size()];
								for (int i=0; i<checkIndex.size(); i++){
									// Each checked position maps to that row's featured idx; for
									// example, checked [0, 2] sends the idx of rows 0 and 2.
									specificIdxs[i] = String.valueOf(listData.get(checkIndex.get(i)).getFeaturedIdx());
								}
								// A successful delete triggers a full reload with the current
								// filter in the result listener.
								new WorkDeleteLikeFeatured(specificIdxs, myProfileMgr.getYoukeId()).start();
								break;
						}
					}
				});
				popup.show();
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new WorkGetMyLikeFeaturedList(codeId).start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// Starts the prepared work object, which is replaced after each page response.
            	if(workGetMyLikeFeaturedMoreList!=null) workGetMyLikeFeaturedMoreList.start();
            	else listView.onRefreshComplete();
            }
		});
	}

    private void viewContent() {}

	private DialogInterface.OnClickListener onCategoryClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Negative values are dialog button codes in DialogInterface and are ignored; only
			// list positions are handled.
			if (which >= 0) {
				// Position 0 is the "total" entry added first, so it clears the filter. Position n
				// reads categoryList directly, which holds server category n-1.
				if(which==0)codeId = null;
				else codeId = categoryList.get(which).getCodeId();
				if (which == 0){
					myIveLikedTopCategoryBarView.setCategoryText(getActivity().getString(R.string.popup_category_title_1));
				}else{
					myIveLikedTopCategoryBarView.setCategoryText(categoryList.get(which).getName());
				}
				new WorkGetMyLikeFeaturedList(codeId).start();
			}
		}
	};
	
    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        @Override
        public void OnWorkState(Worker worker, Work work, State state) {

        // Every branch acts only when the work reaches State.Stop.
        if (work instanceof WorkGetMyLikeFeaturedList) {
        		if(state == State.Stop) {

        			WorkGetMyLikeFeaturedList theWork = (WorkGetMyLikeFeaturedList) work;
        			if(theWork.getResponse().getCode() ==Constants.RESPONSE_OK){
						ArrayList<GetMyLikeFeaturedListRes.ListMyLikeFeatured> listFeatured = theWork.getResponse().getResult().getList();
						String hasMore = theWork.getResponse().getResult().getHasMore();
						// A first-page result replaces the rows, so the old rows are cleared
						// before the new page is appended.
						listData.clear();
						invalidateList(listFeatured);
						makeGetMoreListReq(listFeatured, hasMore);
        			}else{
						// On failure, only the refresh indicator is stopped; existing rows stay.
						listView.onRefreshComplete();
        			}


        		} 
        	
        	} else if (work instanceof WorkGetMyLikeFeaturedMoreList) {
        		if(state == State.Stop) {
        			WorkGetMyLikeFeaturedMoreList theWork = (WorkGetMyLikeFeaturedMoreList) work;
        			if(theWork.getResponse().getCode()==Constants.RESPONSE_OK){
        				ArrayList<GetMyLikeFeaturedListRes.ListMyLikeFeatured> listFeatured = theWork.getResponse().getResult().getList();
						String hasMore = theWork.getResponse().getResult().getHasMore();
						// A next-page result appends to the existing rows without clearing them.
						invalidateList(listFeatured);
						makeGetMoreListReq(listFeatured, hasMore);
        			}else{
						listView.onRefreshComplete();
					}
        		} 
        	
        	} else if (work instanceof WorkGetFeaturedCategoryList) {
        		if(state == State.Stop) {
        			WorkGetFeaturedCategoryList theWork = (WorkGetFeaturedCategoryList) work;
        			if(theWork.getResponse().getCode()==Constants.RESPONSE_OK){
        				// This local listData shadows the list field of the same name.
        				ArrayList<GetFeaturedCategoryListRes.FeaturedCategory> listData = theWork.getResponse().getResult().getListFeaturedCategory();
						categoryListData.clear();
						categoryList.clear();
						categoryListData.addAll(listData);
						final FeaturedMgr featuredMgr = FeaturedMgr.getInstance(getActivity());
						// Builds a synthetic "total" entry with no codeId, checked by default, at
						// popup position 0. It is also stored in the database under a fixed code.
						PopupCategory pc = new PopupCategory();
						pc.setIndex(0);
						pc.setName(getString(R.string.content_total));
						pc.setCheck(true);
						categoryList.add(pc);
						featuredMgr.insertAndUpdateFeaturedCategoryToDB("F00000", getString(R.string.content_total));
						for (int i = 0; i < categoryListData.size(); i++) {
							PopupCategory pc1 = new PopupCategory();
							// The index is set to i, so the total entry and the first category
							// both carry index 0. The click listener relies on the popup position,
							// not this index.
							pc1.setIndex(i);
							pc1.setCodeId(categoryListData.get(i).getCodeId());
							pc1.setName(categoryListData.get(i).getCodeIdName());
							pc1.setCheck(false);
							categoryList.add(pc1);
							featuredMgr.insertAndUpdateFeaturedCategoryToDB(categoryListData.get(i).getCodeId(), categoryListData.get(i).getCodeIdName());
						}
						myIveLikedTopCategoryBarView.setCategoryList(categoryList);
						myIveLikedTopCategoryBarView.setCategoryClickListener(onCategoryClickListener);
        			}
        		} 
        	}else if (work instanceof WorkDeleteLikeFeatured) {
				if(state == State.Stop) {
					WorkDeleteLikeFeatured theWork = (WorkDeleteLikeFeatured) work;
					if(theWork.getResponse().getCode() ==Constants.RESPONSE_OK){
						// Reloads with the current filter; invalidateList then also exits edit
						// mode.
						new WorkGetMyLikeFeaturedList(codeId).start();
					}
				}
			}
        	
        }
    };
    
    /**
     * Appends rows, resizes the adapter's check state to the new row count, forces edit mode off,
     * hides the delete bar, updates the count label and ends the refresh. Because of this, any
     * page load leaves edit mode.
     */
    private void invalidateList(ArrayList<GetMyLikeFeaturedListRes.ListMyLikeFeatured> listFeatured){
		listData.addAll(listFeatured);
		adapter.setCheckCount(listData.size());
		adapter.setEditingMode(false);
		adapter.notifyDataSetChanged();
        linearDelete.setVisibility(View.GONE);
        // The displayed count is the number of rows loaded so far.
        myIveLikedTopCategoryBarView.setItemCount(String.valueOf(listData.size()));
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
    }

    /**
     * If hasMore is true, builds the next-page request from the rownum of the last loaded row; for
     * example, after 20 rows the request carries row 19's rownum.
     */
    private void makeGetMoreListReq(ArrayList<GetMyLikeFeaturedListRes.ListMyLikeFeatured> listFeatured, String hasMore){
		if(StringUtils.getBoolean(hasMore)) {
			workGetMyLikeFeaturedMoreList = new WorkGetMyLikeFeaturedMoreList(codeId, listData.get(listData.size()-1).getRownum());
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}else{
			workGetMyLikeFeaturedMoreList = null;
			// Turns off pull-up once the server reports no more rows.
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
    }
}
