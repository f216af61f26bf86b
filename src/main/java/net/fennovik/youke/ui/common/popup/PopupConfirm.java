/*
 * A dimmed, transparent-themed dialog with a title, a message and OK. The public constructor uses
 * popup_confirm; the package-private one lets subclasses pass a layout that must contain
 * txt_title, txt_message and btn_ok. OK first dismisses, then calls onPositive, which subclasses
 * override to change what OK does; PopupConfirmLogin does so.
 */
package net.fennovik.youke.ui.common.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.fennovik.youke.R;

//***********************************************************
//	확인 팝업 클래스: title (hidden when empty), message, OK
//***********************************************************
public class PopupConfirm extends Dialog {

    private DialogInterface.OnClickListener okListener;

    public PopupConfirm(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        this(context, R.layout.popup_confirm, title, message, okListener);
    }

    /**
     * Builds the views inside the constructor, so subclass constructors can already find and
     * relabel buttons.
     */
    PopupConfirm(Context context, int layoutId, String title, String message, DialogInterface.OnClickListener okListener) {
        super(context, R.style.Theme_Transparent);
        this.okListener = okListener;
        initComponent(layoutId, title, message);
    }

    /**
     * Shared by the confirm popups: dims the screen, fills title and message, and makes OK
     * dismiss and then report BUTTON_POSITIVE to the listener (which may be null).
     */
    private void initComponent(int layoutId, String title, String message) {
        // Fresh window params with only the dim flag, at 0.5, which darkens the screen behind to
        // half.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.5f;
        getWindow().setAttributes(lpWindow);

        setContentView(layoutId);

        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(title);
        // A null or empty title hides the title view instead of leaving a blank row.
        txtTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.txt_message)).setText(message);

        Button btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closed when the listener or override runs.
                dismiss();
                onPositive();
            }
        });
    }

    /**
     * Without a listener OK only closes the dialog.
     */
    void onPositive() {
        if (okListener != null)
            okListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
    }
}
