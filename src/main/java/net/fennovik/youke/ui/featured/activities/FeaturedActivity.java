/*
 * Shows a featured content list in a fragment that can be filtered by category and sorted by
 * newest or popularity, each picked from a popup dialog. On each start the activity registers a
 * result listener with the shared HTTP worker and sends a category-list request. When that request
 * stops with an OK code, the category lists are rebuilt and each category is written to the
 * database through FeaturedMgr. Picking a popup entry updates its header label, stores the choice
 * in codeId or orderBy, and swaps in a new list fragment built from both values.
 */
package net.fennovik.youke.ui.featured.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetFeaturedCategoryListRes;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedCategoryList;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.activities.identify.YoukeRoot;
import net.fennovik.youke.ui.common.datas.PopupCategory;
import net.fennovik.youke.ui.common.popup.PopupFeaturedCategory;
import net.fennovik.youke.ui.featured.scenarios.FeaturedMgr;
import net.fennovik.youke.ui.featured.views.FeaturedListFragment;

public class FeaturedActivity extends YoukeBaseActivity implements YoukeRoot, View.OnClickListener {
    private static String TAG = FeaturedActivity.class.getSimpleName();
    /**
     * Handed to WorkerHttp together with the result listener in onStart.
     */
    private Handler handler;
    /**
     * Null means no category filter; only a popup pick other than entry 0 sets it.
     */
    private String codeId;
    /**
     * Raw server categories; entry i here matches popup position i+1 in categoryList.
     */
    private ArrayList<GetFeaturedCategoryListRes.FeaturedCategory> categoryListData;
    private ArrayList<PopupCategory> categoryList;
    private ArrayList<PopupCategory> sortList;
    /**
     * Starts as "newest" to match the sort entry that init marks as checked.
     */
    private String orderBy;

    public FeaturedActivity() {
        handler = new Handler();
        this.codeId = null;
        categoryListData = new ArrayList<>();
        categoryList = new ArrayList<>();
        sortList = new ArrayList<>();
        orderBy = "newest";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.featured_activity);
        init();
        // The first load runs with no category and "newest" order, before any category list has
        // arrived.
        viewContent(codeId, orderBy);
    }

    private void init(){
        LinearLayout linearCategory = (LinearLayout)findViewById(R.id.linearCategory);
        linearCategory.setOnClickListener(this);
        LinearLayout linearSort = (LinearLayout)findViewById(R.id.linearSort);
        linearSort.setOnClickListener(this);
        // Sort choices are fixed and local: position 0 is newest, position 1 is popularity.
        PopupCategory pc = new PopupCategory();
        pc.setIndex(0);
        pc.setName(getString(R.string.new_sort));
        pc.setCheck(true);
        pc.setCodeId("newest");
        sortList.add(pc);
        PopupCategory pc1 = new PopupCategory();
        pc1.setIndex(1);
        pc1.setName(getString(R.string.popularity_sort));
        pc1.setCheck(false);
        pc1.setCodeId("popularity");
        sortList.add(pc1);
    }

    public void viewContent(String codeId, String orderBy){

        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Every call builds a new fragment and replaces the old one, so any filter change reloads
        // the list from scratch.
        Fragment fragment = new FeaturedListFragment(codeId, "0", orderBy);
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
        // A fresh request is sent on every start; the listener clears both lists before
        // rebuilding, so repeated starts do not pile up entries.
        new WorkGetFeaturedCategoryList().start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters the listener added in onStart, so the two calls stay paired.
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.linearCategory:
                // categoryList stays empty until the first successful response, so the popup shows
                // whatever has loaded so far.
                PopupFeaturedCategory featuredPopup = new PopupFeaturedCategory(this, getString(R.string.popup_category_title_1), onCategoryClickListener, categoryList);
                featuredPopup.show();
                break;
            case R.id.linearSort:
                PopupFeaturedCategory sortPopup = new PopupFeaturedCategory(this, getString(R.string.popup_category_title_2), onSortClickListener, sortList);
                sortPopup.show();
                break;
        }
    }

    private DialogInterface.OnClickListener onCategoryClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Negative values are dialog button codes, not list positions, and are ignored.
            if (which >= 0) {
                TextView tvCategory = (TextView) findViewById(R.id.tvCategory);
                if(which == 0){
                    tvCategory.setText(getString(R.string.popup_category_title_1));
                } else {
                    tvCategory.setText(categoryList.get(which).getName());
                }
                codeId = null;
                // categoryList starts with the "all" entry, so categoryListData is shifted by one
                if (which > 0) {
                    // For example, which = 2 takes categoryListData.get(1), the second server
                    // category.
                    codeId = categoryListData.get(which-1).getCodeId();
                }
                // orderBy is kept, so the chosen sort survives a category change.
                viewContent(codeId, orderBy);

            }
        }
    };

    private void invalidateList(ArrayList<GetFeaturedCategoryListRes.FeaturedCategory> listData){

        // The caller clears both lists first; without that, every response would append
        // duplicates.
        categoryListData.addAll(listData);
        FeaturedMgr featuredMgr = FeaturedMgr.getInstance(this);
        PopupCategory pc = new PopupCategory();
        pc.setIndex(0);
        pc.setName(getString(R.string.content_total));
        pc.setCheck(true);
        // The "all" entry has no codeId and is always inserted first, so positions of server
        // categories start at 1.
        categoryList.add(pc);
        featuredMgr.insertAndUpdateFeaturedCategoryToDB("F00000", getString(R.string.content_total));
        for(int i = 0; i < categoryListData.size(); i++){
            PopupCategory pc1 = new PopupCategory();
            pc1.setIndex(i);
            pc1.setCodeId(categoryListData.get(i).getCodeId());
            pc1.setName(categoryListData.get(i).getCodeIdName());
            pc1.setCheck(false);
            categoryList.add(pc1);
            // Each server category is also written through FeaturedMgr, alongside the "all" entry
            // stored above.
            featuredMgr.insertAndUpdateFeaturedCategoryToDB(categoryListData.get(i).getCodeId(), categoryListData.get(i).getCodeIdName());
        }
    }

    private DialogInterface.OnClickListener onSortClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which >= 0) {
                TextView tvSort = (TextView)findViewById(R.id.tvSort);
                if(which == 0){
                    tvSort.setText(getString(R.string.popup_category_title_2));
                } else {
                    tvSort.setText(sortList.get(which).getName());
                }

                // For example, which = 1 sets orderBy to "popularity"; codeId is left unchanged,
                // so the category filter is preserved.
                orderBy = sortList.get(which).getCodeId();
                viewContent(codeId, orderBy);
            }
        }
    };

    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
            // Other works reported through WorkerHttp are ignored here.
            if (work instanceof WorkGetFeaturedCategoryList) {
                if (state == State.Stop) {
                    WorkGetFeaturedCategoryList theWork = (WorkGetFeaturedCategoryList) work;
                    // A non-OK code leaves the previously loaded lists untouched.
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        ArrayList<GetFeaturedCategoryListRes.FeaturedCategory> listData = theWork.getResponse().getResult().getListFeaturedCategory();
                        categoryListData.clear();
                        categoryList.clear();
                        invalidateList(listData);
                    }
                }
            }
        }
    };

}
