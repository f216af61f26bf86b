package net.fennovik.youke.ui.common.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import net.fennovik.youke.R;

//***********************************************************
//	전화걸기 확인 팝업 클래스
//***********************************************************
/**
 * Shows a store's Chinese and Korean names and its phone number. Call reports BUTTON_POSITIVE
 * (the caller dials); Cancel only closes.
 */
public class PopupCall extends PopupConfirmCancel {

    public PopupCall(Context context, String nameCh, String name, String tel, DialogInterface.OnClickListener okListener) {
        super(context, R.layout.popup_call, nameCh, name, okListener);
        ((TextView) findViewById(R.id.tvTel)).setText(tel);
        ((Button) findViewById(R.id.btn_ok)).setText(R.string.popup_call);
    }
}
