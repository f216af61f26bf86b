/*
 * Logs in to the Easemob chat server with a given id and password. On success it records the
 * credentials in ChattingMgr, sets the user's display nick, and starts follow-up works that fetch
 * user states, send a contact request and refresh stored nicknames. Both callbacks call
 * doneAsynchWork, so the work finishes whether login succeeds or fails.
 */
package net.fennovik.youke.framework.works.chatting;

import android.content.Context;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.worker.WorkWithAsynch;
import net.fennovik.youke.ui.chatting.scenarios.ChattingMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class WorkLoginToChatting extends WorkWithAsynch {
	private static String TAG = WorkLoginToChatting.class.getSimpleName();

	int errorCode = -998;
	String chattingId;
	String chattingPassword;

	public WorkLoginToChatting(String chattingId, String chattingPassword) {
		this.chattingId = chattingId;
		this.chattingPassword = chattingPassword;
	}

	@Override
	public void doAsynchWork() {
		
		Context context = YoukeApplication.getContext();
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		String youkeId = myProfileMgr.getYoukeId();
		
		EMChatManager.getInstance().login(chattingId, chattingPassword, new EMCallBack() {

			@Override
			public void onSuccess() {
				// Completion is signalled before the session setup below, so those steps run after
				// doneAsynchWork has been called.
				doneAsynchWork();
				ChattingMgr.getInstance().setUserName(chattingId);
				ChattingMgr.getInstance().setPassword(chattingPassword);
				// The nick is derived from the id; for example, id "abc" gives "nick_abc". A
				// failed server update is only logged.
				ChattingMgr.currentUserNick = "nick_"+chattingId;
				boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(ChattingMgr.currentUserNick.trim());
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
				
				// get all state information
				new WorkGetUserState().start();
				
				new WorkRequestInviteUser("helpdesk_user").start();
				//更新現有user與invite message, 的Youkd NickName
				new WorkUpdateKnickNameByChattingIdFromUserTable().start();
				new WorkUpdateKnickNameByChattingIdFromInviteMessageTable().start();
				
				
			}

			@Override
			public void onProgress(int arg0, String arg1) {
			}

			@Override
			public void onError(int arg0, String arg1) {
				Log.e(TAG, TAG + " - failed, arg1 = "+arg1);

				doneAsynchWork();
			}
		});
		

	}
	
}
