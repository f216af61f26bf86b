/*
 * Shows reviews in a pull-to-refresh list and reacts to review-related works that finish on
 * WorkerHttp. onStart registers mWorkResultListener and requests the list, so the list reloads
 * each time the fragment starts; onStop unregisters the listener. A pull-down requests the list
 * again. Like and unlike replies go to the adapter, and a delete reply triggers a reload. The
 * listener matches by type, so while registered it handles such works started anywhere, not only
 * the ones started here.
 */
package net.fennovik.youke.ui.featured.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.DeleteLikeRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.framework.protocols.SetLikeRes;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedDetailReviewList;
import net.fennovik.youke.framework.works.store.WorkDeleteLikeReview;
import net.fennovik.youke.framework.works.store.WorkDeleteShopReview;
import net.fennovik.youke.framework.works.store.WorkLikeReview;
import net.fennovik.youke.ui.store.adapters.StoreDetailReviewAdapter;

public class FeaturedReviewListFragment extends Fragment {
    private Handler handler = new Handler();

    private PullToRefreshListView listView;
    private StoreDetailReviewAdapter storeDetailReviewAdapter;
    /**
     * Shared with storeDetailReviewAdapter and filled in place by the listener.
     */
    private ArrayList<GetStoreDetailReviewResListReviewItem> listData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.featured_review_list_fragment, container, false);

        storeDetailReviewAdapter = new StoreDetailReviewAdapter(getActivity(), listData);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView.setAdapter(storeDetailReviewAdapter);
        // Only pull-down is enabled, so the gesture never calls the empty onPullUpToRefresh below.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                WorkGetFeaturedDetailReviewList workStoreDetailReviewList = new WorkGetFeaturedDetailReviewList();
                workStoreDetailReviewList.start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // rlEmpty shows whenever the adapter has no rows, including before the first reply.
        listView.setEmptyView((RelativeLayout) view.findViewById(R.id.rlEmpty));
        return view;
    }

    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
            if(work instanceof WorkGetFeaturedDetailReviewList) {
                if(state == State.Stop) {
                    WorkGetFeaturedDetailReviewList theWork = (WorkGetFeaturedDetailReviewList) work;
                    if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        ArrayList<GetStoreDetailReviewResListReviewItem> listReview = theWork.getResponse().getResult().getListReview();

                        // Rows are cleared and the adapter is notified at once, so an OK reply
                        // with a null or empty list leaves the list empty and rlEmpty visible.
                        listData.clear(); storeDetailReviewAdapter.notifyDataSetChanged();
                        if(listReview != null && listReview.size() > 0) {
                            invalidateList(listReview);
                        }
                    }

                    // Runs for every finished list request, successful or not, so the refresh
                    // indicator always stops.
                    listView.onRefreshComplete();
                }
            } else if(work instanceof WorkLikeReview) {
                if(state == State.Stop) {
                    WorkLikeReview theWork = (WorkLikeReview) work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        SetLikeRes.LikeResult item = theWork.getResponse().getResult();
                        // The adapter gets only the new likeYn value, and StoreDetailReviewAdapter
                        // decides which row changes.
                        storeDetailReviewAdapter.invalidateListCell(item.getLikeYn());
                    }
                }
            } else if(work instanceof WorkDeleteLikeReview) {
                if(state == State.Stop) {
                    WorkDeleteLikeReview theWork = (WorkDeleteLikeReview) work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        DeleteLikeRes.LikeResult item = theWork.getResponse().getResult();
                        storeDetailReviewAdapter.invalidateListCell(item.getLikeYn());
                    }
                }
            } else if(work instanceof WorkDeleteShopReview) {
                if(state == State.Stop) {
                    WorkDeleteShopReview theWork = (WorkDeleteShopReview) work;
                    if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        // After a review is deleted, the whole list is fetched again rather than
                        // one row being removed.
                        WorkGetFeaturedDetailReviewList workStoreDetailReviewList = new WorkGetFeaturedDetailReviewList();
                        workStoreDetailReviewList.start();
                    }
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered before the request below starts, so that request's reply is
        // received.
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);

        WorkGetFeaturedDetailReviewList workStoreDetailReviewList = new WorkGetFeaturedDetailReviewList();
        workStoreDetailReviewList.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // After this, replies are no longer handled; the next onStart fetches the list again.
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }

    private void invalidateList(ArrayList<GetStoreDetailReviewResListReviewItem> listReview) {
        listData.addAll(listReview);
        storeDetailReviewAdapter.notifyDataSetChanged();
    }
}
