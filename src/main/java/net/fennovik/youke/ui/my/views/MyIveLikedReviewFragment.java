/*
 * Shows the user's liked reviews in a pull-to-refresh list, filtered by a store category picked
 * from a popup in the top bar, and lets the user select rows in edit mode and delete them. Each
 * load is an asynchronous work: a first-page request replaces the list, and each successful page
 * prepares a follow-up request, keyed on the last row's rownum, that a pull-up starts. All results
 * come back through one listener, which is registered with WorkerHttp only between onStart and
 * onStop. selectedIdx and categoryList together pick the category used by every reload and page
 * request.
 */
package net.fennovik.youke.ui.my.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetMyLikeReviewListRes.ListMyLikeReview;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.my.WorkGetMyLikeReviewList;
import net.fennovik.youke.framework.works.my.WorkGetMyLikeReviewMoreList;
import net.fennovik.youke.framework.works.store.WorkDeleteLikeReview;
import net.fennovik.youke.ui.common.datas.PopupCategory;
import net.fennovik.youke.ui.common.popup.PopupConfirmCancel;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.my.adapters.MyIveLikedReviewAdapter;

public class MyIveLikedReviewFragment extends Fragment {

    /**
     * Passed along with the result listener to WorkerHttp in onStart.
     */
    private Handler handler = new Handler();

    private MyIveLikedTopCategoryBarView myIveLikedTopCategoryBarView;

    private MyIveLikedReviewAdapter myIveLikedReviewAdapter;

    private PullToRefreshListView listView;

    /**
     * Position in categoryList. It starts at 0, the entry checked by default, and sets which
     * category's seq value every list request sends.
     */
    private int selectedIdx;

    private ArrayList<PopupCategory> categoryList = new ArrayList<>();

    private ArrayList<ListMyLikeReview> listData = new ArrayList<>();

    private TextView tvCnt;

    private LinearLayout linearDelete;

    /**
     * Next-page request built by makeGetMoreListReq. It is null once the server reports no more
     * rows, and a pull-up starts it.
     */
    private WorkGetMyLikeReviewMoreList workGetMyLikeReviewMoreList;

    private DialogInterface.OnClickListener onCategoryClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Negative values are DialogInterface button constants rather than list positions, so
            // they are ignored.
            if (which >= 0) {
                selectedIdx = which;

                // Position 0 shows the generic category title, the same text set in onCreateView;
                // any other position shows that category's own name.
                if (which == 0) {
                    myIveLikedTopCategoryBarView.setCategoryText(getActivity().getString(R.string.popup_store_main_category));
                } else {
                    myIveLikedTopCategoryBarView.setCategoryText(categoryList.get(which).getName());
                }

                // The request sends the category's seq value from store_category_seq, not its list
                // position.
                new WorkGetMyLikeReviewList(String.valueOf(categoryList.get(selectedIdx).getIndex())).start();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.my_iveliked_review_fragment, container, false);

        myIveLikedTopCategoryBarView = (MyIveLikedTopCategoryBarView) view.findViewById(R.id.myIveLikedTopCategoryBarView);

        categoryList.clear();

        String[] storeCategory = getResources().getStringArray(R.array.store_category);

        for (int i = 0; i < storeCategory.length; i++) {
            PopupCategory item = new PopupCategory();
            // store_category_seq needs at least as many entries as store_category, or this index
            // throws ArrayIndexOutOfBoundsException.
            item.setIndex(getResources().getIntArray(R.array.store_category_seq)[i]);
            item.setName(storeCategory[i]);
            item.setCheck(false);
            // Only the first entry starts checked, which matches selectedIdx starting at 0.
            item.setCheck(i == 0 ? true : false);

            categoryList.add(item);
        }

        myIveLikedTopCategoryBarView.setCategoryList(categoryList);
        myIveLikedTopCategoryBarView.setCategoryClickListener(onCategoryClickListener);
        myIveLikedTopCategoryBarView.setPopupTitle(getActivity().getString(R.string.popup_store_main_category));
        myIveLikedTopCategoryBarView.setCategoryText(getActivity().getString(R.string.popup_store_main_category));

