/*
 * Shows one user's store reviews in a pull-to-refresh list, with that user's picture, nickname and
 * a follow button. onStart registers a result listener with WorkerHttp and asks for the first
 * page, and onStop removes it. Each finished work comes back through that listener, which refills
 * or extends the shared listData behind the adapter, prepares the next-page request, or updates
 * the follow state. The review item given at construction supplies the user index for every
 * request and is saved and restored across recreation.
 */
package net.fennovik.youke.ui.store.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.DeleteLikeRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.framework.protocols.SetLikeRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.store.WorkDeleteLikeReview;
import net.fennovik.youke.framework.works.store.WorkDeleteLikeUser;
import net.fennovik.youke.framework.works.store.WorkDeleteShopReview;
import net.fennovik.youke.framework.works.store.WorkGetStoreDetailReviewList;
import net.fennovik.youke.framework.works.store.WorkGetStoreDetailReviewList.GetType;
import net.fennovik.youke.framework.works.store.WorkGetStoreDetailReviewMoreList;
import net.fennovik.youke.framework.works.store.WorkLikeReview;
import net.fennovik.youke.framework.works.store.WorkLikeUser;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.store.adapters.StoreDetailReviewAdapter;

public class StoreUserReviewFragment extends Fragment {

    /**
     * Handed to WorkerHttp together with the result listener in onStart.
     */
    private Handler handler = new Handler();

    /**
     * The review whose author is shown; its user index keys every list request, and its following
     * flag drives the follow button.
     */
    private GetStoreDetailReviewResListReviewItem review;
    private MyProfileMgr myProfileMgr;
    /**
     * Prepared request for the next page, built after each successful load; null means there is
     * nothing more to fetch.
     */
    private WorkGetStoreDetailReviewMoreList workGetStoreDetailReviewMoreList;
    private StoreDetailReviewAdapter storeDetailReviewAdapter;
    /**
     * Backing list shared with the adapter; a full reload clears it, while a next-page load only
     * appends to it.
     */
    private ArrayList<GetStoreDetailReviewResListReviewItem> listData = new ArrayList<GetStoreDetailReviewResListReviewItem>();
    private PullToRefreshListView listView;
    private RelativeLayout rlEmpty;
    private Button btnLikeUser;

    /**
     * Used when the system recreates the fragment, in which case review comes back from the saved
     * state in onCreateView.
     */
    public StoreUserReviewFragment() { }

