/*
 * Lists the user's own posted comments in a pull-to-refresh list, loaded page by page, and lets
 * the user check several rows and delete them. onStart registers the result listener and requests
 * page 0. Each page result goes through invalidateList, which appends the rows, and through
 * makeGetMoreListReq, which prepares, but does not start, the next page request that a pull-up
 * starts. A pull-down, a successful delete and the listed featured comment delete and edit results
 * all request page 0 again, and its result clears the rows, the checks and the page counter.
 * checkIndex is handed to the adapter and changed by item taps here.
 */
package net.fennovik.youke.ui.my.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import net.fennovik.youke.framework.protocols.GetMyPostingCommentListRes;
import net.fennovik.youke.framework.protocols.GetMyPostingCommentListRes.ListMyPostingComment;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedDetailCommentsDelete;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedDetailCommentsEdit;
import net.fennovik.youke.framework.works.my.WorkGetMyMyPostCommentList;
import net.fennovik.youke.framework.works.my.WorkGetMyMyPostCommentMoreList;
import net.fennovik.youke.framework.works.my.WorkGetMyMyPostingCommentsDelete;
import net.fennovik.youke.ui.common.popup.PopupConfirmCancel;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.my.adapters.MyMyPostingCommentAdapter;

public class MyPostingCommentFragment extends Fragment {
    /**
     * Created on the thread that constructs the fragment, and handed to WorkerHttp together with
     * the result listener in onStart.
     */
    private Handler handler = new Handler();
    
    private MyMyPostingCommentAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * Rows of every page loaded since the last page 0 result, in order; the positions in
     * checkIndex index into this list.
     */
    private ArrayList<GetMyPostingCommentListRes.ListMyPostingComment> listData = new ArrayList<GetMyPostingCommentListRes.ListMyPostingComment>();
    private View mainView;		
    private TextView tvCnt ;
    private LinearLayout linearDelete ;
    private Button btnDelete ;
    /**
     * Built by makeGetMoreListReq for page pageIdx, and started only when the user pulls up.
     */
    private WorkGetMyMyPostCommentMoreList workGetMyMyPostCommentMoreList;
    /**
     * Positions of the checked rows in listData, also passed to the adapter; the values are
     * Integers, and taps remove them by value.
     */
    ArrayList<Integer> checkIndex = new ArrayList<Integer>();
    /**
     * Number of the last page requested; page 0 comes from WorkGetMyMyPostCommentList.
     */
    private int pageIdx = 0;
    
    public PullToRefreshListView getListView(){
    	    return listView;
    }
    public void setEditMode(){
    	    // With no rows, the delete bar and edit mode stay as they are.
    	    if(listData != null && listData.size() > 0){
			if(linearDelete.isShown()){
				linearDelete.setVisibility(View.GONE); 
				adapter.setEditingMode(false);
			}
			else{
				linearDelete.setVisibility(View.VISIBLE);    
				adapter.setEditingMode(true);
			}    
			adapter.notifyDataSetChanged();
    	    }
    }
    public int getListDataSize(){
	    return listData.size();
    }
    public boolean getEditMode(){
	    return adapter.getEditingMode();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	mainView = inflater.inflate(R.layout.my_my_posting_comment_fragment, container, false);
       adapter = new MyMyPostingCommentAdapter(getActivity(), listData , checkIndex);        

        listView = (PullToRefreshListView) mainView.findViewById(R.id.listView);
		// Stays BOTH until a page reports no more; makeGetMoreListReq then narrows it to pull-down
		// only.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setScrollingWhileRefreshingEnabled(false);
		linearDelete = (LinearLayout) mainView.findViewById(R.id.linearDelete);
		tvCnt = (TextView) mainView.findViewById(R.id.tvCnt);
		btnDelete = (Button) mainView.findViewById(R.id.btnDelete);
		
		listView.setAdapter(adapter);
		listView.setEmptyView((RelativeLayout) mainView.findViewById(R.id.rlEmpty));

		
        return mainView;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
        WorkGetMyMyPostCommentList work = new WorkGetMyMyPostCommentList();
        // Page 0 is requested; its result resets pageIdx and the checks.
        work.start();
        
        init();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }
    
