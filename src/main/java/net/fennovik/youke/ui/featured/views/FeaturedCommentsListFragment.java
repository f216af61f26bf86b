/*
 * Shows the full comment list for one featured item in a pull-to-refresh list that pages through
 * the comments, with a box for posting new ones. onStart registers a result listener with the
 * shared HTTP worker and then requests the first page; onStop removes that listener. Each
 * first-page result replaces listData, and each later page is appended to it. After every page the
 * next-page request is built and stored in workGetFeaturedCommentMoreList, and pulling up starts
 * it. Successful adds and finished deletes are reported to the host activity through
 * OnHeadlineSelectedListener, which onAttach requires the activity to implement.
 */
package net.fennovik.youke.ui.featured.views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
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
import net.fennovik.youke.framework.protocols.GetFeaturedCommentListRes;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedCommentList;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedCommentMoreList;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedDetailCommentsAdd;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedDetailCommentsDelete;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.featured.adapters.FeaturedCommentsAdapter;

public class FeaturedCommentsListFragment extends Fragment {
    private View mainView;
    private String featuredIdx;
    private PullToRefreshListView listView;
    private FeaturedCommentsAdapter featuredCommentsAdapter;
    /**
     * Handed to WorkerHttp together with the listener in onStart.
     */
    private Handler handler = new Handler();
    /**
     * Rows on screen. They are cleared on each first-page result and appended to for every page,
     * so their size is the number of rows loaded so far, which makeGetMoreListReq uses to pick the
     * next page.
     */
    private ArrayList<GetFeaturedCommentListRes.FeaturedComment> listData = new ArrayList<GetFeaturedCommentListRes.FeaturedComment>();
    private EditText comment;
    private Button btnAddComment;
    
    /**
     * Leaves featuredIdx null; only the one-argument constructor sets it.
     */
    public FeaturedCommentsListFragment(){}
    public FeaturedCommentsListFragment(String featuredIdx){
        this.featuredIdx = featuredIdx;
    }
    
