/*
 * Shows the notice list with paging and pull-to-refresh, sharing listData with NoticeAdapter.
 * onStart registers a listener on WorkerHttp and requests the first page; pulling down requests it
 * again, and pulling up runs the next-page request prepared from the last result. A first-page
 * result clears listData before appending, a next-page result only appends, and both then call
 * makeGetMoreListReq to decide whether pull-up stays available. onStop unregisters the listener
 * and stores the current time as the last-viewed notice time, which a NoticeAdapter reads when it
 * is constructed.
 */
package net.fennovik.youke.ui.more.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetNoticeListRes;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.more.WorkGetNoticeList;
import net.fennovik.youke.framework.works.more.WorkGetNoticeMoreList;
import net.fennovik.youke.ui.common.scenarios.NewContentsMgr;
import net.fennovik.youke.ui.more.adapters.NoticeAdapter;

public class NoticeListFragment extends Fragment {

	private NoticeAdapter noticeAdapter;
	private PullToRefreshListView listView;
	private ILoadingLayout loadingLayout;
	
	/**
	 * Null when there is no further page; otherwise it holds the request keyed by the last loaded
	 * notice.
	 */
	private WorkGetNoticeMoreList workGetNoticeMoreList;
	private Handler handler = new Handler();
    /**
     * Owned here and passed by reference to the adapter, so adding to it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private ArrayList<GetNoticeListRes.Notice> listData = new ArrayList<GetNoticeListRes.Notice>();
	
	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, 
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.notice_list_fragment, container, false);
		
		noticeAdapter = new NoticeAdapter(getActivity(), listData);
		listView = (PullToRefreshListView)view.findViewById(R.id.listView);
		listView.setAdapter(noticeAdapter);
		// Both directions stay enabled until the first result tells whether more pages exist.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Keeps the list from scrolling while a request is in progress.
		listView.setScrollingWhileRefreshingEnabled(false);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { new WorkGetNoticeList().start();}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With no next page prepared, the pull-up animation is ended at once.
				if(workGetNoticeMoreList != null)workGetNoticeMoreList.start();
				else listView.onRefreshComplete();
			}
		});
		return view;
	}

    @Override
    public void onStart() {
        super.onStart();
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
        // Runs each time the fragment starts, so the list is reloaded from the first page on every
        // return.
        new WorkGetNoticeList().start();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	WorkerHttp.getInstance().removeListener(mWorkResultListener);
        // remember when the notices were last viewed
        Date date = new Date(System.currentTimeMillis()) ; 
        // Written as yyyy-MM-dd HH:mm:ss in the default time zone, the layout the adapter
        // compares, as strings, with each notice's modification time.
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;    	        
		NewContentsMgr newContentsMgr = NewContentsMgr.getInstance(getActivity());
    	newContentsMgr.setNewNotice(sdfNow.format(date));
    }
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			if (work instanceof WorkGetNoticeList) {
				if (state == State.Stop) {
					WorkGetNoticeList theWork = (WorkGetNoticeList) work;
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK){
						ArrayList<GetNoticeListRes.Notice> listNotice = theWork.getResponse().getResult().getListNotice();
						String hasMore = theWork.getResponse().getResult().getHasMore();
						// The list is cleared only here, so a pull-down replaces it while a
						// pull-up makes it grow.
						listData.clear();
						invalidateList(listNotice);
						makeGetMoreListReq(listNotice, hasMore);
					}else listView.onRefreshComplete();
				}
			}else if (work instanceof WorkGetNoticeMoreList) {
				if (state == State.Stop) {
					WorkGetNoticeMoreList theWork = (WorkGetNoticeMoreList) work;
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK){
						ArrayList<GetNoticeListRes.Notice> listNotice = theWork.getResponse().getResult().getListNotice();
						String hasMore = theWork.getResponse().getResult().getHasMore();
						invalidateList(listNotice);
						makeGetMoreListReq(listNotice, hasMore);
					}else listView.onRefreshComplete();
				}
			}
		}
	};
	
	private void invalidateList(ArrayList<GetNoticeListRes.Notice> listNotice){
		listData.addAll(listNotice);
		noticeAdapter.notifyDataSetChanged();
		// The failure branches also end the refresh animation, so the spinner stops whether or not
		// the request succeeded.
		listView.onRefreshComplete();
	}

	// prepares the next page request from the last loaded notice, or disables pull-up when there is none
	private void makeGetMoreListReq(ArrayList<GetNoticeListRes.Notice> listNotice, String hasMore){
		if(StringUtils.getBoolean(hasMore)){
			// The last notice's board index serves as the cursor, so the next page starts after
			// it.
			GetNoticeListRes.Notice notice = listNotice.get(listNotice.size()-1);
			workGetNoticeMoreList = new WorkGetNoticeMoreList(notice.getBoardIdx());
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}else{
			workGetNoticeMoreList = null;
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
	
}