        myIveLikedReviewAdapter = new MyIveLikedReviewAdapter(getActivity(), listData);

        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView.setAdapter(myIveLikedReviewAdapter);
        // Both directions are enabled at first; makeGetMoreListReq narrows this to PULL_FROM_START
        // when the server reports no further page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setScrollingWhileRefreshingEnabled(false);
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new WorkGetMyLikeReviewList(String.valueOf(categoryList.get(selectedIdx).getIndex())).start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (workGetMyLikeReviewMoreList != null) {
                    workGetMyLikeReviewMoreList.start();
                } else {
                    // With no next page prepared, this still ends the pull-up so the footer
                    // indicator does not stay spinning.
                    listView.onRefreshComplete();
                }
            }
        });

        listView.setOnItemClickListener(listItemClickListener);
        // The empty layout shows whenever the adapter has no rows.
        listView.setEmptyView((RelativeLayout) view.findViewById(R.id.rlEmpty));

        linearDelete = (LinearLayout) view.findViewById(R.id.linearDelete);


        Button btnDeleteList = (Button) view.findViewById(R.id.btnDeleteList);
        btnDeleteList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The adapter returns null when nothing is selected, so no popup opens; otherwise
                // the message is formatted with the number of selected entries.
                if (myIveLikedReviewAdapter.getSelected() != null) {
                    PopupConfirmCancel popup = new PopupConfirmCancel(getActivity(), "",
                            String.format(getString(R.string.select_delete_confirm), myIveLikedReviewAdapter.getSelected().length),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The selection is read again at confirm time, so the delete
                                    // uses whatever is selected when the user confirms.
                                    String[] specificIdxs = myIveLikedReviewAdapter.getSelected();
                                    if (specificIdxs != null) {
                                        deleteLikeReviews(specificIdxs);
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

    @Override
    public void onStart() {
        super.onStart();

        // The listener is registered before the request below starts, so that request's result
        // reaches this fragment.
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);

        // Every onStart reloads the first page for the current category, replacing whatever was
        // shown.
        new WorkGetMyLikeReviewList(String.valueOf(categoryList.get(selectedIdx).getIndex())).start();
    }

    @Override
    public void onStop() {
        super.onStop();

        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }

    private void deleteLikeReviews(String[] specificIdxs) {

        MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(getActivity());

        // Sends the selected ids with the user's id from MyProfileMgr; the WorkDeleteLikeReview
        // branch of mWorkResultListener handles the reply.
        new WorkDeleteLikeReview(specificIdxs, myProfileMgr.getYoukeId()).start();
    }

    public void setEditMode() {
        // With an empty list nothing toggles, so the delete bar stays as it is.
        if (listData != null && listData.size() > 0) {
            // Flips the delete bar between GONE and VISIBLE at the same moment the adapter toggles
            // its own edit mode, keeping the two in step.
            linearDelete.setVisibility(linearDelete.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            myIveLikedReviewAdapter.setEditMode();
        }
    }

    public int getListDataSize() {
        return listData.size();
    }


    public boolean getEditMode() {
        return myIveLikedReviewAdapter.getEditMode();
    }

    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {

        @Override
        public void OnWorkState(Worker worker, Work work, State workState) {

            // 찜한 후기 리스트 갯수
            if (work instanceof WorkGetMyLikeReviewList) {
                // Only the Stop state carries a finished response; every other state is ignored.
                if (workState == State.Stop) {
                    WorkGetMyLikeReviewList theWork = (WorkGetMyLikeReviewList) work;

                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        ArrayList<ListMyLikeReview> listMyLikeReviews = theWork.getResponse().getResult().getListReview();
                        String hasMore = theWork.getResponse().getResult().getHasMore();

                        myIveLikedTopCategoryBarView.setItemCount(theWork.getResponse().getResult().getReviewCount());

                        // Clearing before appending makes a first-page result replace the list,
                        // whereas a more-list result is appended.
                        listData.clear();

                        invalidateList(listMyLikeReviews);

                        makeGetMoreListReq(listMyLikeReviews, hasMore);
                    } else {
                        // On a non-OK code the current rows stay as they are; only the refresh
                        // indicator is ended.
                        listView.onRefreshComplete();
                    }
                }
            }
            // 찜한 후기 리스트
            else if (work instanceof WorkGetMyLikeReviewMoreList) {
                if (workState == State.Stop) {
                    WorkGetMyLikeReviewMoreList theWork = (WorkGetMyLikeReviewMoreList) work;

                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        ArrayList<ListMyLikeReview> listMyLikeReviews = theWork.getResponse().getResult().getListReview();
                        String hasMore = theWork.getResponse().getResult().getHasMore();

                        // Appends to the rows already loaded without clearing them.
                        invalidateList(listMyLikeReviews);

                        makeGetMoreListReq(listMyLikeReviews, hasMore);
                    } else {
                        listView.onRefreshComplete();
                    }
                }
            }
            // 찜한 후기 삭제
            else if (work instanceof WorkDeleteLikeReview) {
                if (workState == State.Stop) {
                    WorkDeleteLikeReview theWork = (WorkDeleteLikeReview) work;

                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        // After a successful delete the first page is reloaded. listData still
                        // holds the old rows at this point, so setEditMode toggles the bar and the
                        // adapter out of the edit mode the delete came from.
                        new WorkGetMyLikeReviewList(String.valueOf(categoryList.get(selectedIdx).getIndex())).start();

                        setEditMode();
                    }
                }
            }

        }

    };

    private void invalidateList(ArrayList<ListMyLikeReview> listMyLikeReviews) {
        // The adapter wraps the same listData instance, so adding to it and notifying is enough to
        // refresh the rows.
        listData.addAll(listMyLikeReviews);
        myIveLikedReviewAdapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    private void makeGetMoreListReq(ArrayList<ListMyLikeReview> listMyLikeReviews, String hasMore) {
        // The server's hasMore string is read through StringUtils.getBoolean. For example, if the
        // last row has rownum 20, the next request is built with 20 and the same category seq.
        if (StringUtils.getBoolean(hasMore)) {
            ListMyLikeReview listReview = listMyLikeReviews.get(listMyLikeReviews.size() - 1);

            workGetMyLikeReviewMoreList = new WorkGetMyLikeReviewMoreList(String.valueOf(categoryList.get(selectedIdx).getIndex()),
                    listReview.getRownum());

            // Pull-up is turned back on in case an earlier page had switched it off.
            listView.setMode(Mode.BOTH);
        } else {
            workGetMyLikeReviewMoreList = null;
            listView.setMode(Mode.PULL_FROM_START);
        }
    }

    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            if (myIveLikedReviewAdapter.getEditMode()) {
                // Position is offset by one because the pull-to-refresh list counts its header row
                // as position 0.
                myIveLikedReviewAdapter.changeSelection(view, position - 1);

                String[] count = myIveLikedReviewAdapter.getSelected();

                // Shows how many rows are selected, or "0" when the adapter returns null.
                if (count != null)
                    tvCnt.setText(String.valueOf(count.length));
                else
                    tvCnt.setText("0");
            }

        }

    };
}
