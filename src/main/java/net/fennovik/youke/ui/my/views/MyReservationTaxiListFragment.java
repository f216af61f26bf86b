/*
 * Shows the user's profile picture and nickname above a paged, pull-to-refresh list of their taxi
 * reservations, each with modify and cancel buttons. Requests are Work objects whose results
 * arrive through a WorkerHttp listener registered between onStart and onStop. A first-page answer
 * replaces listData, and a next-page answer appends to it, using the last item's taxiIdx as the
 * cursor. Cancelling asks for confirmation, shows a loading popup, sends the delete and reloads on
 * success. A positive result from the modify popup also reloads.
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
import android.widget.ImageView;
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
import net.fennovik.youke.framework.protocols.GetTaxiListRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.my.WorkDeleteTaxiReservation;
import net.fennovik.youke.framework.works.taxi.WorkGetTaxiList;
import net.fennovik.youke.framework.works.taxi.WorkGetTaxiMoreList;
import net.fennovik.youke.ui.common.popup.PopupConfirmCancel;
import net.fennovik.youke.ui.common.popup.PopupLoading;
import net.fennovik.youke.ui.common.popup.PopupTaxiReservationModify;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.my.adapters.MyReservationTaxiAdapter;

public class MyReservationTaxiListFragment extends Fragment {
    private PullToRefreshListView listView;
	private Handler handler = new Handler();
	/**
	 * The prepared next-page request, or null when there are no more pages; a pull-up runs it or
	 * just ends the refresh.
	 */
	private WorkGetTaxiMoreList workGetTaxiMoreList;
	/**
	 * Shared with the adapter by reference, so the adapter must be told of each change.
	 */
	private ArrayList<GetTaxiListRes.TaxiReservationItem> listData = new ArrayList<GetTaxiListRes.TaxiReservationItem>();
	private MyReservationTaxiAdapter myReservationTaxiAdapter;
	private MyProfileMgr myProfileMgr;
	private PopupLoading popupLoading;
	/**
	 * Kept so that it can be attached as the empty view only after the first list answer.
	 */
	private RelativeLayout rlEmpty;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
        View view = inflater.inflate(R.layout.my_my_reservation_taxi_list_fragment, container, false);    
        
        popupLoading = new PopupLoading(getActivity(), true, null);
        
        myProfileMgr = MyProfileMgr.getInstance(getActivity());
        ImageView ivUser = (ImageView)view.findViewById(R.id.ivUser);
        ImageLoaderMgr imgLoader = ImageLoaderMgr.getInstance(getActivity());
        
        String imageUrl = myProfileMgr.getProfileImageUrl();
        // With no profile image URL, the default profile icon is shown instead.
        if(!StringUtils.isEmpty(imageUrl)) {
        	imgLoader.DisplayRoundImage(getActivity(), imageUrl, ivUser, R.drawable.icon_profile);
        } else {
        	ivUser.setImageResource(R.drawable.icon_profile);
        }
        TextView tvUserName = (TextView)view.findViewById(R.id.tvUserName);
        tvUserName.setText(myProfileMgr.getKnickName());
         
        myReservationTaxiAdapter = new MyReservationTaxiAdapter(getActivity(), buttonItemClickListener, listData);
        
        listView = (PullToRefreshListView)view.findViewById(R.id.listView);
        listView.setAdapter(myReservationTaxiAdapter);
        
        listView.setMode(Mode.BOTH);
        listView.setScrollingWhileRefreshingEnabled(false);
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
	            new WorkGetTaxiList(myProfileMgr.getYoukeId()).start();				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
	            if (workGetTaxiMoreList != null) {
	            	workGetTaxiMoreList.start();
	            } else {
	                listView.onRefreshComplete();
	            }			
			}
		});
        
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View footer = layoutInflater.inflate(R.layout.my_my_reservation_taxi_list_footer, null, false);
        // The footer stays below the last row of the inner ListView, whatever the number of
        // reservations.
        listView.getRefreshableView().addFooterView(footer);
        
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
        
        // The listener is added before the first request starts so that its result is received.
        new WorkGetTaxiList(myProfileMgr.getYoukeId()).start();
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}
	
	
	/**
	 * Modify and cancel buttons share this listener and expect the clicked button's tag to hold
	 * that row's TaxiReservationItem; clicks with other ids are ignored.
	 */
	private View.OnClickListener buttonItemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.btnModify : {
					GetTaxiListRes.TaxiReservationItem modifyItem = (GetTaxiListRes.TaxiReservationItem)v.getTag();
					// onModifyClickListener receives the popup's result and reloads the list when
					// it is positive.
					PopupTaxiReservationModify modifyPopup = new PopupTaxiReservationModify(v.getContext(), modifyItem, onModifyClickListener, getFragmentManager());
					modifyPopup.show();
				}
				break;
				case R.id.btnCancel : {
					// Declared final so that the confirm callback below can use it.
					final GetTaxiListRes.TaxiReservationItem deleteItem = (GetTaxiListRes.TaxiReservationItem)v.getTag();
					
					PopupConfirmCancel cancelPopup = new PopupConfirmCancel(v.getContext(), "", getString(R.string.my_my_reservation_taxi_cancel_info_message), new DialogInterface.OnClickListener() {
	  		   			@Override
	  		   			public void onClick(DialogInterface dialog, int which) {
	  		   				switch (which) {
	  		   					case DialogInterface.BUTTON_POSITIVE: 
	  		   						// The loading popup is shown before the delete starts and
	  		   						// dismissed when the delete work stops, whether it succeeded
	  		   						// or not.
	  		   						if(popupLoading != null) popupLoading.show();
	  		   						new WorkDeleteTaxiReservation(deleteItem.getTaxiIdx()).start();
	  		   						break;
	  		   					case DialogInterface.BUTTON_NEGATIVE:
	  		   						break;
	  		   				}
	  		   			}
	  		   		});	
					cancelPopup.show();
				}
				break;
			}//switch
		}//onClick
	};//buttonItemClickListener
	
	
	private DialogInterface.OnClickListener onModifyClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int result) {
			if(result == DialogInterface.BUTTON_POSITIVE) {
				new WorkGetTaxiList(myProfileMgr.getYoukeId()).start();
			}
		}
    };//onModifyClickListener
	
        
    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {

        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
        	
        	// Dispatches on the concrete Work type and handles only State.Stop.
        	if(work instanceof WorkGetTaxiList) {
        		
                if(state == State.Stop) {
                	
                	WorkGetTaxiList theWork = (WorkGetTaxiList)work;
                	
                	if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                		ArrayList<GetTaxiListRes.TaxiReservationItem> listTaxi = theWork.getResponse().getResult().getListTaxiReservation();
                		String hasMore = theWork.getResponse().getResult().getHasMore();
                		
                		// Clearing before the append makes a first-page answer replace the list
                		// instead of extending it.
                		listData.clear();
                		invalidateList(listTaxi);
                		
                        makeGetMoreListReq(listTaxi, hasMore);
                		
                	} else {
                		listView.onRefreshComplete();
                	}//if
                	// The empty view is attached only once the first answer is in, whatever its
                	// code, so the empty layout cannot appear while that request is still pending.
                	listView.setEmptyView(rlEmpty);
                }//if
        	} else if(work instanceof WorkGetTaxiMoreList) {
        		
                if(state == State.Stop) {
                	
                	WorkGetTaxiMoreList theWork = (WorkGetTaxiMoreList)work;
                	if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                		ArrayList<GetTaxiListRes.TaxiReservationItem> listTaxi = theWork.getResponse().getResult().getListTaxiReservation();
                		String hasMore = theWork.getResponse().getResult().getHasMore();
                		
	                    // A next-page answer appends without clearing.
	                    invalidateList(listTaxi);               		
	                    
	                    makeGetMoreListReq(listTaxi, hasMore);
                	} else {
                		listView.onRefreshComplete();
                	}//if   
                }//if                       		
        	} else if (work instanceof WorkDeleteTaxiReservation) {
				if(state == State.Stop) {
					WorkDeleteTaxiReservation theWork = (WorkDeleteTaxiReservation)work;
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						// A successful cancellation reloads the list from the first page so the
						// removed reservation disappears.
						new WorkGetTaxiList(myProfileMgr.getYoukeId()).start();
					}// if 
					
					if(popupLoading != null) {
						popupLoading.dismiss();
					}// if
				}// if
        	}// else if
        }// OnWorkState
    };// mWorkResultListener

    
    private void invalidateList(ArrayList<GetTaxiListRes.TaxiReservationItem> listTaxi) {
    	
        // A null page adds no rows, but the pull animation is still ended.
        if (listTaxi != null) {
            listData.addAll(listTaxi);
            myReservationTaxiAdapter.notifyDataSetChanged();
        }
        listView.onRefreshComplete();
    }
    
    
    /**
     * For example, if a page ends with taxiIdx "12" and hasMore reads as true, the next-page
     * request asks for reservations after 12 and both pull directions stay on. Otherwise the
     * request becomes null and only pull-down remains. This relies on a non-null, non-empty page
     * whenever hasMore is true.
     */
    private void makeGetMoreListReq(ArrayList<GetTaxiListRes.TaxiReservationItem> listTaxi, String hasMore) {
        if (StringUtils.getBoolean(hasMore) == true) {
        
            GetTaxiListRes.TaxiReservationItem taxiReservationItem = listTaxi.get(listTaxi.size() - 1);
            workGetTaxiMoreList = new WorkGetTaxiMoreList(myProfileMgr.getYoukeId(), taxiReservationItem.getTaxiIdx());
            listView.setMode(Mode.BOTH);
        } else {
            workGetTaxiMoreList = null;
            listView.setMode(Mode.PULL_FROM_START);
        }       
    }
}
