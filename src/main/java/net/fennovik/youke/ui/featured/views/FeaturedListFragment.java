/*
 * Shows a paged featured list for one code and sort order in a pull-to-refresh list. onCreateView
 * registers mWorkResultListener with WorkerHttp and starts the first request from pageIdx. Pulling
 * down reloads from "0", and pulling up starts the follow-up request prepared earlier. Each
 * successful reply goes through invalidateList, which appends rows, and then makeGetMoreListReq,
 * which builds the next request from the last row and sets whether pull-up is offered. The two
 * work fields hold the only requests the listener accepts, so replacing one makes replies to the
 * old request be ignored.
 */
package net.fennovik.youke.ui.featured.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetFeaturedListRes;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedList;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedMoreList;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.featured.adapters.FeaturedListAdapter;

public class FeaturedListFragment extends Fragment {

    /**
     * Bound to the looper of the thread that creates the fragment, and handed to WorkerHttp
     * together with the listener.
     */
    private Handler handler = new Handler();

    private PullToRefreshListView listView;
    private FeaturedListAdapter featuredAdapter;
    private LinearLayout notFoundView;

    /**
     * Shared with featuredAdapter; rows are added to this same instance and the adapter is
     * notified, so the field must not be pointed at another list.
     */
    private ArrayList<GetFeaturedListRes.Featured> listData = new ArrayList<>();
    private WorkGetFeaturedList workGetFeaturedList;
    /**
     * Prepared but not started until the user pulls up; null when the last reply said there are no
     * more rows.
     */
    private WorkGetFeaturedMoreList workGetFeaturedMoreList;

    private String codeId;
    /**
     * Read from MyProfileMgr on each onCreateView and sent with every request.
     */
    private String userIndex;
    /**
     * Page index used for the first request only; a pull-down refresh always sends "0".
     */
    private String pageIdx;
    /**
     * Default sort key, overwritten by the three-argument constructor and by restored state.
     */
    private String orderBy = "newest";

    public FeaturedListFragment() {
    }

    /**
     * The three values set here are saved and restored below, so a recreated fragment repeats the
     * same request.
     */
    public FeaturedListFragment(String codeId, String pageIdx, String orderBy) {
        this.codeId = codeId;
        this.pageIdx = pageIdx;
        this.orderBy = orderBy;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment that the system recreates gets its list back from the state saved below.
        if (savedInstanceState != null) {
            codeId = savedInstanceState.getString("codeId");
            pageIdx = savedInstanceState.getString("pageIdx");
            orderBy = savedInstanceState.getString("orderBy");
        }
        View view = inflater.inflate(R.layout.featured_list_fragment, container, false);

        MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(getActivity());
        userIndex = myProfileMgr.getYoukeId();

        featuredAdapter = new FeaturedListAdapter(getActivity(), listData);
        notFoundView = (LinearLayout) view.findViewById(R.id.notFoundView);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView.setAdapter(featuredAdapter);
        // Starts in BOTH so pull-up is available before the first reply; makeGetMoreListReq
        // narrows the mode afterward.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Scrolling is blocked while a refresh is running.
        listView.setScrollingWhileRefreshingEnabled(false);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Assigning a new work here makes the listener match only this request, so a reply
                // to an earlier first-page request is ignored.
                workGetFeaturedList = new WorkGetFeaturedList(codeId, "0", userIndex, orderBy);
                workGetFeaturedList.start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no prepared follow-up request, the pull-up ends at once so the indicator
                // does not stay spinning.
                if(workGetFeaturedMoreList != null){
                    workGetFeaturedMoreList.start();
                }else{
                    listView.onRefreshComplete();
                }
            }
        });

        // API 호출
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler); // before the start: a reply that comes before onStart is lost otherwise
        workGetFeaturedList = new WorkGetFeaturedList(codeId, pageIdx, userIndex, orderBy);
        workGetFeaturedList.start();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
    }

    @Override
    public void onStop() {
        super.onStop();
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fragment that the system recreates and its host then replaces never starts, so it
        // never stops either; the listener added in onCreateView goes here.
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("codeId", codeId);
        outState.putString("pageIdx", pageIdx);
        outState.putString("orderBy", orderBy);
    }

    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {

        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
            // The listener receives every WorkerHttp work, so it takes only the two requests this
            // fragment started last and acts only on Stop. A non-200 response keeps the current rows
            // and follow-up request, and only ends the refresh indicator.
            if(work == workGetFeaturedList) {
                if(state == State.Stop) {
                    WorkGetFeaturedList theWork = (WorkGetFeaturedList) work;
                    if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        ArrayList<GetFeaturedListRes.Featured> listFeatured = theWork.getResponse().getResult().getListFeatured();
                        String hasMore = theWork.getResponse().getResult().getHasMore();

                        // A first-page reply replaces all rows, while a follow-up reply below only
                        // appends.
                        listData.clear();
                        invalidateList(listFeatured);

                        makeGetMoreListReq(listFeatured, hasMore);
                    } else {
                        listView.onRefreshComplete();
                    }
                }
            } else if (work == workGetFeaturedMoreList) {
                if(state == State.Stop) {
                    WorkGetFeaturedMoreList theWork = (WorkGetFeaturedMoreList) work;
                    if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        ArrayList<GetFeaturedListRes.Featured> listFeatured = theWork.getResponse().getResult().getListFeatured();
                        String hasMore = theWork.getResponse().getResult().getHasMore();

                        invalidateList(listFeatured);
                        makeGetMoreListReq(listFeatured, hasMore);
                    } else {
                        listView.onRefreshComplete();
                    }
                }
            }
        }
    };

    private void invalidateList(ArrayList<GetFeaturedListRes.Featured> listFeatured) {
        listData.addAll(listFeatured);
        featuredAdapter.notifyDataSetChanged();
        // Because the empty view is set here, after a successful reply, notFoundView can appear
        // only once such a reply has no rows, never during the first load.
        listView.setEmptyView(notFoundView);
        listView.onRefreshComplete();
    }

    private void makeGetMoreListReq(ArrayList<GetFeaturedListRes.Featured> listFeatured, String hasMore) {
        // Example: if the reply has hasMore true and the last of 20 rows has rownum 20, the next
        // request carries that rownum as its cursor and pull-up stays on; otherwise the request is
        // dropped and only pull-down remains.
        if(StringUtils.getBoolean(hasMore)) {
            workGetFeaturedMoreList = new WorkGetFeaturedMoreList(codeId, listData.get(listData.size() - 1).getRownum(), userIndex, orderBy);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            workGetFeaturedMoreList = null;
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }
}
