/*
 * Shows one store's detail page for a store passed in the intent, built from six section
 * fragments, with titles and like state filled in from a detail request started on each onStart.
 * Results of the detail, like and unlike requests come back through one WorkerHttp listener that
 * is registered in onStart and removed in onStop, and each successful result rewrites likeYn and
 * refreshes the like button. The like button sends a like or an unlike request depending on the
 * current likeYn, or asks the user to log in first. The three tab buttons scroll the page to a
 * section.
 */
package net.fennovik.youke.ui.store.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.DeleteLikeRes;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.protocols.SetLikeRes;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.store.WorkDeleteLikeStore;
import net.fennovik.youke.framework.works.store.WorkGetStoreDetail;
import net.fennovik.youke.framework.works.store.WorkLikeStore;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.popup.PopupLoading;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.map.activities.NearByActivity;
import net.fennovik.youke.ui.store.views.StoreDetailCouponFragment;
import net.fennovik.youke.ui.store.views.StoreDetailDefaultFragment;
import net.fennovik.youke.ui.store.views.StoreDetailFeaturedFragment;
import net.fennovik.youke.ui.store.views.StoreDetailImageFragment;
import net.fennovik.youke.ui.store.views.StoreDetailRecommendFragment;
import net.fennovik.youke.ui.store.views.StoreDetailReviewFragment;

public class StoreDetailActivity extends YoukeBaseActivity implements View.OnClickListener {
    private static String TAG = StoreDetailActivity.class.getSimpleName();

    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper; it is
     * passed along with the listener to WorkerHttp.
     */
    private Handler handler = new Handler();

