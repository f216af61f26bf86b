/*
 * Shows a preview of at most two comments for a featured item, the total comment count, a link to
 * the full list, and a box for posting a comment. Nothing loads by itself: setData supplies the
 * rows, id and count. setData must be called after onCreateView, because init looks up views in
 * mainView. Between onStart and onStop a listener handles add and delete results, clears the input
 * after a successful add, and reports both to the host activity through
 * OnHeadlineSelectedListener.
 */
package net.fennovik.youke.ui.featured.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetFeaturedCommentListRes;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedDetailCommentsAdd;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedDetailCommentsDelete;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.views.NestedListView;
import net.fennovik.youke.ui.featured.activities.FeaturedCommentListActivity;
import net.fennovik.youke.ui.featured.adapters.FeaturedCommentsAdapter;

public class FeaturedDetailCommentsFragment extends Fragment {
    private View mainView;
    private String featuredIdx;
    private NestedListView listView;
    private FeaturedCommentsAdapter featuredCommentsAdapter;
    private Handler handler = new Handler();
    /**
     * The full list passed to setData is kept as given, and only its first two entries are copied
     * into list2Data.
     */
    private ArrayList<GetFeaturedCommentListRes.FeaturedComment> listData;
    /**
     * The rows the adapter shows: a copy of at most the first two comments.
     */
    private ArrayList<GetFeaturedCommentListRes.FeaturedComment> list2Data;
    private LinearLayout llCommentAllView;
    private EditText comment;
    /**
     * Shown as given in tvCommentCount.
     */
    private String count;
    
    /**
     * Implemented by the host activity, which onAttach casts and stores.
     */
    public interface OnHeadlineSelectedListener {
        public void onCommentModify();
        public void onCommentDelete();
        public void onCommentAdd();
    }
    private OnHeadlineSelectedListener customListener;
    
    /**
     * Each call rebuilds the preview, the adapter and every listener from the new arguments. It
     * needs mainView from onCreateView and a non-null listData.
     */
    public void setData(ArrayList<GetFeaturedCommentListRes.FeaturedComment> listData, String featuredIdx, String count) {
        this.listData = listData;
        this.featuredIdx = featuredIdx;
        this.count = count;
        init();
        viewContent();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.featured_detail_comments_fragment, container, false);
        return mainView;
    }

    private void init() {
        list2Data = new ArrayList<GetFeaturedCommentListRes.FeaturedComment>();
        // Copies at most the first two rows. With 5 comments, indices 0 and 1 are added and the
        // loop breaks at i = 2; with 1 comment one row is added; with an empty list none are.
        for(int i=0; i < listData.size(); i++) {
            if(i < 2) {
                list2Data.add(listData.get(i));
            }else{
                break;
            }
        }
        
        TextView tvCommentCount = (TextView) mainView.findViewById(R.id.tvCommentCount);
        tvCommentCount.setText(count);
        
        featuredCommentsAdapter = new FeaturedCommentsAdapter(getActivity(), list2Data);
        listView = (NestedListView) mainView.findViewById(R.id.listView);
        listView.setAdapter(featuredCommentsAdapter);
        
        llCommentAllView = (LinearLayout) mainView.findViewById(R.id.llCommentAllView);
        llCommentAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context is cast to YoukeBaseActivity, so the click fails if the host
                // is not one.
                YoukeBaseActivity base = (YoukeBaseActivity) v.getContext();
                Intent intent = new Intent();
                // The full list screen receives the item id under the key "featuredIdx".
                intent.putExtra("featuredIdx", featuredIdx);
                base.gotoActivity(FeaturedCommentListActivity.class, intent);
            }
        });
        comment = (EditText) mainView.findViewById(R.id.comment);
        comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits, and false is returned in every case.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String body = comment.getText().toString();
                    if (body.length() == 0) {
                        return false;
                    }
                    LoginMgr lm = LoginMgr.getInstance(getActivity());
                    if (lm.isLogined()) {
                        MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(getActivity());
                        // The outcome is handled in mWorkResultListener, which clears the input
                        // only on RESPONSE_OK.
                        new WorkGetFeaturedDetailCommentsAdd(featuredIdx, myProfileMgr.getYoukeId(), body).start();
                    }else{
                        PopupConfirmLogin pcl = new PopupConfirmLogin(getActivity());
                        pcl.show();
                    }
                }
                return false;
            }
        });
        
        mainView.findViewById(R.id.btnAddComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String body = comment.getText().toString();
                if (body.length() == 0) {
                    return;
                }
                LoginMgr lm = LoginMgr.getInstance(getActivity());
                if (lm.isLogined()) {
                    MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(getActivity());
                    // This is the same submit path as the Done action, triggered by the button
                    // instead.
                    new WorkGetFeaturedDetailCommentsAdd(featuredIdx, myProfileMgr.getYoukeId(), body).start();
                }else{
                    PopupConfirmLogin pcl = new PopupConfirmLogin(getActivity());
                    pcl.show();
                }
            }
        });
        
    }
    
    private void viewContent() {
        // With no preview rows, both the link to the full list and the list are hidden, while the
        // count text stays visible.
        if(list2Data.size() < 1){
            llCommentAllView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }else{
            llCommentAllView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            // The adapter is refreshed because list2Data was just rebuilt.
            featuredCommentsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the listener is registered here; no request is started.
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
    }
    
    @Override
    public void onStop(){        
        super.onStop();
        // Add and delete results that finish while the fragment is stopped are not handled here.
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }
    
    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
            if (work instanceof WorkGetFeaturedDetailCommentsAdd) {
                if (state == State.Stop) {
                    WorkGetFeaturedDetailCommentsAdd theWork = (WorkGetFeaturedDetailCommentsAdd) work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        customListener.onCommentAdd();
                        // The input is cleared only after a successful add, so failed text stays
                        // for another try.
                        comment.setText("");
                    }
                }
            }else if (work instanceof WorkGetFeaturedDetailCommentsDelete) {
                if (state == State.Stop) {
                    // Reported to the host on every finished delete, whatever the response code.
                    customListener.onCommentDelete();
                }
            }
        }
      };
      
      @Override
      public void onAttach(Activity activity) {
          super.onAttach(activity);
          try {
              // A host activity that does not implement the interface fails here, with a message
              // naming the activity.
              customListener = (OnHeadlineSelectedListener) activity;
          } catch (ClassCastException e) {
              throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
          }
      }
}
