/*
 * Shows the signed-in user's own store reviews in a pull-to-refresh list that loads in pages, with
 * a multi-select delete mode. Requests are Work objects that are started and then answered through
 * one WorkerHttp listener, which is registered from onStart to onStop. A first-page answer
 * replaces listData, a next-page answer appends to it, and both go through makeGetMoreListReq.
 * That method prepares the next-page request, or sets it to null when there are no more pages. A
 * successful delete reloads the list from the first page.
 */
package net.fennovik.youke.ui.my.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.DeleteLikeRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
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
import net.fennovik.youke.ui.common.popup.PopupConfirmCancel;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.store.adapters.StoreDetailReviewAdapter;

public class MyPostingReviewFragment extends Fragment {
    private PullToRefreshListView listView;
	private Handler handler = new Handler();
	/**
	 * Holds the prepared next-page request, or null when the last answer said there were no more
	 * pages; a pull-up runs it, otherwise it only ends the refresh.
	 */
	private WorkGetStoreDetailReviewMoreList workGetStoreDetailReviewMoreList;
	/**
	 * The adapter is given this same list, so every change here must be followed by
	 * notifyDataSetChanged for the rows to update.
	 */
	private ArrayList<GetStoreDetailReviewResListReviewItem> listData = new ArrayList<GetStoreDetailReviewResListReviewItem>();
	private StoreDetailReviewAdapter storeDetailReviewAdapter;
	
	private LinearLayout linearDelete;
	/**
	 * tvCnt shows how many rows are selected in edit mode, and tvTotalCount shows the review count
	 * the server reports rather than the number of rows loaded.
	 */
	private TextView tvCnt, tvTotalCount;
	
	private MyProfileMgr myProfileMgr;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
        View view = inflater.inflate(R.layout.my_my_posting_review_fragment, container, false);    
        
        myProfileMgr = MyProfileMgr.getInstance(getActivity());
        storeDetailReviewAdapter = new StoreDetailReviewAdapter(getActivity(), listData);
        
        
        listView = (PullToRefreshListView)view.findViewById(R.id.listView);
        listView.setAdapter(storeDetailReviewAdapter);
        