    public StoreUserReviewFragment(GetStoreDetailReviewResListReviewItem review) {
        this.review = review;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment that the system recreates gets its review back from the state saved below.
        if (savedInstanceState != null) review = savedInstanceState.getParcelable(GetStoreDetailReviewRes.INTENT_STORE_DETAIL_REVIEW_ITEM);

        View view = inflater.inflate(R.layout.store_user_review_fragment, container, false);

        myProfileMgr = MyProfileMgr.getInstance(getActivity());

        storeDetailReviewAdapter = new StoreDetailReviewAdapter(getActivity(), listData);
        listView = (PullToRefreshListView)view.findViewById(R.id.listView);
        listView.setAdapter(storeDetailReviewAdapter);
        // BOTH allows pull-down and pull-up at first; makeGetMoreListReq narrows this to pull-down
        // only once the server reports no further pages.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 새로고침
                new WorkGetStoreDetailReviewList(null, myProfileMgr.getYoukeId(), review.getUserIdx(), String.valueOf(0), GetType.User).start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 더보기
                if(workGetStoreDetailReviewMoreList != null)
                    workGetStoreDetailReviewMoreList.start();
                else
                    listView.onRefreshComplete();
            }
        });

        rlEmpty = (RelativeLayout) view.findViewById(R.id.rlEmpty);

        ImageView ivUser = (ImageView)view.findViewById(R.id.ivUser);
        ImageLoaderMgr imgLoader = ImageLoaderMgr.getInstance(getActivity());
        String url = review.getUserImageURL();
        if(StringUtils.isEmpty(url) == false)
            imgLoader.DisplayRoundImage(getActivity(), url, ivUser, R.drawable.icon_profile);
        else
            ivUser.setImageResource(R.drawable.icon_profile);

        TextView tvNickname = (TextView)view.findViewById(R.id.tvNickname);
        tvNickname.setText(review.getNickname());

        btnLikeUser = (Button)view.findViewById(R.id.btnLikeUser);
        btnLikeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginMgr loginMgr = LoginMgr.getInstance(getActivity());
                MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(getActivity());
                // Follow and unfollow are only sent for a logged-in user; otherwise a login prompt
                // is shown and nothing is requested.
                if(loginMgr.isLogined() == true) {

                    // The current flag picks the request, so a click follows an unfollowed user
                    // and unfollows a followed one; the result handler updates the flag so the
                    // next click picks the opposite request.
                    if(review.getFollowingYn() == false) {
                        // 좋아요 처리한다.
                        new WorkLikeUser(review, myProfileMgr.getYoukeId()).start();
                    }
                    else {
                        // 좋아요 해제 처리한다.
                        String[] specificIdxs = new String[1];
                        specificIdxs[0] = review.getUserIdx();
                        new WorkDeleteLikeUser(specificIdxs, myProfileMgr.getYoukeId()).start();
                    }
                }
                else {
                    // 로그인이 되어 있지 않으면, 로그인 확인 팝업을 띄운다.
                    PopupConfirmLogin popupConfirmLogin = new PopupConfirmLogin(getActivity());
                    popupConfirmLogin.show();
                }
            }
        });
        btnLikeUser.setSelected(review.getFollowingYn());

        // Viewing your own reviews hides the follow button, since it compares the logged-in id
        // with the review author.
        if(myProfileMgr.getYoukeId().equals(review.getUserIdx()))
            btnLikeUser.setVisibility(View.GONE);
        else
            btnLikeUser.setVisibility(View.VISIBLE);


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);

        // Loads the first page each time the fragment becomes visible, after the listener is
        // registered, so the result is not missed.
        new WorkGetStoreDetailReviewList(null, myProfileMgr.getYoukeId(), review.getUserIdx(), String.valueOf(0), GetType.User).start();
    }

    @Override
    public void onStop() {
        super.onStop();

        // With the listener removed, results arriving while the fragment is stopped do not touch
        // its views.
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }


    /**
     * Routes finished works by type; only a work that reports State.Stop with RESPONSE_OK changes
     * data, and the two list works also stop the refresh spinner for every state they report.
     */
    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
            if (work instanceof WorkGetStoreDetailReviewList) {

                if(state == State.Stop) {
                    WorkGetStoreDetailReviewList theWork = (WorkGetStoreDetailReviewList)work;
                    if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        ArrayList<GetStoreDetailReviewResListReviewItem> listReview = theWork.getResponse().getResult().getListReview();
                        String hasMore = theWork.getResponse().getResult().getHasMore();

                        // A full load replaces the list, so old rows are cleared before the new
                        // page is added; a null list leaves the adapter empty and drops any
                        // next-page request.
                        listData.clear();
                        if(listReview != null) {
                            invalidateList(listReview);
                            makeGetMoreListReq(listReview, hasMore);
                        }
                        else {
                            storeDetailReviewAdapter.notifyDataSetChanged();
                            workGetStoreDetailReviewMoreList = null;
                        }
                    }
                }

                listView.onRefreshComplete();
            }
            else if (work instanceof WorkGetStoreDetailReviewMoreList) {

                if(state == State.Stop) {
                    WorkGetStoreDetailReviewMoreList theWork = (WorkGetStoreDetailReviewMoreList)work;
                    if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        ArrayList<GetStoreDetailReviewResListReviewItem> listReview = theWork.getResponse().getResult().getListReview();
                        String hasMore = theWork.getResponse().getResult().getHasMore();

                        // A next page appends to the rows already shown and does not clear them.
                        if(listReview != null) {
                            invalidateList(listReview);
                            makeGetMoreListReq(listReview, hasMore);
                        }
                    }
                }

                listView.onRefreshComplete();
            }
            else if(work instanceof WorkLikeReview) {

                if(state == State.Stop) {
                    WorkLikeReview theWork = (WorkLikeReview)work;
                    if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        SetLikeRes.LikeResult item = theWork.getResponse().getResult();
                        // The new like flag from the server is handed to the adapter to redraw the
                        // affected cell.
                        storeDetailReviewAdapter.invalidateListCell(item.getLikeYn());
                    }
                }
            }
            else if(work instanceof WorkDeleteLikeReview) {

                if(state == State.Stop) {
                    WorkDeleteLikeReview theWork = (WorkDeleteLikeReview)work;
                    if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        DeleteLikeRes.LikeResult item = theWork.getResponse().getResult();
                        storeDetailReviewAdapter.invalidateListCell(item.getLikeYn());
                    }
                }
            }
            else if(work instanceof WorkDeleteShopReview) {

                if(state == State.Stop) {
                    WorkDeleteShopReview theWork = (WorkDeleteShopReview)work;
                    if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        // 삭제하였다면 다시 서버에 요청한다.
                        new WorkGetStoreDetailReviewList(null, myProfileMgr.getYoukeId(), review.getUserIdx(), String.valueOf(0), GetType.User).start();
                    }
                }
            }
            else if(work instanceof WorkLikeUser) {

                if(state == State.Stop) {
                    WorkLikeUser theWork = (WorkLikeUser)work;
                    if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        SetLikeRes.LikeResult item = theWork.getResponse().getResult();
                        // Stores the server's flag rather than flipping the local one, so the
                        // button matches the server even if the request raced another click.
                        review.setFollowingYn(item.getLikeYn());
                        btnLikeUser.setSelected(review.getFollowingYn());
                    }
                }
            }
            else if(work instanceof WorkDeleteLikeUser) {

                if(state == State.Stop) {
                    WorkDeleteLikeUser theWork = (WorkDeleteLikeUser)work;
                    if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        DeleteLikeRes.LikeResult item = theWork.getResponse().getResult();
                        review.setFollowingYn(item.getLikeYn());
                        btnLikeUser.setSelected(review.getFollowingYn());
                    }
                }
            }
        }
    };

    private void invalidateList(ArrayList<GetStoreDetailReviewResListReviewItem> listReview) {

        listData.addAll(listReview);
        storeDetailReviewAdapter.notifyDataSetChanged();

        // setEmptyView is attached only after data arrives, so the empty layout does not flash
        // before the first load finishes.
        listView.onRefreshComplete();
        listView.setEmptyView(rlEmpty);
    }

    private void makeGetMoreListReq(ArrayList<GetStoreDetailReviewResListReviewItem> listReview, String hasMore) {

        // An empty page clears the next-page request but leaves the pull mode as it was.
        if(listReview.size() <= 0)
            workGetStoreDetailReviewMoreList = null;
        else if(StringUtils.getBoolean(hasMore) == true) {
            // 더보기를 처리한다.
            GetStoreDetailReviewResListReviewItem item = listReview.get(listReview.size() - 1);
            workGetStoreDetailReviewMoreList = new WorkGetStoreDetailReviewMoreList(null, myProfileMgr.getYoukeId(), review.getUserIdx(), item.getShopReviewIdx(), GetType.User);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        else {
            workGetStoreDetailReviewMoreList = null;
            // When hasMore reads false, pull-up is turned off so the user cannot ask for pages
            // that do not exist.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore at the top of onCreateView, letting a recreated fragment rebuild
        // its header and requests.
        outState.putParcelable(GetStoreDetailReviewRes.INTENT_STORE_DETAIL_REVIEW_ITEM, review);
    }
}
