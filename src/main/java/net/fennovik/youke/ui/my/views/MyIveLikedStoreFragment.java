/*
 * Lists the stores the user has liked, with pull-to-refresh paging, an area filter chosen from the
 * category bar and a multi-select delete mode. Requests run as Work objects that start on their
 * own. Their results come back through mWorkResultListener, which is registered with the
 * WorkerHttp singleton only between onStart and onStop. A first-page result clears listData and
 * refills it, while a next-page result appends to it. Either way, makeGetMoreListReq then prepares
 * the following page from the last row's rownum. storeReq is one object shared by every request,
 * so its rownum and area filter carry over from one call to the next.
 */
package net.fennovik.youke.ui.my.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.DeleteLikeRes;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.my.WorkGetMyLikeStoreList;
import net.fennovik.youke.framework.works.my.WorkGetMyLikeStoreMoreList;
import net.fennovik.youke.framework.works.store.WorkDeleteLikeStore;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.datas.PopupCategory;
import net.fennovik.youke.ui.common.popup.PopupConfirmCancel;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;
import net.fennovik.youke.ui.store.adapters.StoreAdapter;

public class MyIveLikedStoreFragment extends Fragment {
    private MyIveLikedTopCategoryBarView myIveLikedTopCategoryBarView;
    /**
     * Created when the fragment is constructed and handed to WorkerHttp together with the result
     * listener in onStart.
     */
    private Handler handler = new Handler();
    private ArrayList<PopupCategory> categoryList = new ArrayList<>();
    /**
     * Rows shown in the list; the same list is given to StoreAdapter and is indexed by item
     * clicks, and each change to it is followed by notifyDataSetChanged.
     */
    private ArrayList<GetStoreListRes.Store> listData = new ArrayList<>();

    /**
     * Next-page request prepared by makeGetMoreListReq; it is null when the last result reported
     * no more pages, which makes a pull-up finish at once.
     */
    private WorkGetMyLikeStoreMoreList workGetMyLikeStoreMoreList;
    private PullToRefreshListView listView;
    private StoreAdapter storeAdapter;
    private TextView tvCnt;
    private LinearLayout linearDelete;

