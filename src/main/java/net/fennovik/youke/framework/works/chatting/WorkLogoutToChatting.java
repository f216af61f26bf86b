/*
 * Logs out of chat through ChattingMgr.logout and ends the work with doneAsynchWork in both the
 * success and the error callback, so a failed logout still completes. Progress reports are
 * ignored.
 */
package net.fennovik.youke.framework.works.chatting;

import com.easemob.EMCallBack;

import net.fennovik.youke.framework.worker.WorkWithAsynch;
import net.fennovik.youke.ui.chatting.scenarios.ChattingMgr;

public class WorkLogoutToChatting extends WorkWithAsynch {
	private static String TAG = WorkLogoutToChatting.class.getSimpleName();

	int errorCode = -998;

	@Override
	public void doAsynchWork() {
		
		ChattingMgr.getInstance().logout(new EMCallBack() {
			
			@Override
			public void onSuccess() {
				
				doneAsynchWork();
			}
			
			@Override
			public void onProgress(int progress, String status) {
				
			}
			
			@Override
			public void onError(int code, String message) {
				
				doneAsynchWork();
			}
		});
		

	}
}
