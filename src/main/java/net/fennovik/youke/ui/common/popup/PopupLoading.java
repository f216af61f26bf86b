/*
 * Shows a dimmed spinner with an optional message while work runs. Outside taps never close it;
 * Back closes it only when cancelable is true. The frame animation is the ImageView's background:
 * it starts in show and stops in the dismiss listener, so it runs only while the dialog is
 * visible.
 */
package net.fennovik.youke.ui.common.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import net.fennovik.youke.R;

//***********************************************************
//	로딩 팝업 클래스
//***********************************************************
/**
 * Spinner dialog (R.anim.loder_progress frames) with an optional message, shown while a work
 * runs. cancelable says whether Back may close it; outside taps never do.
 */
public class PopupLoading extends Dialog {

    private AnimationDrawable frameAnimation;

    public PopupLoading(Context context, boolean cancelable, String message) {
        super(context, R.style.Theme_Transparent);

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.5f;
        getWindow().setAttributes(lpWindow);

        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.popup_loading);

        TextView txtMessage = (TextView) findViewById(R.id.txt_message);
        txtMessage.setText(message);
        // A null or empty message hides the text, leaving only the spinner.
        txtMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

        ImageView ivLoading = (ImageView) findViewById(R.id.ivLoading);
        // The resource must be an animation-list; getBackground then returns the
        // AnimationDrawable, and any other type fails this cast.
        ivLoading.setBackgroundResource(R.anim.loder_progress);
        frameAnimation = (AnimationDrawable) ivLoading.getBackground();

        // Stopping on dismiss also covers a Back cancel, because cancel ends in dismiss.
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                frameAnimation.stop();
            }
        });
    }

    /**
     * The animation starts after super.show, so its frames run on a view that is already on
     * screen.
     */
    @Override
    public void show() {
        super.show();
        frameAnimation.start();
    }
}
