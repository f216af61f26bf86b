/*
 * Shows the list of coupon books in a pull-to-refresh list. onStart registers the result listener
 * with WorkerHttp and requests the list, and pulling down from the top requests it again. onStop
 * unregisters the listener. A successful result replaces the list contents and ends the refresh
 * animation; a failed one only ends the animation and keeps the old rows.
 */
package net.fennovik.youke.ui.coupon.views;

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
import net.fennovik.youke.framework.protocols.GetCouponBookListRes;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponBookList;
import net.fennovik.youke.ui.coupon.adapter.CouponBookAdapter;

public class CouponBookFragment extends Fragment {
    private Handler handler = new Handler();
    private PullToRefreshListView listView;
    private CouponBookAdapter adapter;
    /**
     * Handed to the adapter at creation and refilled in place, so the adapter and this fragment
     * work on the same list.
     */
    private ArrayList<GetCouponBookListRes.CouponBook> listData = new ArrayList<GetCouponBookListRes.CouponBook>();
    private RelativeLayout rlEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coupon_book_fragment, container, false);
        adapter = new CouponBookAdapter(getActivity(), listData);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // Only pulling down from the top triggers a refresh, so onPullUpToRefresh is not called in
        // this mode.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The result comes back through mWorkResultListener, which also ends the refresh
                // animation.
                new WorkGetCouponBookList().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering before the request starts lets the listener receive its result. A new list
        // request is sent on every start.
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
        new WorkGetCouponBookList().start();
    }

    @Override
    public void onStop() {
        super.onStop();
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }

    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        public void OnWorkState(Worker worker, final Work work, WorkerResultListener.State state) {
            if (work instanceof WorkGetCouponBookList) {
                if (state == State.Stop) {
                    WorkGetCouponBookList theWork = (WorkGetCouponBookList) work;
                    // On success, invalidateList ends the refresh. On failure only the animation
                    // stops, and the previous rows stay.
                    if (theWork.getResponse().getCode() == 0) {
                        ArrayList<GetCouponBookListRes.CouponBook> listCouponBook = theWork.getResponse().getResult().getList();
                        listData.clear();
                        invalidateList(listCouponBook);
                    } else {
                        listView.onRefreshComplete();
                    }
                }
            }
        }
    };

    /**
     * Appends to listData, so the caller clears it first. It also ends a running pull-to-refresh.
     */
    private void invalidateList(ArrayList<GetCouponBookListRes.CouponBook> listCouponBook) {
        this.listData.addAll(listCouponBook);
        adapter.notifyDataSetChanged();
        listView.setEmptyView(rlEmpty);
        listView.onRefreshComplete();
        listCouponBook.size();
    }


}
