/*
 * A five-button bottom bar that switches between the featured, translate, home, chatting and my
 * screens, highlights the selected tab and shows badges for new featured and translate content.
 * The constructor inflates the layout, wires click handlers and takes the host activity's tab,
 * then viewContent highlights that tab and refreshes the badges from NewContentsMgr. A tab click
 * stores its id in currentTab, asks the host YoukeBaseActivity to open the target screen and
 * broadcasts "FinishReceiver" with that id. Between onStart and onStop a WorkerPush listener
 * refreshes the badges and retries chatting navigation when the related works stop.
 */
package net.fennovik.youke.ui.common.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerPush;
import net.fennovik.youke.framework.works.chatting.WorkLoginToChatting;
import net.fennovik.youke.framework.works.chatting.WorkLogoutToChatting;
import net.fennovik.youke.framework.works.push.WorkPassThroughNewContents;
import net.fennovik.youke.ui.chatting.scenarios.ChattingMgr;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.scenarios.NewContentsMgr;
import net.fennovik.youke.ui.featured.activities.FeaturedActivity;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.my.activities.MyActivity;
import net.fennovik.youke.ui.translate.activities.TranslateCategoryActivity;

public class BottomToolBarView extends LinearLayout {
    /**
     * Extra key under which sendFinishBroadcast puts the selected tab id.
     */
    public static String CURRENT_TAB="tab";
    /**
     * Uses the looper of the constructing thread and is handed to WorkerPush together with the
     * listener.
     */
    private Handler handler = new Handler();
    public BottomToolBarView(Context context) {
        this(context, null);
    }

