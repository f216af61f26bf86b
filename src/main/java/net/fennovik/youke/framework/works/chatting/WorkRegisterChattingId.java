/*
 * Creates the current user's chat account on the Easemob server with a blocking call, then on
 * success updates the user's info and starts the chat login. The id and password are generated,
 * stored in MyProfileMgr, possibly replaced for one special account, lowercased, and only then
 * registered. The errorCode field carries the outcome from the catch block to the final check.
 */
package net.fennovik.youke.framework.works.chatting;

import android.content.Context;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

import java.util.UUID;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.framework.works.user.WorkUpdateUserInfo;
import net.fennovik.youke.ui.chatting.scenarios.ChattingMgr;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class WorkRegisterChattingId extends WorkWithSynch {
	private static String TAG = WorkRegisterChattingId.class.getSimpleName();

	private static String CHATTING_ID_PREFIX = "youke___";  
	int errorCode = 0;

	@Override
	public void doSynchWork() {
		
		Context context = YoukeApplication.getContext();
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		String youkeId = myProfileMgr.getYoukeId();
		LoginMgr loginMgr = LoginMgr.getInstance(context);
		String where = loginMgr.getLoginedWhere();
		// For example, a login source "A" and user id "42" give "youke___A_42". The password is a
		// fresh random UUID on each run.
		String chattingId = CHATTING_ID_PREFIX+ where + "_" + myProfileMgr.getYoukeId();
		String chattingPassword = UUID.randomUUID().toString();
		// The profile stores the generated pair before the override and the lowercasing below, so
		// it can differ from what is registered and used for login.
		myProfileMgr.setChattingId(chattingId);
		myProfileMgr.setChattingPassword(chattingPassword);

		String email = myProfileMgr.getEmail();
		if("owner@mail.example".equals(email)){
			chattingId = "helpdesk_user";
			chattingPassword = "<ADMIN_PASSWORD>";
		}
		
		//chattingId  convert to lower case
		chattingId = chattingId.toLowerCase();
		try {
            // 调用sdk注册方法
            EMChatManager.getInstance().createAccountOnServer(chattingId, chattingPassword);
            //set nickname
            ChattingMgr.getInstance().setUserName(chattingId);
			EMChatManager.getInstance().updateCurrentUserNick(myProfileMgr.getKnickName());
        } catch (final EaseMobException e) {
        	errorCode=e.getErrorCode();
        	 if(errorCode==-1001){
        		Log.d(TAG, "EMError.NONETWORK_ERROR");
                 
             }else if(errorCode==-1015){
            	 Log.d(TAG, "EMError.USER_ALREADY_EXISTS");
               
             }else if(errorCode==-1021){
            	 Log.d(TAG, "EMError.UNAUTHORIZED");
               
             }else{
            	 Log.d(TAG, "EMError.OTHER : errorCode = "+errorCode);
             }

        }
        
		// Any EaseMob error, including an account that already exists, leaves errorCode nonzero
		// and skips both follow-up works.
		if(errorCode==0){
			
			new WorkUpdateUserInfo().start();
			
			new WorkLoginToChatting(chattingId, chattingPassword).start();
		}
		

	}
	
}