        // Both pull directions start enabled, and makeGetMoreListReq narrows this to pull-down
        // only once an answer reports no more pages.
        listView.setMode(Mode.BOTH);
        listView.setScrollingWhileRefreshingEnabled(false);
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
	            // Pulling down always restarts from the first page, with "0" as the cursor, which
	            // is the same request onStart sends.
	            new WorkGetStoreDetailReviewList(myProfileMgr.getYoukeId(), String.valueOf(0), GetType.Posting).start();				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
	            if (workGetStoreDetailReviewMoreList != null) {
	            	workGetStoreDetailReviewMoreList.start();
	            } else {
	                listView.onRefreshComplete();
	            }			
			}
		});
        
        
        listView.setOnItemClickListener(listItemClickListener);
        listView.setEmptyView((RelativeLayout)view.findViewById(R.id.rlEmpty));
		
        tvTotalCount = (TextView)view.findViewById(R.id.tvTotalCount);
		linearDelete = (LinearLayout)view.findViewById(R.id.linearDelete);
		Button btnDeleteList = (Button)view.findViewById(R.id.btnDeleteList);
		btnDeleteList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// When nothing is selected no popup opens; otherwise the message puts the number
				// of selected reviews before the confirm text.
				if (storeDetailReviewAdapter.getSelected() == null) return;
				PopupConfirmCancel popup = new PopupConfirmCancel(getActivity(), "", storeDetailReviewAdapter.getSelected().length + getString(R.string.select_delete), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The selection is read again when the user confirms, and the delete runs
						// only if it is still non-null.
						String[] shopReviewIdx = storeDetailReviewAdapter.getSelected();
						if(shopReviewIdx != null) {
							deleteShopReviews(shopReviewIdx);
						}
					}
				
				});	
				popup.show();	
				
			}
		});
		
		tvCnt = (TextView)view.findViewById(R.id.tvCnt);
		
		return view;
	}

	
	@Override
	public void onStart() {
		super.onStart();
		
        // The listener is added before the first request starts so that the request's result has a
        // receiver, and onStop removes it, so results that come in after stop are not handled
        // here.
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
        
        new WorkGetStoreDetailReviewList(myProfileMgr.getYoukeId(), String.valueOf(0), GetType.Posting).start();
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}
	
	
    private OnItemClickListener listItemClickListener = new OnItemClickListener() {
    	
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long l_position) {
       
        	// Taps do nothing outside edit mode; in edit mode they toggle the row's selection and
        	// refresh the selected count, which shows "0" when getSelected returns null.
        	if(storeDetailReviewAdapter.getEditMode()) {
				
				// position is offset by the pull-to-refresh header
				storeDetailReviewAdapter.changeSelection(view, position - 1);  
				
				String[] count = storeDetailReviewAdapter.getSelected();
				
				if(count != null) {
					tvCnt.setText(String.valueOf(count.length));
				} else {
					tvCnt.setText("0");
				}
				
			}
        }
    };
	
	
    /**
     * Dispatches on the concrete Work type and reacts only when the work reaches State.Stop.
     */
    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {

        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
        	
        	if(work instanceof WorkGetStoreDetailReviewList) {
        		
                if(state == State.Stop) {
                	
                	WorkGetStoreDetailReviewList theWork = (WorkGetStoreDetailReviewList)work;
                	
                	// Non-200 responses only end the pull, so the list and the total count keep their
                	// previous contents.
                	if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                		ArrayList<GetStoreDetailReviewResListReviewItem> listReview = theWork.getResponse().getResult().getListReview();
                		String hasMore = theWork.getResponse().getResult().getHasMore();
                		// The list is cleared before the new rows are appended, so a first-page
                		// answer replaces the list instead of adding to it.
                		listData.clear();
                		invalidateList(listReview);
                		tvTotalCount.setText(theWork.getResponse().getResult().getReviewCount());
                		
                        makeGetMoreListReq(listReview, hasMore);
                		
                	} else {
                		listView.onRefreshComplete();
                	}//if
                }//if
        	} else if(work instanceof WorkGetStoreDetailReviewMoreList) {
        		
                if(state == State.Stop) {
                	
                	WorkGetStoreDetailReviewMoreList theWork = (WorkGetStoreDetailReviewMoreList)work;
                	if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                		ArrayList<GetStoreDetailReviewResListReviewItem> listReview = theWork.getResponse().getResult().getListReview();
                		String hasMore = theWork.getResponse().getResult().getHasMore();                		
	                    // A next-page answer is appended without clearing, which extends the rows
	                    // already shown.
	                    invalidateList(listReview);
	                    makeGetMoreListReq(listReview, hasMore);
                	} else {
                		listView.onRefreshComplete();
                	}//if   
                }//if                       		
        	} else if (work instanceof WorkLikeReview) {
        		if(state == State.Stop) {
        			WorkLikeReview theWork = (WorkLikeReview)work;
        			if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
        				SetLikeRes.LikeResult item = theWork.getResponse().getResult();
        				// A like or unlike refreshes the like state in the adapter's cell using
        				// the flag the server returns; failed answers change nothing.
        				storeDetailReviewAdapter.invalidateListCell(item.getLikeYn());
        			}// if
        		}// if
        	} else if (work instanceof WorkDeleteLikeReview) {
        		if(state == State.Stop) {
        			WorkDeleteLikeReview theWork = (WorkDeleteLikeReview)work;
        			if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
        				DeleteLikeRes.LikeResult item = theWork.getResponse().getResult();
        				storeDetailReviewAdapter.invalidateListCell(item.getLikeYn());
        			}// if 
        		}// if
        	} else if (work instanceof WorkDeleteShopReview) {
				if(state == State.Stop) {
					WorkDeleteShopReview theWork = (WorkDeleteShopReview)work;
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						// After a successful delete the list is reloaded from the first page, so
						// the deleted rows disappear and the total count is updated; a failed
						// delete leaves the screen as it is.
						new WorkGetStoreDetailReviewList(myProfileMgr.getYoukeId(), String.valueOf(0), GetType.Posting).start();
					}// if
				}// if
        	}// else if
        }// OnWorkState
    };// mWorkResultListener
    
    
    private void deleteShopReviews(String[] shopReviewIdx) {
    	
    	new WorkDeleteShopReview(shopReviewIdx, myProfileMgr.getYoukeId()).start();
    }
    
    /**
     * Toggles the delete bar and the adapter's edit mode together, so the two stay in step; the
     * call is ignored while no reviews are loaded.
     */
    public void setEditMode() {
    	if(listData != null && listData.size() > 0) {
    		linearDelete.setVisibility(linearDelete.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        	storeDetailReviewAdapter.setEditMode();
    	}// if
    }
    
    
    public int getListDataSize() {
    	return listData.size();
    }
    
    
    public boolean getEditMode() {
    	return storeDetailReviewAdapter.getEditMode();
    }
     
    
    /**
     * Appends the page, redraws the adapter and ends any running pull animation, in that order,
     * for both first and next pages.
     */
    private void invalidateList(ArrayList<GetStoreDetailReviewResListReviewItem> listReview) {
        
        listData.addAll(listReview);
        storeDetailReviewAdapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }
    
    
    /**
     * The last review of the page is the cursor for the next request; for example, if a page ends
     * with shopReviewIdx "57", the next request asks for reviews after 57. This relies on the page
     * being non-empty whenever hasMore reads as true.
     */
    private void makeGetMoreListReq(ArrayList<GetStoreDetailReviewResListReviewItem> listReview, String hasMore) {
        if (StringUtils.getBoolean(hasMore) == true) {
        
            GetStoreDetailReviewResListReviewItem item = listReview.get(listReview.size() - 1);
            workGetStoreDetailReviewMoreList = new WorkGetStoreDetailReviewMoreList(myProfileMgr.getYoukeId(), item.getShopReviewIdx(), GetType.Posting);
            listView.setMode(Mode.BOTH);
        } else {
            workGetStoreDetailReviewMoreList = null;
            listView.setMode(Mode.PULL_FROM_START);
        }       
    }
    
}