    private PopupLoading popupLoading;
    private ImageView btnLike;
    private ScrollView scrollView;
    private GetStoreListRes.Store store;
    /**
     * Mirror of the server's like flag for this store; it changes only when a detail, like or
     * unlike response succeeds, never directly on a click.
     */
    private boolean likeYn = false;
    /**
     * Set from the MapMode extra, false when absent, and read in onDestroy.
     */
    private boolean mapMode = false;

    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
            if (work instanceof WorkLikeStore) {
                if (state == State.Stop) {
                    WorkLikeStore workLikeStore = (WorkLikeStore) work;
                    if (workLikeStore.getResponse().getCode() == Constants.RESPONSE_OK) {
                        SetLikeRes.LikeResult result = workLikeStore.getResponse().getResult();
                        // The flag is Y when the store is now liked; setLikeChange then copies it
                        // to the button's selected state.
                        likeYn = result.getLikeYn().equals("Y");
                        setLikeChange();
                    }
                }
            } else if (work instanceof WorkDeleteLikeStore) {
                if (state == State.Stop) {
                    WorkDeleteLikeStore workDeleteLikeStore = (WorkDeleteLikeStore) work;
                    if (workDeleteLikeStore.getResponse().getCode() == Constants.RESPONSE_OK) {
                        DeleteLikeRes.LikeResult result = workDeleteLikeStore.getResponse().getResult();
                        likeYn = result.getLikeYn().equals("Y");
                        setLikeChange();
                    }
                }
            } else if (work instanceof WorkGetStoreDetail) {
                if (state == State.Stop) {
                    WorkGetStoreDetail workGetStoreDetail = (WorkGetStoreDetail) work;
                    if (workGetStoreDetail.getResponse().getCode() == Constants.RESPONSE_OK) {
                        likeYn = workGetStoreDetail.getResponse().getResult().getLikeYn().equals("Y");
                        String titleCh = workGetStoreDetail.getResponse().getResult().getEntpDetail().getEntpNmCh();
                        String titleKo = workGetStoreDetail.getResponse().getResult().getEntpDetail().getEntpNm();
                        setTitle(titleCh, titleKo);
                        setLikeChange();
                    }
                    // The loading popup shown by init is dismissed whenever the detail work stops,
                    // even when the response code is not RESPONSE_OK, so it does not stay up after
                    // a failed fetch.
                    popupLoading.dismiss();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When opened from the map, closing this screen goes to NearByActivity with the same
        // store; a rotation, which recreates it at once, does not.
        if(mapMode && !isChangingConfigurations()) {
            Intent intent = new Intent();
            intent.putExtra(GetStoreListRes.INTENT_STORE_RES_ITEM, store);
            gotoActivity(NearByActivity.class, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_detail_activity);
        popupLoading = new PopupLoading(this, false, null);
        // The store supplies entpSeq for the detail and unlike requests and is handed to the image
        // and review fragments; getExtras is not null-checked, so callers must send a bundle.
        store = getIntent().getExtras().getParcelable(GetStoreListRes.INTENT_STORE_RES_ITEM);
        mapMode = getIntent().getExtras().getBoolean("MapMode", false);
        init();
        viewContent();
    }

    private void init() {
        popupLoading.show();
        scrollView = (ScrollView) findViewById(R.id.scrollViewContent);

        btnLike = (ImageView) findViewById(R.id.btnLike);
        btnLike.setOnClickListener(this);

        Button btnTabCoupon = (Button) findViewById(R.id.btnTabCoupon);
        btnTabCoupon.setOnClickListener(this);
        Button btnTabReview = (Button) findViewById(R.id.btnTabReview);
        btnTabReview.setOnClickListener(this);
        Button btnTabLocation = (Button) findViewById(R.id.btnTabLocation);
        btnTabLocation.setOnClickListener(this);
    }

    private void setTitle(String titleCh, String titleKo) {
        TextView tvTitleCh = (TextView) findViewById(R.id.tvTitleCh);
        tvTitleCh.setText(titleCh);

        TextView tvTitleko = (TextView) findViewById(R.id.tvTitleko);
        tvTitleko.setText(titleKo);
    }

    public void viewContent() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // All six section fragments go into one transaction and are committed together; only the
        // image and review fragments receive the store.
        Fragment fragment = new StoreDetailImageFragment(store);
        fragmentTransaction.replace(R.id.contentImage, fragment);

        fragment = new StoreDetailDefaultFragment();
        fragmentTransaction.replace(R.id.contentDefault, fragment);

        fragment = new StoreDetailCouponFragment();
        fragmentTransaction.replace(R.id.contentCoupon, fragment);

        fragment = new StoreDetailReviewFragment(store);
        fragmentTransaction.replace(R.id.contentReview, fragment);

        fragment = new StoreDetailFeaturedFragment();
        fragmentTransaction.replace(R.id.contentFeatured, fragment);

        fragment = new StoreDetailRecommendFragment();
        fragmentTransaction.replace(R.id.contentRecommend, fragment);

        fragmentTransaction.commit();
    }

    /**
     * A selected like button means liked; this runs after every successful like-related response.
     */
    public void setLikeChange() {
        btnLike.setSelected(likeYn);
    }

    @Override
    public void onClick(View view) {
        FrameLayout frameLayout = null;
        switch (view.getId()) {
            case R.id.btnLike:
                LoginMgr loginmgr = LoginMgr.getInstance(this);
                if (loginmgr.isLogined()) {
                    MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(this);
                    // The request sent is the opposite of the current likeYn: when not liked, a
                    // like is sent for the store; when liked, an unlike is sent with a one-element
                    // array holding the store's entpSeq.
                    if (!likeYn) {
                        new WorkLikeStore(store, myProfileMgr.getYoukeId()).start();
                    } else {
                        String[] idx = {store.getEntpSeq()};
                        new WorkDeleteLikeStore(idx, myProfileMgr.getYoukeId()).start();
                    }
                } else {
                    // Without a login, no request is made and a login prompt is shown instead.
                    PopupConfirmLogin popup = new PopupConfirmLogin(StoreDetailActivity.this);
                    popup.show();
                }

                break;
            case R.id.btnTabCoupon:
                frameLayout = (FrameLayout) findViewById(R.id.contentCoupon);
                break;
            case R.id.btnTabReview:
                frameLayout = (FrameLayout) findViewById(R.id.contentReview);
                break;
            case R.id.btnTabLocation:
                // The location tab scrolls to the default section's frame.
                frameLayout = (FrameLayout) findViewById(R.id.contentDefault);
                break;
        }
        if (frameLayout != null) {
            // getTop is the frame's offset within its parent, used as the target scroll position;
            // for example, a frame whose top is 1200 px makes scrollY animate from its current
            // value to 1200 over 1000 ms. The like button leaves frameLayout null, so it never
            // scrolls.
            int y = frameLayout.getTop();

            ObjectAnimator animScrollToTop = ObjectAnimator.ofInt(scrollView, "scrollY", y);
            animScrollToTop.setDuration(1000);
            animScrollToTop.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and removing in onStop keeps the listener attached only while the
        // activity is started; the detail fetch starts after registration, on every onStart,
        // including a return from another screen.
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
        new WorkGetStoreDetail(store.getEntpSeq()).start();
    }

    @Override
    public void onStop() {
        super.onStop();
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }
}
