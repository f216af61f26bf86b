/*
 * Asks the user to log in. It passes no listener, so OK's only effect comes from the overridden
 * onPositive, which opens MyProfileActivity using the context kept from construction.
 */
package net.fennovik.youke.ui.common.popup;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.my.activities.MyProfileActivity;

//***********************************************************
//	로그인 필요 팝업 클래스
//***********************************************************
/**
 * "Login required": Log in opens the login screen (MyProfileActivity, where QQ, Weibo and email
 * sign-in live); Cancel only closes.
 */
public class PopupConfirmLogin extends PopupConfirmCancel {

    private final Context context;

    public PopupConfirmLogin(Context context) {
        // Null listener: nothing is reported to the caller on OK or Cancel.
        super(context, context.getString(R.string.popup_login_title), context.getString(R.string.popup_login_message), null);
        this.context = context;
        ((Button) findViewById(R.id.btn_ok)).setText(R.string.popup_login);
    }

    @Override
    void onPositive() {
        // Inside a YoukeBaseActivity its own navigation is used; any other context needs
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity outside an
        // activity.
        if (context instanceof YoukeBaseActivity) {
            ((YoukeBaseActivity) context).gotoActivity(MyProfileActivity.class);
        } else {
            Intent intent = new Intent(context, MyProfileActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