    /**
     * Reused for every list request: rownum "0" asks for the first page, and any other value is
     * the rownum of the last row shown, used to fetch the next page.
     */
    private GetStoreListReq.StoreReq storeReq = new GetStoreListReq.StoreReq();
    /**
     * Area filter kept across onStart reloads; it is reset to All on each view creation.
     */
    private String selectedAreaSeq = GetStoreListReq.YoukeCupnAreaSeq.All.toString();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.my_iveliked_sotre_fragment, container, false);

        myIveLikedTopCategoryBarView = (MyIveLikedTopCategoryBarView) view.findViewById(R.id.myIveLikedTopCategoryBarView);
        String[] storeCategory = getResources().getStringArray(R.array.store_category);
        // categoryList is a field that outlives the view, so it is cleared before being rebuilt
        // from resources, and the filter returns to All with it.
        categoryList.clear();
        selectedAreaSeq = GetStoreListReq.YoukeCupnAreaSeq.All.toString();
        for (int i = 0; i < storeCategory.length; i++) {
            PopupCategory item = new PopupCategory();
            // Each entry's index is the number at the same position in store_category_seq, so that
            // array needs at least as many items as store_category; only entry 0 starts checked.
            item.setIndex(getResources().getIntArray(R.array.store_category_seq)[i]);
            item.setName(storeCategory[i]);
            item.setCheck(false);
            item.setCheck(i == 0);
            categoryList.add(item);
        }

        // set popup
        myIveLikedTopCategoryBarView.setCategoryList(categoryList);
        myIveLikedTopCategoryBarView.setCategoryClickListener(onCategoryClickListener);
        myIveLikedTopCategoryBarView.setPopupTitle(getActivity().getString(R.string.popup_store_main_category));
        myIveLikedTopCategoryBarView.setCategoryText(getActivity().getString(R.string.popup_store_main_category));
        storeAdapter = new StoreAdapter(getActivity(), listData);

        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView.setAdapter(storeAdapter);
        // BOTH allows pull-down for a reload and pull-up for the next page; makeGetMoreListReq
        // narrows this to pull-down only when no page is left.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setScrollingWhileRefreshingEnabled(false);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from the first page while keeping the current area filter.
                storeReq.setRownum("0");
                new WorkGetMyLikeStoreList(storeReq).start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (workGetMyLikeStoreMoreList != null) {
                    workGetMyLikeStoreMoreList.start();
                } else {
                    // Nothing more to load, so the pull-up spinner is stopped right away instead
                    // of waiting for a result.
                    listView.onRefreshComplete();
                }
            }
        });

        listView.setOnItemClickListener(listItemClickListener);
        listView.setEmptyView((RelativeLayout) view.findViewById(R.id.rlEmpty));

        linearDelete = (LinearLayout) view.findViewById(R.id.linearDelete);
        Button btnDeleteList = (Button) view.findViewById(R.id.btnDeleteList);
        btnDeleteList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null selection opens no popup; otherwise the number of selected stores fills
                // the confirm message.
                if (storeAdapter.getSelected() != null) {
                    PopupConfirmCancel popup = new PopupConfirmCancel(getActivity(), "",
                            String.format(getString(R.string.select_delete_confirm), storeAdapter.getSelected().length),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The selection is read again when the user confirms, and its
                                    // entries are sent as the stores to unlike.
                                    String[] specificIdxs = storeAdapter.getSelected();

                                    if (specificIdxs != null) {
                                        deleteLikeStores(specificIdxs);
                                    }
                                }
                            });
                    popup.show();
                }
            }
        });

        tvCnt = (TextView) view.findViewById(R.id.tvCnt);


        return view;
    }

    public void onStart() {
        super.onStart();
        // Results are only handled between onStart and onStop. Each start reloads the first page
        // with the area filter currently chosen in the category bar.
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);

        // rownum is reset because an earlier next-page setup may have left it at a later row.
        storeReq.setRownum("0");
        storeReq.setYoukeCupnAreaSeq(selectedAreaSeq);
        new WorkGetMyLikeStoreList(storeReq).start();
    }

    public void onStop() {
        super.onStop();
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }

    private DialogInterface.OnClickListener onCategoryClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A negative which is ignored. Entry 0 shows the generic title instead of its own
            // name. The entry's index, its area number from store_category_seq, is sent as the
            // area filter.
            if (which >= 0) {
                if (which == 0) {
                    myIveLikedTopCategoryBarView.setCategoryText(getActivity().getString(R.string.popup_store_main_category));
                } else {
                    myIveLikedTopCategoryBarView.setCategoryText(categoryList.get(which).getName());
                }

                storeReq.setRownum("0");
                selectedAreaSeq = String.valueOf(categoryList.get(which).getIndex());
                storeReq.setYoukeCupnAreaSeq(selectedAreaSeq);

                new WorkGetMyLikeStoreList(storeReq).start();
            }
        }
    };

    /**
     * Sends the selected entries with the user id from MyProfileMgr; the list is refreshed only
     * once the result reaches mWorkResultListener.
     */
    private void deleteLikeStores(String[] specificIdxs) {
        MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(getActivity());
        new WorkDeleteLikeStore(specificIdxs, myProfileMgr.getYoukeId()).start();
    }

    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In edit mode a tap toggles the row's selection and updates tvCnt with the selected
            // count (0 for a null selection) instead of opening the store.
            if (storeAdapter.getEditMode()) {
                // position - 1 maps the tapped row to its listData index, as position 0 is taken
                // by the row the pull-to-refresh list places above the data; the first store
                // arrives as position 1 and is read as listData.get(0).
                storeAdapter.changeSelection(view, position - 1);
                String[] count = storeAdapter.getSelected();

                if (count != null) {
                    tvCnt.setText(String.valueOf(count.length));
                } else {
                    tvCnt.setText("0");
                }

            } else {
                // The hosting activity must be a YoukeBaseActivity; the tapped store goes to
                // StoreDetailActivity as a Parcelable extra.
                YoukeBaseActivity base = (YoukeBaseActivity) getActivity();

                Intent intent = new Intent();
                intent.putExtra(GetStoreListRes.INTENT_STORE_RES_ITEM, (Parcelable) listData.get(position - 1));
                base.gotoActivity(StoreDetailActivity.class, intent);
            }

        }
    };

    public void setEditMode() {
        // With an empty list the call does nothing, so edit mode cannot be entered with no rows;
        // otherwise the delete bar visibility and the adapter's edit mode are flipped together.
        if (listData != null && listData.size() > 0) {
            linearDelete.setVisibility(linearDelete.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            storeAdapter.setEditMode();

        }
    }

    public int getListDataSize() {
        return listData.size();
    }

    public boolean getEditMode() {
        return storeAdapter.getEditMode();
    }

    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
            // Each branch acts only on the Stop state; a non-OK response just ends the refresh
            // spinner and leaves the rows as they were.
            if (work instanceof WorkGetMyLikeStoreList) {
                if (state == State.Stop) {
                    ArrayList<GetStoreListRes.Store> listStore;
                    String hasMore;
                    WorkGetMyLikeStoreList theWork = (WorkGetMyLikeStoreList) work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        listStore = theWork.getResponse().getResult().getListShop();
                        hasMore = theWork.getResponse().getResult().getHasMore();

                        // The bar's count comes from the response's shop count rather than from
                        // the size of listData.
                        myIveLikedTopCategoryBarView.setItemCount(theWork.getResponse().getResult().getShopCount());
                        // First-page result: old rows are cleared before adding, whereas the
                        // next-page branch below appends.
                        listData.clear();
                        invalidateList(listStore);
                        // Must follow invalidateList, which tests for rownum "0" to spot a first
                        // page, while this call moves rownum to the last row.
                        makeGetMoreListReq(listStore, hasMore);

                    } else {
                        listView.onRefreshComplete();
                    }
                }

            } else if (work instanceof WorkGetMyLikeStoreMoreList) {
                if (state == State.Stop) {
                    ArrayList<GetStoreListRes.Store> listStore;
                    String hasMore;
                    WorkGetMyLikeStoreMoreList theWork = (WorkGetMyLikeStoreMoreList) work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        listStore = theWork.getResponse().getResult().getListShop();
                        hasMore = theWork.getResponse().getResult().getHasMore();

                        invalidateList(listStore);
                        makeGetMoreListReq(listStore, hasMore);
                    } else {
                        listView.onRefreshComplete();
                    }
                }
            } else if (work instanceof WorkDeleteLikeStore) {
                // Reacts to any WorkDeleteLikeStore that stops while this listener is registered,
                // not only ones started from this fragment.
                if (state == State.Stop) {
                    WorkDeleteLikeStore theWork = (WorkDeleteLikeStore) work;

                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {

                        // After a multi-delete the first page is reloaded and setEditMode toggles
                        // the delete bar; listData still holds the old rows at that moment, so
                        // setEditMode's empty check passes.
                        if (storeAdapter.getEditMode()) {
                            storeReq.setRownum("0");
                            new WorkGetMyLikeStoreList(storeReq).start();

                            setEditMode();
                        } else {
                            // Outside edit mode the list reloads only when the result's like flag
                            // equals "N".
                            DeleteLikeRes.LikeResult item = theWork.getResponse().getResult();

                            if (item.getLikeYn().equals("N")) {
                                storeReq.setRownum("0");
                                new WorkGetMyLikeStoreList(storeReq).start();
                            }
                        }

                    }
                }
            }
        }
    };

    private void invalidateList(ArrayList<GetStoreListRes.Store> listStore) {
        listData.addAll(listStore);
        // rownum is still "0" only for first-page results, because makeGetMoreListReq runs
        // afterwards; so the list jumps to the top after a reload but keeps its place when a page
        // is appended.
        if (storeReq.getRownum().equals("0") && listStore.size() > 0) {
            listView.getRefreshableView().setSelection(0);
        }
        storeAdapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    private void makeGetMoreListReq(ArrayList<GetStoreListRes.Store> listStore, String hasMore) {
        // If the last row of this page has rownum "20", storeReq's rownum becomes "20" and the
        // next pull-up sends it as the start; when hasMore is false, pull-up is turned off and the
        // prepared work is dropped.
        if (StringUtils.getBoolean(hasMore)) {
            GetStoreListRes.Store review = listStore.get(listStore.size() - 1);
            storeReq.setRownum(review.getRownum());
            workGetMyLikeStoreMoreList = new WorkGetMyLikeStoreMoreList(storeReq);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            workGetMyLikeStoreMoreList = null;
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }
}
