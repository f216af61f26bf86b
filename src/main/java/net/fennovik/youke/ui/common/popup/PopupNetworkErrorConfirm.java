package net.fennovik.youke.ui.common.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.fennovik.youke.R;

//***********************************************************
//	네트워크/서버/앱 에러 확인 팝업 (Activity) 공통 클래스
//***********************************************************
/**
 * A translucent, title-less popup activity with a title, a message and OK, which finishes it.
 * Like PopupNetworkErrorConnectConfirmCancel, Back is blocked and touches outside are ignored.
 * YoukeBaseActivity starts the subclasses with NEW_TASK and compares their class names with the
 * top activity so that one failure shows one popup.
 */
public abstract class PopupNetworkErrorConfirm extends Activity {

    /** String resource of the title. */
    abstract int getTitleId();

    /** String resource of the message. */
    abstract int getMessageId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setContentView(R.layout.popup_network_error_confirm);

        ((TextView) findViewById(R.id.txt_title)).setText(getTitleId());
        ((TextView) findViewById(R.id.txt_message)).setText(getMessageId());
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Rect dialogBounds = new Rect();
        getWindow().getDecorView().getHitRect(dialogBounds);
        // 팝업 영역 밖의 터치는 무시
        if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: the popup is left through OK.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