    public BottomToolBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run first because viewContent uses the button fields and the currentTab that init
     * sets.
     */
    public BottomToolBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        viewContent();
    }

    View ivNewFeatured;
    View ivNewTranslate;
    View btnFeatured;
    View btnTranslate;
    View btnHome;
    View btnChatting;
    View btnMy;

    /**
     * 선택된 현재의 tab을 의미합니다.
     */
    private int currentTab = R.id.btnHome;

    private void init(Context context) {

        String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
        // getContext() returns the same context that was passed in.
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflateSvc);
        View view = li.inflate(R.layout.bottom_toolbar_view, this, true);

        ivNewFeatured = view.findViewById(R.id.ivNewFeatured);
        ivNewTranslate = view.findViewById(R.id.ivNewTranslate);

        btnFeatured = view.findViewById(R.id.btnFeatured);
        btnFeatured.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the featured flag before navigating, so the badge stays hidden on later
                // refreshes.
                NewContentsMgr.getInstance(getContext()).setNewFeatured(false);

                currentTab = R.id.btnFeatured;
                ((YoukeBaseActivity) getContext()).gotoActivity(FeaturedActivity.class, currentTab);
                // Sent after gotoActivity, carrying the tab id that was just stored.
                sendFinishBroadcast();

            }
        });

        btnTranslate = view.findViewById(R.id.btnTranslate);
        btnTranslate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the translate flag in the same way the featured handler does.
                NewContentsMgr.getInstance(getContext()).setNewTranslate(false);

                currentTab = R.id.btnTranslate;
                ((YoukeBaseActivity) getContext()).gotoActivity(TranslateCategoryActivity.class, currentTab);
                sendFinishBroadcast();

            }
        });

        btnHome = view.findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                currentTab = R.id.btnHome;
                ((YoukeBaseActivity) getContext()).gotoActivity(MainActivity.class, currentTab);
                sendFinishBroadcast();

            }
        });

        btnChatting = view.findViewById(R.id.btnChatting);
        btnChatting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Login checks and chat-server login are handled in goChatting rather than here.
                goChatting();
            }
        });

        btnMy = view.findViewById(R.id.btnMy);
        btnMy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                currentTab = R.id.btnMy;
                ((YoukeBaseActivity) getContext()).gotoActivity(MyActivity.class, currentTab);
                sendFinishBroadcast();

            }
        });
        // Any other context leaves the default home tab selected.
        if (context instanceof YoukeBaseActivity) {
            YoukeBaseActivity youkeBaseActivity = (YoukeBaseActivity) context;
            currentTab = youkeBaseActivity.getMyTab();
        }
    }

    /**
     * 현재의 분류에따라서 화면이 결정된다.
     */
    private void viewContent() {
        // Clears every button first, so at most one is selected; an id outside the switch leaves
        // none selected.
        btnFeatured.setSelected(false);
        btnTranslate.setSelected(false);
        btnHome.setSelected(false);
        btnChatting.setSelected(false);
        btnMy.setSelected(false);

        switch (currentTab) {
            case R.id.btnFeatured:
                btnFeatured.setSelected(true);
                break;
            case R.id.btnTranslate:
                btnTranslate.setSelected(true);
                break;
            case R.id.btnHome:
                btnHome.setSelected(true);
                break;
            case R.id.btnChatting:
                btnChatting.setSelected(true);
                break;
            case R.id.btnMy:
                btnMy.setSelected(true);
                break;
        }

        // Badges are refreshed on each tab change as well as in onStart.
        showNew();
    }

    /**
     * If the user is not logged in, this only shows the login confirmation popup, and the tab and
     * screen stay the same. If the user is logged in but chat is not, it starts logout and login
     * works using the stored chat id and password, and it navigates without waiting for them.
     */
    private void goChatting() {
        Context context = getContext();
        LoginMgr loginMgr = LoginMgr.getInstance(context);
        if (loginMgr.isLogined()) {
            if (!ChattingMgr.isLogined()) {
                // 아직 Chatting 서버에 등록
                MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
                String chattingId = myProfileMgr.getChattingId();
                String chattingPassword = myProfileMgr.getChattingPassword();

                // These works are only started here; their completion comes back through
                // mWorkResultListener.
                new WorkLogoutToChatting().start();
                new WorkLoginToChatting(chattingId, chattingPassword).start();
            }

            // Reached even while chat login is still running.
            currentTab = R.id.btnChatting;
            ((YoukeBaseActivity) getContext()).gotoActivity(net.fennovik.youke.ui.chatting.activities.MainActivity.class, currentTab);
            sendFinishBroadcast();
        } else {
            PopupConfirmLogin popupConfirmLogin = new PopupConfirmLogin(context);
            popupConfirmLogin.show();
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden badge takes no layout space.
     */
    public void showNew() {
        NewContentsMgr newContentsMgr = NewContentsMgr.getInstance(getContext());
        if (newContentsMgr.isNewFeatured()) {
            ivNewFeatured.setVisibility(View.VISIBLE);
        } else {
            ivNewFeatured.setVisibility(View.GONE);
        }
        if (newContentsMgr.isNewTranslate()) {
            ivNewTranslate.setVisibility(View.VISIBLE);
        } else {
            ivNewTranslate.setVisibility(View.GONE);
        }
    }

    /**
     * tab선택시 Finish를 소환하기위한 함수
     */
    private void sendFinishBroadcast() {
        // Receivers registered for the "FinishReceiver" action get the selected tab id under
        // CURRENT_TAB.
        Intent intent = new Intent("FinishReceiver");
        intent.putExtra(CURRENT_TAB, currentTab);
        getContext().sendBroadcast(intent);
    }

    /**
     * Acts only on State.Stop and picks the action by the type of the work.
     */
    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {

        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
            if (work instanceof WorkPassThroughNewContents) {
                if (state == State.Stop) {
                    showNew();
                }

            } else if (work instanceof WorkLoginToChatting) {
                if (state == State.Stop) {
                    // Runs the chatting navigation again once the chat login work has stopped.
                    goChatting();
                }
            }
        }
    };

    /**
     * Registers the listener and refreshes badges, since flags may have changed while the view was
     * stopped.
     */
    public void onStart() {
        WorkerPush.getInstance().addListener(mWorkResultListener, handler);

        showNew();
    }

    public void onStop() {
        // Pairs with onStart so no callbacks arrive while the view is stopped.
        WorkerPush.getInstance().removeListener(mWorkResultListener);
    }

    /**
     * btnId must be one of this layout's button ids; the button's full click handler runs,
     * including navigation and the broadcast.
     */
    public void performClick(int btnId) {
        findViewById(btnId).performClick();
    }

    /**
     * Updates the highlight and badges only; there is no navigation or broadcast.
     */
    public void setCurrentTab(int btnId) {
        this.currentTab = btnId;
        viewContent();
    }
}