    /**
     * Implemented by the host activity and called after a comment is added with RESPONSE_OK or
     * after a delete finishes.
     */
    public interface OnHeadlineSelectedListener {
        public void onArticleSelected();
    }
    private OnHeadlineSelectedListener customListener;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.featured_comments_list_fragment, container, false);
        // viewContent is empty, so init does all the view setup.
        init();viewContent();
        return mainView;
    }

    /**
     * The click and editor listeners use listView and comment, which are assigned further down,
     * but they only run after init has finished.
     */
    private void init() {
        Button topButton = (Button) mainView.findViewById(R.id.topButton);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the inner ListView to position 1.
                listView.getRefreshableView().setSelection(1);
            }
        });
        
        btnAddComment = (Button) mainView.findViewById(R.id.btnAddComment);
        btnAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; whitespace-only text is still sent, because
                // only the length is checked.
                String body = comment.getText().toString();
                if (body.length() == 0) {
                    return;
                }
                LoginMgr lm = LoginMgr.getInstance(getActivity());
                if (lm.isLogined()) {
                    MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(getActivity());
                    // The result arrives in mWorkResultListener. The input field is left as typed
                    // here.
                    new WorkGetFeaturedDetailCommentsAdd(featuredIdx, myProfileMgr.getYoukeId(), body).start();
                }else{
                    PopupConfirmLogin pcl = new PopupConfirmLogin(getActivity());
                    pcl.show();
                }
            }
        });
        
        featuredCommentsAdapter = new FeaturedCommentsAdapter(getActivity(), listData);
        listView = (PullToRefreshListView) mainView.findViewById(R.id.listView);
        listView.setAdapter(featuredCommentsAdapter);
        // Both pull directions start enabled. makeGetMoreListReq narrows this to PULL_FROM_START
        // once the server reports no more pages.
        listView.setMode(Mode.BOTH);
        listView.setScrollingWhileRefreshingEnabled(false);
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down sends a fresh first-page request, and its result clears listData
                // before refilling it.
                new WorkGetFeaturedCommentList(featuredIdx).start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next-page request is prepared after each page arrives. It is null after an
                // empty page or when hasMore is false, and pulling up then only ends the pull.
                if(workGetFeaturedCommentMoreList != null){
                    workGetFeaturedCommentMoreList.start();
                }else{
                    listView.onRefreshComplete();
                }
            }

        });
        
        comment = (EditText) mainView.findViewById(R.id.comment);
        comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME Done action submits. Every path returns false, so the event is not
                // marked as consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String body = comment.getText().toString();
                    if (body.length() == 0) {
                        return false;
                    }
                    LoginMgr lm = LoginMgr.getInstance(getActivity());
                    if (lm.isLogined()) {
                        MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(getActivity());
                        new WorkGetFeaturedDetailCommentsAdd(featuredIdx, myProfileMgr.getYoukeId(), body).start();
                    }else{
                        PopupConfirmLogin pcl = new PopupConfirmLogin(getActivity());
                        pcl.show();
                    }
                }
                return false;
            }
        });
    }
    
    private void viewContent() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered before the first request starts, so the result of that
        // request reaches this fragment.
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
        
        // The first page is reloaded on every onStart, including when the fragment returns to the
        // foreground.
        new WorkGetFeaturedCommentList(featuredIdx).start();
    }
    
    @Override
    public void onStop(){        
        super.onStop();
        // After this call, results finishing while the fragment is stopped are not handled here;
        // the next onStart reloads the list.
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }
    
    /**
     * Prepared for the following page but not started until the user pulls up; null means no
     * further page is requested.
     */
    private WorkGetFeaturedCommentMoreList workGetFeaturedCommentMoreList;
    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
            if (work instanceof WorkGetFeaturedDetailCommentsAdd) {
                if (state == State.Stop) {
                    WorkGetFeaturedDetailCommentsAdd theWork = (WorkGetFeaturedDetailCommentsAdd) work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        // customListener is set in onAttach.
                        customListener.onArticleSelected();
                    }
                }
            }else if (work instanceof WorkGetFeaturedCommentList) {
                if (state == State.Stop) {
                    WorkGetFeaturedCommentList theWork = (WorkGetFeaturedCommentList) work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        // Cleared first so that a reload replaces the old rows instead of
                        // appending to them.
                        listData.clear();
                        // This local listData shadows the field and holds only this page's rows.
                        ArrayList<GetFeaturedCommentListRes.FeaturedComment> listData = theWork.getResponse().getResult().getFeaturedCommentList();
                        String hasMore = theWork.getResponse().getResult().getHasMore();

                        invalidateList(listData);

                        // The next page index is derived from the field's size after the append,
                        // not from the size of this page.
                        makeGetMoreListReq(listData, hasMore);
                    }else{
                        // On a failed response the pull indicator is stopped and the rows already
                        // shown are kept.
                        listView.onRefreshComplete();
                    }
                }
            }else if (work instanceof WorkGetFeaturedCommentMoreList) {
                if (state == State.Stop) {
                    WorkGetFeaturedCommentMoreList theWork = (WorkGetFeaturedCommentMoreList) work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        ArrayList<GetFeaturedCommentListRes.FeaturedComment> listData = theWork.getResponse().getResult().getFeaturedCommentList();

                        // A later page is appended after the rows already loaded.
                        invalidateList(listData);
                        String hasMore = theWork.getResponse().getResult().getHasMore();

                        makeGetMoreListReq(listData, hasMore);
                    }else{
                        listView.onRefreshComplete();
                    }
                }
            }else if (work instanceof WorkGetFeaturedDetailCommentsDelete) {
                if (state == State.Stop) {
                    // Reported to the host on every finished delete, whatever the response code.
                    customListener.onArticleSelected();
                }
            }
        }
      };
      
      /**
       * The adapter is notified after the append. The empty view rlEmpty is set again on each
       * call, and onRefreshComplete ends any active pull.
       */
      private void invalidateList(ArrayList<GetFeaturedCommentListRes.FeaturedComment> listComment) {
          listData.addAll(listComment);
          featuredCommentsAdapter.notifyDataSetChanged();
          listView.setEmptyView((RelativeLayout) mainView.findViewById(R.id.rlEmpty));
          listView.onRefreshComplete();
      }
      
      /**
       * An empty page clears the next request whatever hasMore says. A true hasMore builds the
       * next request and keeps both pull directions; otherwise the request is cleared and only
       * pull-down stays.
       */
      private void makeGetMoreListReq(ArrayList<GetFeaturedCommentListRes.FeaturedComment> listFeatured, String hasMore) {
          if (listFeatured.size() <= 0) {
              workGetFeaturedCommentMoreList = null;
          }else {
              if (StringUtils.getBoolean(hasMore)) {
                  // Example: with 10 rows loaded, pageIdx = 10 / 10 = 1, the next 0-based page.
                  int pageIdx = listData.size() / 10;
                  // The index is sent as a string. Integer division truncates, so 25 loaded rows
                  // also give page 2.
                  workGetFeaturedCommentMoreList = new WorkGetFeaturedCommentMoreList(featuredIdx, String.valueOf(pageIdx));
                  listView.setMode(Mode.BOTH);
              }else{
                  workGetFeaturedCommentMoreList = null;
                  // With no further pages, the pull-up gesture is turned off.
                  listView.setMode(Mode.PULL_FROM_START);
              }
          }
      }
      
      @Override
      public void onAttach(Activity activity) {
          super.onAttach(activity);
          // A host activity that does not implement the interface fails here, with a message
          // naming the activity.
          try {
              customListener = (OnHeadlineSelectedListener) activity;
          } catch (ClassCastException e) {
              throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
          }
      }
}
