/*
 * Lists the users the current user follows, fetched from the server page by page, and lets the
 * user unfollow them. onStart registers a WorkerHttp listener and requests the first page.
 * Pull-down repeats that request, while pull-up starts a next-page request that makeGetMoreListReq
 * prepares only when the server reports more rows. First-page responses replace listData and
 * next-page responses append to it, and the adapter shares that list. Unfollowing selected rows
 * after a confirmation, or one row through the adapter's click listener, triggers a full reload
 * when it succeeds.
 */
package net.fennovik.youke.ui.my.views;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.framework.protocols.GetUserFollowingListRes;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.my.WorkGetMyUserFollowingList;
import net.fennovik.youke.framework.works.my.WorkGetMyUserFollowingMoreList;
import net.fennovik.youke.framework.works.store.WorkDeleteLikeUser;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupConfirmCancel;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.my.adapters.MyFollowingAdapter;
import net.fennovik.youke.ui.store.activities.StoreUserReviewActivity;

public class MyFollowingFragment extends Fragment {
    private Handler handler = new Handler();

    private PullToRefreshListView listView;
    private MyFollowingAdapter myIveLikeduserFollowingAdapter;
    /**
     * The adapter gets this same list object, so clearing or appending here followed by
     * notifyDataSetChanged updates the rows shown.
     */
    private ArrayList<GetUserFollowingListRes.UserInfo> listData = new ArrayList<GetUserFollowingListRes.UserInfo>();

    private LinearLayout linearDelete;
    private Button btnDeleteList;

    /**
     * Holds the next-page request waiting for a pull-up; null when the last response reported no
     * more rows.
     */
    private WorkGetMyUserFollowingMoreList workGetMyUserFollowingMoreList;
    private TextView tvCnt, tvTotalCount;

    private MyProfileMgr myProfileMgr;

    /**
     * Number of the last page prepared for loading; 0 is the first page, and makeGetMoreListReq
     * raises it each time it builds a next-page request.
     */
    private int pageIdx = 0;
    /**
     * Only itemClickListener writes this, from the clicked view's tag.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_my_following_fragment, container, false);

        myProfileMgr = MyProfileMgr.getInstance(getActivity());
        myIveLikeduserFollowingAdapter = new MyFollowingAdapter(getActivity(), itemClickListener,listData);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(listItemClickListener);
        listView.setAdapter(myIveLikeduserFollowingAdapter);
        // BOTH allows pull-down and pull-up; makeGetMoreListReq switches to PULL_FROM_START once
        // no more pages remain.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIdx = 0;
                new WorkGetMyUserFollowingList(myProfileMgr.getYoukeId()).start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (workGetMyUserFollowingMoreList != null) {
                    workGetMyUserFollowingMoreList.start();
                } else {
                    // With no next-page request to run, the refresh is ended at once so the
                    // indicator does not keep spinning.
                    listView.onRefreshComplete();
                }

            }
        });
        btnDeleteList = (Button) view.findViewById(R.id.btnDeleteList);
        btnDeleteList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The popup message begins with the selection count, e.g. 3 selected rows give "3"
                // followed by the select_delete text.
                if(myIveLikeduserFollowingAdapter.getSelected() != null) {
                    // 삭제 확인 팝업
                    PopupConfirmCancel popup = new PopupConfirmCancel(getActivity(), "",
                            myIveLikeduserFollowingAdapter.getSelected().length + getString(R.string.select_delete),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // 삭제 호출
                                    String[] specificIdxs = myIveLikeduserFollowingAdapter.getSelected();
                                    if (specificIdxs != null) {
                                        deleteLikeStores(specificIdxs);
                                    }
                                }
                            });
                    popup.show();
                }
            }
        });
        // The empty layout is shown instead of the list whenever the adapter has no rows.
        listView.setEmptyView((RelativeLayout) view.findViewById(R.id.rlEmpty));
        linearDelete = (LinearLayout) view.findViewById(R.id.linearDelete);

        tvCnt = (TextView)view.findViewById(R.id.tvCnt);
        tvTotalCount = (TextView)view.findViewById(R.id.tvTotalCount);

        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
        // 서버에서 팔로잉한 사용자 리스트를 읽어온다.
        new WorkGetMyUserFollowingList(myProfileMgr.getYoukeId()).start();
    }

    @Override
    public void onStop() {
        super.onStop();
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }
    public int getListDataSize(){
        return listData.size();
    }
    /**
     * Each call flips both the delete bar's visibility and the adapter's edit mode together; with
     * no rows it does nothing.
     */
    public void setEditMode(){
        if(listData != null && listData.size() > 0){
            linearDelete.setVisibility((linearDelete.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
            myIveLikeduserFollowingAdapter.setEditMode();
        }
    }
    public boolean getEditMode(){
        return myIveLikeduserFollowingAdapter.getEditMode();
    }
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long l_position) {
            if (myIveLikeduserFollowingAdapter.getEditMode()) {
                // The pulled list places a header row before the data, so position 1 is listData
                // index 0. After each toggle tvCnt shows the selection count, or 0 when
                // getSelected returns null.
                myIveLikeduserFollowingAdapter.changeSelection(view,position - 1);

                String[] count = myIveLikeduserFollowingAdapter.getSelected();
                if (count != null) {
                    tvCnt.setText(String.valueOf(count.length));
                } else {
                    tvCnt.setText("0");
                }
            } else {
                GetUserFollowingListRes.UserInfo userInfo = listData.get(position - 1); // 리스트 헤더 row 만큼 보정

                // The host activity must be a YoukeBaseActivity. StoreUserReviewActivity is opened
                // with a review item carrying only the followed user's index, nickname, following
                // flag and image URL.
                YoukeBaseActivity base = (YoukeBaseActivity) getActivity();
                Intent intent = new Intent();
                GetStoreDetailReviewResListReviewItem item = new GetStoreDetailReviewResListReviewItem();
                item.setUserIdx(userInfo.getUserIdx());
                item.setNickname(userInfo.getNickname());
                item.setFollowingYn(userInfo.getFollowingYn());
                item.setUserImageURL(userInfo.getUserImageURL());

                intent.putExtra(GetStoreDetailReviewRes.INTENT_STORE_DETAIL_REVIEW_ITEM, item);

                base.gotoActivity(StoreUserReviewActivity.class, intent);
            }
        }
    };

