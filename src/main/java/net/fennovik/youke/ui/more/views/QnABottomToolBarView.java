/*
 * Inflates a bottom bar with a call button and a chat button into this layout. The call button
 * starts Intent.ACTION_CALL with a fixed number, which dials directly and needs the CALL_PHONE
 * permission. The chat button opens ChatActivity with a fixed help account when ChattingMgr
 * reports a login. Otherwise it shows the login popup if LoginMgr also reports no login. All three
 * constructors end in init.
 */
package net.fennovik.youke.ui.more.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.chatting.activities.ChatActivity;
import net.fennovik.youke.ui.chatting.scenarios.ChattingMgr;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;

public class QnABottomToolBarView extends LinearLayout {

    /**
     * Falls back to R.id.btnHome unless the hosting context is a YoukeBaseActivity, whose getMyTab
     * value replaces it in init.
     */
    private int currentTab = R.id.btnHome;
    public static String CURRENT_TAB = "tab";

    View btnCall, btnChatting;

    public QnABottomToolBarView(Context context) {
        this(context, null);
    }

    public QnABottomToolBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QnABottomToolBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, the inflated children are added to this view directly, and the
        // returned inflateView is this view itself.
        View inflateView = ((LayoutInflater)getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.qna_bottom_toolbar_view, this, true);

        
        btnCall = inflateView.findViewById(R.id.btnCall);
        btnCall.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:+82-70-0000-0000"));
				v.getContext().startActivity(intent);
			}
		});
        
        btnChatting = inflateView.findViewById(R.id.btnChatting);
        btnChatting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	ChattingMgr chatMgr = ChattingMgr.getInstance();
		    	if(chatMgr.isLogined()){
			        // The context must be a YoukeBaseActivity here, because gotoActivity is
			        // reached through a cast.
			        Intent i = new Intent().putExtra("userId", "help_admin");
			        i.putExtra("youkeNickName", "help_admin");
					((YoukeBaseActivity)getContext()).gotoActivity(ChatActivity.class, i);
		    	}else{
		    		Context context = getContext();
		    		LoginMgr loginMgr = LoginMgr.getInstance(context);
		    		// If LoginMgr reports a login while ChattingMgr does not, the tap does
		    		// nothing.
		    		if(!loginMgr.isLogined()){
		    		    PopupConfirmLogin popupConfirmLogin = new PopupConfirmLogin(getContext());
		    		    popupConfirmLogin.show();
		    		}	
		    	}
			}
		});

        if(context instanceof YoukeBaseActivity){
            YoukeBaseActivity youkeBaseActivity = (YoukeBaseActivity) context;
            currentTab = youkeBaseActivity.getMyTab();
        }
    }

    private void sendFinishBroadcast(){
   		// Sends an implicit broadcast with the action FinishReceiver that carries the tab under
   		// CURRENT_TAB; any receiver registered for that action gets it.
   		Intent intent = new Intent("FinishReceiver");
   		intent.putExtra(CURRENT_TAB, currentTab);
   		getContext().sendBroadcast(intent);    	
    }
}
