package net.fennovik.youke.ui.common.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import net.fennovik.youke.R;

//***********************************************************
//	앱 업데이트 확인/취소 팝업 클래스
//***********************************************************
/**
 * Offers a newer app version: the text argument is the message ("1.2 is available..."),
 * Update reports BUTTON_POSITIVE, Later only closes.
 */
public class PopupAppUpdateConfirmCancel extends PopupConfirmCancel {

    public PopupAppUpdateConfirmCancel(Context context, DialogInterface.OnClickListener okListener, String title) {
        super(context, context.getString(R.string.popup_app_update_title), title, okListener);
        ((Button) findViewById(R.id.btn_ok)).setText(R.string.popup_update);
        ((Button) findViewById(R.id.btn_cancel)).setText(R.string.popup_later);
    }
}