    private void init() {
   	 btnDelete.setOnClickListener(new Button.OnClickListener() {
		@Override
		public void onClick(View v) {
			final View theView = v;
			// Uses the field that onItemClick updates, so the count in the message matches the
			// recorded taps.
			if(checkIndex.size() != 0){
				PopupConfirmCancel popup  = new PopupConfirmCancel(v.getContext(), "" , String.format(getString(R.string.select_delete_confirm), checkIndex.size()) , 
						new DialogInterface.OnClickListener() {
							@Override 
							public void onClick(DialogInterface dialog, int which) { 
									switch (which) {

									// Only the positive button acts; any other button closes the
									// popup and sends nothing.
									case DialogInterface.BUTTON_POSITIVE: 
									{
										MyProfileMgr myProfileMgr =  MyProfileMgr.getInstance(theView.getContext());
										
										String[] specificIdxs = new String[checkIndex.size()];
										for(int i = 0 ; i < checkIndex.size() ; i++) {
											// Each checked position is mapped to that row's
											// featured comment index; checkIndex [2, 0] sends the
											// indexes of rows 2 and 0, in that order.
											specificIdxs[i] = String.valueOf(listData.get(checkIndex.get(i)).getFeaturedCommentIdx());
										}
										
										// A successful result makes the listener reload page 0.
										WorkGetMyMyPostingCommentsDelete work = new WorkGetMyMyPostingCommentsDelete(specificIdxs, myProfileMgr.getYoukeId());

										work.start();
										
										break; 
									}
							           
									} 
							} });
				
				popup.show();
			}
		}});
   
		
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long id) {
				// Outside edit mode a tap changes no checks, but the count label is still
				// refreshed.
				if(adapter.getEditingMode()){
					// itemIndex - 1 turns the list view position into a listData position, with
					// the first row arriving as 1. The value is boxed so that remove deletes that
					// value, not the element at that index: with checkIndex [3, 0], tapping the
					// first row must remove 0, whereas remove(int 0) would drop 3.
					Integer position = new Integer(itemIndex-1);
					if(checkIndex.contains(position)){
						
						checkIndex.remove(position);
					}else{
						
						checkIndex.add(position);
					}
					adapter.notifyDataSetChanged();
				}
    				
				// The count is taken from the adapter's checked list, not from the field.
				ArrayList<Integer> checkIndex = adapter.getChecked();
				tvCnt.setText(String.valueOf(checkIndex.size()));
			}
		});
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down reloads page 0, which replaces all rows.
				WorkGetMyMyPostCommentList work = new WorkGetMyMyPostCommentList();
				work.start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Null when no further page exists, and in that case pull-up only ends the pull.
				if(workGetMyMyPostCommentMoreList != null) {
					// Starts the prepared request for the next page; its result appends rows.
					workGetMyMyPostCommentMoreList.start();
				} else {
					listView.onRefreshComplete();
				}
				
			}
		});
    }
    
    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
            if (work instanceof WorkGetMyMyPostCommentList) { 
                if (state == State.Stop) {
                    WorkGetMyMyPostCommentList theWork = (WorkGetMyMyPostCommentList)work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        ArrayList<ListMyPostingComment> listDataFromWorker = theWork.getResponse().getResult().getList();
                        String hasMore = theWork.getResponse().getResult().getHasMore();
                        listData.clear();
                        // Checked positions belong to the old rows.
                        checkIndex.clear();
                        // the list starts again from the first page
                        pageIdx = 0;
                        // The list was just cleared, so after this it holds exactly page 0.
                        invalidateList(listDataFromWorker);
                        makeGetMoreListReq(listDataFromWorker , hasMore);
                    } else { 
                        // A failure only ends the pull indicator; the rows and the paging state
                        // stay as they were.
                        listView.onRefreshComplete();
                    }
                }
            }else if (work instanceof WorkGetMyMyPostCommentMoreList) { 
                if (state == State.Stop) {
                    WorkGetMyMyPostCommentMoreList theWork = (WorkGetMyMyPostCommentMoreList)work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        ArrayList<ListMyPostingComment> listDataFromWorker = theWork.getResponse().getResult().getList();
                        String hasMore = theWork.getResponse().getResult().getHasMore();
                        
                        // The rows are appended after earlier pages; pageIdx was already advanced
                        // when this request was prepared.
                        invalidateList(listDataFromWorker);
                        makeGetMoreListReq(listDataFromWorker,hasMore);
                    } else { 
                        listView.onRefreshComplete();
                    }
                }
            }else if (work instanceof WorkGetFeaturedDetailCommentsDelete) { 
                if (state == State.Stop) {
                    WorkGetFeaturedDetailCommentsDelete theWork = (WorkGetFeaturedDetailCommentsDelete)work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {                    	
                        WorkGetMyMyPostCommentList workGetList = new WorkGetMyMyPostCommentList();
                        workGetList.start();
                    }
                }
            }else if (work instanceof WorkGetFeaturedDetailCommentsEdit) { 
                if (state == State.Stop) {
                    WorkGetFeaturedDetailCommentsEdit theWork = (WorkGetFeaturedDetailCommentsEdit)work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {                    	
                        WorkGetMyMyPostCommentList workGetList = new WorkGetMyMyPostCommentList();
                        workGetList.start();
                    }
                }
            }else if (work instanceof WorkGetMyMyPostingCommentsDelete) { 
            	    if (state == State.Stop) {
					WorkGetMyMyPostingCommentsDelete theWork = (WorkGetMyMyPostingCommentsDelete)work;
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {                    	
						WorkGetMyMyPostCommentList workGetList = new WorkGetMyMyPostCommentList();
						workGetList.start();
					}
				}
            }
        }
    };
    
    /**
     * Every successful page result passes through here: the page is appended, edit mode is turned
     * off, the delete bar is hidden and the pull indicator ends.
     */
    private void invalidateList(ArrayList<ListMyPostingComment> listFeatured){
    	    
        listData.addAll(listFeatured); 
        
        adapter.setEditingMode(false);
        adapter.notifyDataSetChanged();
        linearDelete.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }
    
    private void makeGetMoreListReq(ArrayList<ListMyPostingComment> listFeatured , String hasMore){
        
        // An empty page prepares no further request and leaves the pull mode unchanged.
        if(listFeatured.size() <= 0){
            workGetMyMyPostCommentMoreList = null;
        }
        else if(StringUtils.getBoolean(hasMore)) {
        	// For example, when page 0 reports more, pageIdx becomes 1 and a request for "1" is
        	// prepared; if page 1 also reports more, the next request is for "2".
        	pageIdx += 1;
            workGetMyMyPostCommentMoreList = new WorkGetMyMyPostCommentMoreList( String.valueOf(pageIdx));
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }else{
        	workGetMyMyPostCommentMoreList = null;
            // With no more pages, pull-up is switched off, and pull-down is left to reload.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }
}
