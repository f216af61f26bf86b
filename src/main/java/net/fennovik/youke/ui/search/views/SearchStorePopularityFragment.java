/*
 * Popular-store tab. Each onStart registers a listener with WorkerHttp and starts
 * WorkGetSearchStorePopularityList; onStop removes the listener again. When the work stops with an
 * OK response, the shop list replaces listData and a footer shows the local time of that refresh.
 * Tapping a row passes the shop's search name to SearchStoreActivity, which saves it as a keyword
 * and moves on.
 */
package net.fennovik.youke.ui.search.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetSearchStorePopularityListRes;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.search.WorkGetSearchStorePopularityList;
import net.fennovik.youke.ui.search.activities.SearchStoreActivity;
import net.fennovik.youke.ui.search.adapters.SearchStorePopularityAdapter;

public class SearchStorePopularityFragment extends Fragment implements View.OnClickListener {
    private static String TAG = SearchStorePopularityFragment.class.getSimpleName();

    private View mainView;
    private ListView listView;
    private View footer;
    private SearchStorePopularityAdapter searchStorePopularityAdapter;

    /**
     * init assigns a fresh list before creating the adapter, so both refer to that new list.
     */
    private ArrayList<GetSearchStorePopularityListRes.ListShop> listData = new ArrayList<>();

    /**
     * Passed along with the listener so WorkerHttp can deliver work results through this handler.
     */
    private Handler handler = new Handler();


    /**
     * Position indexes listData directly. The footer comes after all items, so a tap on it does nothing.
     */
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long l_position) {
            if (position >= listData.size()) return;
            ((SearchStoreActivity)getActivity()).insertOrUpdateSearchStoreToDBAndGotoActivity(listData.get(position).getSearchesName());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.search_store_popularity_fragment, container, false);
        init();
        return mainView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered before the work starts, so a result that arrives quickly is
        // not missed; a new fetch runs on every start.
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
        new WorkGetSearchStorePopularityList().start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // After onStop this listener gets no more results, so no list update reaches a stopped
        // fragment.
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }

    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
            // Responses other than 200 are ignored
            if(work instanceof WorkGetSearchStorePopularityList){
                if(state == State.Stop){
                    // Only the stopped state of this work type is handled; other states and other
                    // works pass through untouched.
                    WorkGetSearchStorePopularityList theWork = (WorkGetSearchStorePopularityList)work;
                    if(theWork.getResponse().getCode() == Constants.RESPONSE_OK){
                        invalidateList(theWork.getResponse().getResult().getListShop());
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void init(){
        // A new list for each created view, so a recreated view starts empty until the next
        // result.
        listData = new ArrayList<>();

        searchStorePopularityAdapter = new SearchStorePopularityAdapter(getActivity(), listData);
        listView = (ListView)mainView.findViewById(R.id.lvPopularity);
        listView.setAdapter(searchStorePopularityAdapter);
        listView.setOnItemClickListener(listItemClickListener);
        RelativeLayout rlEmpty = (RelativeLayout) mainView.findViewById(R.id.rlEmpty);
        // The list view shows rlEmpty while its adapter reports no items and hides it once shops
        // arrive.
        listView.setEmptyView(rlEmpty);
    }

    private void invalidateList(ArrayList<GetSearchStorePopularityListRes.ListShop> listShop){
        // Refilled in place because the adapter holds this list object.
        listData.clear();
        listData.addAll(listShop);
        searchStorePopularityAdapter.notifyDataSetChanged();

        // The footer is added only once; later updates refresh its time
        if (footer == null) {
            // The footer is only created after the first successful response, so an empty or
            // failed load shows no timestamp.
            footer = getActivity().getLayoutInflater().inflate(R.layout.search_store_popularity_list_footer, null, false);
            listView.addFooterView(footer);
        }
        Date date = new Date(System.currentTimeMillis());
        // Hour and minute precision is enough for a refresh time shown to the user.
        SimpleDateFormat  sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        TextView textview = (TextView) footer.findViewById(R.id.textview);
        textview.setText(sdfNow.format(date));
    }

}
