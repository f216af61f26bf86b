/*
 * Recent-keyword tab. listData is shared with the adapter and reloaded from SearchStoreMgr on
 * every onResume and after a delete-all. Tapping a row hands its keyword to SearchStoreActivity.
 * The footer buttons toggle the auto-save preference and clear all keywords. rlEmpty visibility is
 * recomputed by a data set observer each time the adapter is notified.
 */
package net.fennovik.youke.ui.search.views;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.SearchStoreKeywordDVO;
import net.fennovik.youke.ui.search.activities.SearchStoreActivity;
import net.fennovik.youke.ui.search.adapters.SearchStoreLatelyAdapter;
import net.fennovik.youke.ui.search.scenarios.SearchStoreMgr;

public class SearchStoreLatelyFragment extends Fragment implements View.OnClickListener {
    private static String TAG = SearchStoreLatelyFragment.class.getSimpleName();

    private ListView lvLately;
    private SearchStoreLatelyAdapter searchStoreLatelyAdapter;
    private SearchStoreMgr searchStoreMgr;

    private RelativeLayout rlEmpty;
    private Button btnAutoSave;
    private Button btnDeleteAll;

    /**
     * The adapter holds this same list object, so it is changed in place with clear and addAll and
     * never reassigned.
     */
    private List<SearchStoreKeywordDVO> listData = new ArrayList<>();

    public SearchStoreLatelyFragment() {
        // Required empty public constructor

    }

    /**
     * No header views are added, so the position indexes listData directly. The footer comes after
     * all items, so a tap on it does nothing.
     */
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long l_position) {
            if (position >= listData.size()) return;
            ((SearchStoreActivity)getActivity()).insertOrUpdateSearchStoreToDBAndGotoActivity(listData.get(position).getKeyword());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_store_lately_fragment, container, false);
        // Same singleton the adapter uses for deletes.
        searchStoreMgr = SearchStoreMgr.getInstance(getActivity());


        lvLately = (ListView)view.findViewById(R.id.lvLately);
        lvLately.setOnItemClickListener(listItemClickListener);
        searchStoreLatelyAdapter = new SearchStoreLatelyAdapter(getActivity(), listData);
        lvLately.setAdapter(searchStoreLatelyAdapter);
        rlEmpty = (RelativeLayout)view.findViewById(R.id.rlEmpty);
        // rlEmpty follows the keywords, also when a row's delete empties them, while the list stays
        // visible so its footer remains reachable.
        searchStoreLatelyAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rlEmpty.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });

        // The footer is inflated without a parent and then handed to the list, which places it
        // after all keyword rows.
        View footer = getActivity().getLayoutInflater().inflate(R.layout.search_store_lately_list_footer, null, false);
        lvLately.addFooterView(footer);
        btnAutoSave = (Button)footer.findViewById(R.id.btnAutoSave);
        btnAutoSave.setOnClickListener(this);
        btnDeleteAll = (Button)footer.findViewById(R.id.btnDeleteAll);
        btnDeleteAll.setOnClickListener(this);
        // Sets the initial selected state before the first display.
        setAutoSaveBtn();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so keywords saved while another screen was open show up on
        // return.
        viewContent();
    }

    private void viewContent(){
        // Clearing and refilling the shared list, rather than creating a new one, keeps the
        // adapter pointing at the current data; the notify call then also runs the rlEmpty
        // observer.
        listData.clear();
        listData.addAll(searchStoreMgr.getSearchStoreKeywordDVOList());
        searchStoreLatelyAdapter.notifyDataSetChanged();
    }

    // Button state follows the stored auto-save preference
    private void setAutoSaveBtn(){
        btnAutoSave.setSelected(searchStoreMgr.getKeywordAutoSave());
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btnAutoSave:{
                // Reads the stored flag, writes its inverse, then re-reads it for the button, so
                // the button always mirrors what was stored.
                searchStoreMgr.setKeywordAutoSave(!searchStoreMgr.getKeywordAutoSave());
                setAutoSaveBtn();
            }break;
            case R.id.btnDeleteAll:{
                // After the delete-all statement, viewContent reloads from the database and
                // notifies the adapter, so the list and rlEmpty update together.
                searchStoreMgr.deleteSearchStoreAllToDB();
                viewContent();
            }break;
        }
    }
}
