/*
 * Runs as a popup-styled activity that blocks the back key and outside touches until the user
 * chooses between retrying online and continuing offline. The yes button is enabled only while
 * ProtocolMgr reports a usable network. That is checked once in onCreate and again by a receiver
 * on each connectivity change broadcast; the receiver is registered in onCreate and unregistered
 * in onDestroy. Yes runs LoginMgr.autoLogin, while no and close both switch SettingMgr into
 * offline mode, and every button then finishes the activity.
 */
package net.fennovik.youke.ui.common.popup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.more.scenarios.SettingMgr;

//***********************************************************
//	네트워크 에러 연결 팝업 클래스
//***********************************************************
public class PopupNetworkErrorConnectConfirmCancel extends Activity {

    /**
     * Static and set to this activity in onCreate, so it refers to the most recently created
     * instance.
     */
    public static Context context;


    //BroadcastReceiver 등록
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //팝업 백그라운드를 투명하도록 flag와 투명도 설정
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws, so the two calls must stay together.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        context = this;

        // setContentView must come after the requestWindowFeature call above, or Android throws
        // when a window feature is requested once content exists.
        setContentView(R.layout.popup_network_connect_error_confirm_cancel);

        final Button view1 = (Button) findViewById(R.id.btn_yes);
        final Button view2 = (Button) findViewById(R.id.btn_no);
        final Button view3 = (Button) findViewById(R.id.btn_close);
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(this);

        // 네트워크 연결이 가능한 경우
        if (protocolMgr.isNetworkStatus(this)) {
            view1.setEnabled(true);
        } else {
            view1.setEnabled(false);
        }

        // 버튼 선택시
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LoginMgr loginMgr = LoginMgr.getInstance(PopupNetworkErrorConnectConfirmCancel.this);
                loginMgr.autoLogin();

                finish();
            }

        });

        // 버튼 선택시
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SettingMgr mgr = SettingMgr.getInstance(PopupNetworkErrorConnectConfirmCancel.this);
                // No and close do the same thing: offline mode is turned on and the popup closes,
                // so leaving by either never retries the network.
                mgr.setOfflineMode(true);

                finish();
            }

        });

        // 버튼 선택시
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SettingMgr mgr = SettingMgr.getInstance(PopupNetworkErrorConnectConfirmCancel.this);
                mgr.setOfflineMode(true);

                finish();
            }

        });
    }

    // 버튼 활성화 처리
    public void setYesBtnEnabled(boolean value) {
        // Looks the button up again on each call instead of keeping a field, so it only works
        // after onCreate has set the content view.
        final Button view1 = (Button) findViewById(R.id.btn_yes);
        view1.setEnabled(value);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //BroadcastReceiver 해제
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        Rect dialogBounds = new Rect();
        getWindow().getDecorView().getHitRect(dialogBounds);

        // 팝업 영역 밖의 터치는 무시
        if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())) {
            // Returning false drops touches outside the window's decor bounds, so a tap outside
            // the panel does nothing.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    //그냥 백버튼이 아닌 하드웨어에서 지원하는 백버튼이 눌려진 경우
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:

                // Consuming the back key keeps the popup open, leaving the three buttons as the
                // way out.
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //BroadcastReceiver 클래스 선언
    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the connectivity action is acted on; the same check as in onCreate enables or
            // disables yes as the network comes and goes.
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {

                final Button view1 = (Button) findViewById(R.id.btn_yes);

                ProtocolMgr protocolMgr = ProtocolMgr.getInstance(YoukeApplication.getContext());

                // 네트워크 연결이 가능한 경우
                if (protocolMgr.isNetworkStatus(YoukeApplication.getContext())) {
                    view1.setEnabled(true);
                } else {
                    view1.setEnabled(false);
                }
            }
        }
    }

}