    /**
     * All given user indexes go out in one unfollow request; its result is handled in
     * mWorkResultListener.
     */
    private void deleteLikeStores(String[] specificIdxs) {
        MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(getActivity());
        new WorkDeleteLikeUser(specificIdxs, myProfileMgr.getYoukeId()).start();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Outside edit mode this unfollows the row's user at once, without a confirmation
            // popup; in edit mode the row button does nothing.
            if(myIveLikeduserFollowingAdapter.getEditMode() == false){
                // The tag is used directly with the adapter's getItem, without the header offset
                // that listItemClickListener applies.
                position = (Integer)v.getTag();
                GetUserFollowingListRes.UserInfo item = (GetUserFollowingListRes.UserInfo)myIveLikeduserFollowingAdapter.getItem(position);

                String[] specificIdxs = new String[1];
                specificIdxs[0] =item.getUserIdx();

                deleteLikeStores(specificIdxs);
            }
        }
    };
    //팔로잉 목록 조회, 팔로잉 해제 요청의 응답
    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {

        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
            if (work instanceof WorkGetMyUserFollowingList) {
                if (state == State.Stop) {
                    WorkGetMyUserFollowingList theWork = (WorkGetMyUserFollowingList) work;
                    // A failed response leaves listData unchanged, but the refresh is ended either
                    // way.
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {// 응답 성공
                        ArrayList<GetUserFollowingListRes.UserInfo> listMyLikeReview = theWork.getResponse().getResult().getListFollowing();
                        String hasMore = theWork.getResponse().getResult().getHasMore();

                        tvTotalCount.setText(theWork.getResponse().getResult().getFollowingCount());

                        // Clearing and resetting the page before adding makes this first page
                        // replace the list; makeGetMoreListReq then moves pageIdx to 1 when more
                        // rows exist.
                        listData.clear();
                        pageIdx = 0;
                        invalidateList(listMyLikeReview);
                        makeGetMoreListReq(listMyLikeReview, hasMore);
                    }
                    listView.onRefreshComplete();
                }
            } else if (work instanceof WorkGetMyUserFollowingMoreList) {
                if (state == State.Stop) {
                    WorkGetMyUserFollowingMoreList theWork = (WorkGetMyUserFollowingMoreList) work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {// 응답 성공
                        ArrayList<GetUserFollowingListRes.UserInfo> listMyLikeReview = theWork.getResponse().getResult().getListFollowing();
                        String hasMore = theWork.getResponse().getResult().getHasMore();

                         // Next-page rows are appended after those already shown.
                         invalidateList(listMyLikeReview);
                        makeGetMoreListReq(listMyLikeReview, hasMore);
                    }
                    listView.onRefreshComplete();
                }
            } else if (work instanceof WorkDeleteLikeUser) {
                if (state == State.Stop) {
                    WorkDeleteLikeUser theWork = (WorkDeleteLikeUser) work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {// 응답 성공
                        // 팔로잉 목록을 서버에서 다시 읽어온다.
                        new WorkGetMyUserFollowingList(myProfileMgr.getYoukeId()).start();
                    }
                }
            }
        }
    };
    /**
     * Also ends the refresh, so on success the caller's later onRefreshComplete repeats it.
     */
    private void invalidateList(ArrayList<GetUserFollowingListRes.UserInfo> listFollowing) {
        listData.addAll(listFollowing);
        // 받아온 결과를 listview에 적용한다.
        myIveLikeduserFollowingAdapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }
    private void makeGetMoreListReq(ArrayList<GetUserFollowingListRes.UserInfo> listFeatured,String hasMore) {
        // 더 조회할 목록이 있는지 확인하여 더 조회할 목록이 있을 때만 요청 객체를 생성한다. 그렇지 않을 때는 목록을 pulldown 했을때만 갱신되도록 한다.
        if (StringUtils.getBoolean(hasMore)) {
            pageIdx++;
            // The request is only built here; onPullUpToRefresh starts it.
            workGetMyUserFollowingMoreList = new WorkGetMyUserFollowingMoreList(myProfileMgr.getYoukeId(), String.valueOf(pageIdx));
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            workGetMyUserFollowingMoreList = null;
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }
}
