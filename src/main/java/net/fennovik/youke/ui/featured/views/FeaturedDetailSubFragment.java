package net.fennovik.youke.ui.featured.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailRes;
import net.fennovik.youke.ui.common.views.NestedListView;
import net.fennovik.youke.ui.featured.adapters.FeaturedDetailSubListAdapter;

/**
 * Lists the detail entries of a featured item in a NestedListView. The list given to the
 * constructor goes to the adapter as is; the no-argument constructor leaves it empty, unless the
 * system recreates the fragment, which gets it back from its saved state.
 */
public class FeaturedDetailSubFragment extends Fragment {

    private NestedListView listView;
    private FeaturedDetailSubListAdapter featuredAdapter;

    private ArrayList<GetFeaturedDetailRes.FeaturedDetail> listData = new ArrayList<>();

    public FeaturedDetailSubFragment() {
    }

    public FeaturedDetailSubFragment(ArrayList<GetFeaturedDetailRes.FeaturedDetail> listData) {
        this.listData = listData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment that the system recreates gets its list back from the state saved below.
        if (savedInstanceState != null) listData = savedInstanceState.getParcelableArrayList("listData");
        View view = inflater.inflate(R.layout.featured_detail_sub_fragment, container, false);
        init(view);

        return view;
    }

    /**
     * A new adapter is built on every onCreateView, so a recreated view shows the same listData
     * again.
     */
    private void init(View view){
        featuredAdapter = new FeaturedDetailSubListAdapter(getActivity(), listData);
        listView = (NestedListView) view.findViewById(R.id.listView);
        listView.setAdapter(featuredAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("listData", listData);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
