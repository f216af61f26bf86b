package net.fennovik.youke.ui.common.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import net.fennovik.youke.R;

//***********************************************************
//	확인/취소 팝업 클래스
//***********************************************************
/**
 * OK dismisses and reports BUTTON_POSITIVE. Cancel (and Back) only dismiss: several callers act
 * on any callback without checking which, so Cancel never reaches the listener.
 */
public class PopupConfirmCancel extends PopupConfirm {

    public PopupConfirmCancel(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        this(context, R.layout.popup_confirm_cancel, title, message, okListener);
    }

    PopupConfirmCancel(Context context, int layoutId, String title, String message, DialogInterface.OnClickListener okListener) {
        super(context, layoutId, title, message, okListener);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
