/*
 * Shows a pull-to-refresh list of Q&A entries that loads page by page from an HTTP worker. onStart
 * registers mWorkResultListener with WorkerHttp and starts a first-page request. Responses replace
 * the list (first page) or append to it (next page), and each one prepares the request for the
 * following page. Pull-down reloads the first page, and pull-up starts the prepared request.
 * onStop unregisters the listener and stores the current time in NewContentsMgr. The host activity
 * must implement OnHeadlineSelectedListener, which is told the size of each first-page result.
 */
package net.fennovik.youke.ui.more.views;

import android.app.Activity;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetQnAListReq;
import net.fennovik.youke.framework.protocols.GetQnAListRes.QnA;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.more.WorkGetQnAList;
import net.fennovik.youke.framework.works.more.WorkGetQnAMoreList;
import net.fennovik.youke.ui.common.scenarios.NewContentsMgr;
import net.fennovik.youke.ui.more.adapters.QnAAdapter;

public class QnAListFragment extends Fragment {
	/**
	 * Created on the thread that builds the fragment and passed to WorkerHttp together with the
	 * result listener.
	 */
	private Handler handler = new Handler();
	private PullToRefreshListView listView;
	
	private RelativeLayout rlEmpty;
	private ImageView topButton;
	private QnABottomToolBarView bottomToolBar;
	
	/**
	 * Request for the page after the last one loaded, built by makeGetMoreListReq. It is null when
	 * no further page exists, and then a pull-up only ends the refresh.
	 */
	private WorkGetQnAMoreList workGetQnAMoreList;
	private QnAAdapter qnaAdapter;
	/**
	 * Shared with qnaAdapter. A first-page response clears it, and a next-page response appends to
	 * it.
	 */
	private ArrayList<QnA> listData = new ArrayList<QnA>();
	
	String category = GetQnAListReq.CAT_COUPON_BENEFIT;
	String searchWord;
	
	public QnAListFragment() {
	}
	
	/**
	 * Both values go into first-page and next-page requests, so search results page through the
	 * same category and term.
	 */
	public QnAListFragment(String category, String searchWord) {
		this.category = category;
		this.searchWord = searchWord;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qna_list_fragment, container, false);
		qnaAdapter = new QnAAdapter(getActivity(), listData);
		
		rlEmpty = (RelativeLayout) view.findViewById(R.id.rlEmpty);
		
		topButton = (ImageView) view.findViewById(R.id.topButton);
		topButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.getRefreshableView().setSelection(1);
			}
		});

		bottomToolBar = (QnABottomToolBarView)view.findViewById(R.id.bottomToolBar);
		
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		listView.setAdapter(qnaAdapter);
		// BOTH allows pull-down (reload) and pull-up (next page). makeGetMoreListReq narrows this
		// once a response reports no more pages.
		listView.setMode(Mode.BOTH);

		listView.setOnRefreshListener(onListViewRefreshListener);
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The listener is registered before the request starts, so its result has a receiver.
		// Because this runs on every onStart, returning to the fragment reloads the first page.
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
		new WorkGetQnAList(category, searchWord).start();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// After this, late responses no longer reach this fragment, which has stopped.
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    NewContentsMgr newContentsMgr = NewContentsMgr.getInstance(getActivity());
	    // Records when the list was last left, as text in the form yyyy-MM-dd HH:mm:ss.
	    newContentsMgr.setNewQnAList(sdfNow.format(date));
	}

	/**
	 * Appends only. A caller that wants a replacement must clear listData first. It also ends any
	 * visible refresh indicator.
	 */
	private void invalidateList(ArrayList<QnA> listQnA) {
		listData.addAll(listQnA);
		qnaAdapter.notifyDataSetChanged();
		listView.setEmptyView(rlEmpty);
		listView.onRefreshComplete();
	}
	
	/**
	 * Chooses the next-page request. An empty page gives null and leaves the mode unchanged. A
	 * truthy hasMore gives a request that starts after the last item's board index. Example: a
	 * page of 20 with hasMore true is keyed on item 20's getBoardIdx. Otherwise it gives null and
	 * limits the list to pull-down only.
	 */
	private void makeGetMoreListReq(ArrayList<QnA> listQnA, String sHasMore) {

		if(listQnA.size() <= 0) {
			workGetQnAMoreList = null;
		} else if(StringUtils.getBoolean(sHasMore)) {
			QnA lastData = listQnA.get(listQnA.size()-1);
			workGetQnAMoreList = new WorkGetQnAMoreList(lastData.getBoardIdx(), category, searchWord);
			listView.setMode(Mode.BOTH);
		} else {
			workGetQnAMoreList = null;
			listView.setMode(Mode.PULL_FROM_START);
		}
		
	}
	
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		
		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			if (work instanceof WorkGetQnAList) {
				if(state == WorkerResultListener.State.Stop) {
					WorkGetQnAList theWork = (WorkGetQnAList)work;
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						ArrayList<QnA> listQnA = theWork.getResponse().getResult().getListQnA();
						String sHasMore = theWork.getResponse().getResult().getHasMore();
						
						// Clearing first makes a pull-down reload replace the rows instead of
						// duplicating them.
						listData.clear();
						invalidateList(listQnA);
						makeGetMoreListReq(listQnA, sHasMore);
						
						// Reports true only when searchWord is non-null and non-empty, together
						// with this page's item count.
						customListener.onArticleSelected((searchWord != null && searchWord.length() != 0) ? true : false, listQnA.size());
					}else listView.onRefreshComplete();
				}
			} else if (work instanceof WorkGetQnAMoreList) {
				if(state == WorkerResultListener.State.Stop) {
					WorkGetQnAMoreList theWork = (WorkGetQnAMoreList)work;
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						ArrayList<QnA> listQnA = theWork.getResponse().getResult().getListQnA();
						String sHasMore = theWork.getResponse().getResult().getHasMore();
						
						invalidateList(listQnA);
						makeGetMoreListReq(listQnA, sHasMore);
					}else listView.onRefreshComplete();
				}
			}
		}
	};
	
	private OnRefreshListener2<ListView> onListViewRefreshListener = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			new WorkGetQnAList(category, searchWord).start();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Without onRefreshComplete, the pull-up indicator would stay visible when there is
			// nothing to load.
			if(workGetQnAMoreList != null) {
				workGetQnAMoreList.start();
			} else {
				listView.onRefreshComplete();
			}
		}
	};
	
	private OnHeadlineSelectedListener customListener;
	
	public interface OnHeadlineSelectedListener {
        public void onArticleSelected(boolean isSearchSent, int resSize);
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement the interface, the cast fails and is rethrown
			// with a message naming the requirement.
			customListener = (OnHeadlineSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

}
