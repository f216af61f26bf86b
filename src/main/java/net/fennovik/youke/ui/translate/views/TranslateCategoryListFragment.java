/*
 * Shows the translation categories in a pull-to-refresh list, first from the local database and
 * then from server pages. onCreateView fills the list from stored rows. onStart registers a
 * WorkerHttp listener and requests the first page, and onStop unregisters it. A first-page result
 * replaces the list, a more-page result appends to it, and makeGetMoreListReq prepares the
 * next-page request or turns off pulling up. When a category download finishes, the adapter is
 * invalidated so rows re-read their download state.
 */
package net.fennovik.youke.ui.translate.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.TranslateCategoryDVO;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetTranslateCategoryListRes.TranslateCategory;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.translate.WorkDownloadTranslateCategoryEnd;
import net.fennovik.youke.framework.works.translate.WorkGetTranslateCategoryList;
import net.fennovik.youke.framework.works.translate.WorkGetTranslateCategoryMoreList;
import net.fennovik.youke.ui.translate.adapters.TranslateCategoryAdapter;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

public class TranslateCategoryListFragment extends Fragment {

	private PullToRefreshListView listView;
	private TranslateCategoryAdapter adapter;
	/**
	 * The prepared request for the next page; null means no further page is known and pulling up
	 * only ends the refresh.
	 */
	private WorkGetTranslateCategoryMoreList workGetMoreList;
	private Handler handler = new Handler();
	/**
	 * The same list object is handed to the adapter, so it is changed in place and then notified.
	 */
	private ArrayList<TranslateCategory> listData = new ArrayList<TranslateCategory>();

	/**
	 * Results arrive through the Handler passed at registration; only the Stop state of each work
	 * is handled.
	 */
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			if (work instanceof WorkGetTranslateCategoryList) {
				if (state == State.Stop) {
					WorkGetTranslateCategoryList theWork = (WorkGetTranslateCategoryList) work;
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						ArrayList<TranslateCategory> listDataFromWorker = theWork.getResponse().getResult().getListTranslateCategory();
						String hasMore = theWork.getResponse().getResult().getHasMore();

						// Clearing before appending makes a refresh replace both the rows loaded
						// from the database and any earlier pages.
						listData.clear();
						invalidateList(listDataFromWorker);
						makeGetMoreListReq(listDataFromWorker, hasMore);
					} else {
						// On a failed response only the refresh indicator is ended; the list and
						// the prepared next-page request stay as they were.
						listView.onRefreshComplete();
					}
				}
			} else if (work instanceof WorkGetTranslateCategoryMoreList) {
				if (state == State.Stop) {
					WorkGetTranslateCategoryMoreList theWork = (WorkGetTranslateCategoryMoreList) work;
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						ArrayList<TranslateCategory> listDataFromWorker = theWork.getResponse().getResult().getListTranslateCategory();
						String hasMore = theWork.getResponse().getResult().getHasMore();

						invalidateList(listDataFromWorker);
						makeGetMoreListReq(listDataFromWorker, hasMore);
					} else {
						listView.onRefreshComplete();
					}
				}
			} else if (work instanceof WorkDownloadTranslateCategoryEnd) {
				if (state == State.Stop) {
					// Invalidating makes each row bind again, and setData re-reads its download
					// state from the database.
					adapter.notifyDataSetInvalidated();
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.translate_category_list_fragment, container, false);

		// Built on listData before any data is loaded, so later in-place changes reach the
		// adapter.
		adapter = new TranslateCategoryAdapter(getActivity(), listData);

		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		
		View headerView = inflater.inflate(R.layout.translate_category_list_header, null);
		listView.getRefreshableView().addHeaderView(headerView);
		listView.setAdapter(adapter);
		// Starts in both directions; makeGetMoreListReq narrows it to pull-from-start when the
		// server reports no more pages.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setScrollingWhileRefreshingEnabled(false);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 아래로 당겨서 Refresh를 했을때..
				new WorkGetTranslateCategoryList().start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 위로 올려서 더 보기를 했을때..
				if (workGetMoreList != null) {
					// Starts the request prepared by the last page result.
					workGetMoreList.start();
				} else {
					listView.onRefreshComplete();
				}
			}
		});

		// Stored categories are shown at once, before the server answers the request made in
		// onStart.
		viewContent();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The listener is registered before the request starts, and since it is removed in onStop,
		// results that arrive after the fragment stops are not applied.
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
		new WorkGetTranslateCategoryList().start();
	}

	@Override
	public void onStop() {
		super.onStop();
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}

	/**
	 * Rebuilds the list from stored rows, copying the stored local image paths into the image
	 * fields in place of the server image values.
	 */
	private void viewContent() {
		TranslateMgr translateMgr = TranslateMgr.getInstance(getActivity());
		List<TranslateCategoryDVO> listTempTranslateDVO = translateMgr.getTranslateAllCatrgoryDVO();
		listData.clear();
		// With a null result the list stays cleared and the adapter is not notified.
		if(listTempTranslateDVO != null) {
			for (int i=0; i<listTempTranslateDVO.size();i++) {
				TranslateCategory data = new net.fennovik.youke.framework.protocols.GetTranslateCategoryListRes.TranslateCategory();
				data.setTranslateIdx(listTempTranslateDVO.get(i).getTranslateIdx());
				data.setTranslateName(listTempTranslateDVO.get(i).getTranslateName());
				data.setModifyDateTime(listTempTranslateDVO.get(i).getModifyDateTime());
				data.setPassiveImage(listTempTranslateDVO.get(i).getPassiveImagePath());
				data.setActiveImage(listTempTranslateDVO.get(i).getActiveImagePath());
				listData.add(data);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Appends the page, refreshes the adapter and ends the pull indicator in both success paths.
	 */
	private void invalidateList(ArrayList<TranslateCategory> listAddData) {
		listData.addAll(listAddData);
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
	}

	/**
	 * Example: a page of 20 items whose hasMore is true keys the next request on the 20th item's
	 * translateIdx and allows pulling both ways; an empty page sets the request to null but leaves
	 * the mode as it was.
	 */
	private void makeGetMoreListReq(ArrayList<TranslateCategory> list, String hasMore) {
		if (list.size() <= 0) {
			workGetMoreList = null;
		} else {
			if (StringUtils.getBoolean(hasMore)) {
				TranslateCategory data = list.get(list.size() - 1);
				workGetMoreList = new WorkGetTranslateCategoryMoreList(data.getTranslateIdx());
				listView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				workGetMoreList = null;
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}
}
