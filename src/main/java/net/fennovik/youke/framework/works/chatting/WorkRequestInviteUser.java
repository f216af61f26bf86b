/*
 * Sends a contact request to one chat id through Easemob's contact manager, using the localized
 * Add_a_friend string as the request reason.
 */
package net.fennovik.youke.framework.works.chatting;

import android.content.Context;

import com.easemob.chat.EMContactManager;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class WorkRequestInviteUser extends WorkWithSynch {
	private static String TAG = WorkRequestInviteUser.class.getSimpleName();

	
	int errorCode = -998;
	
	String chattingId;

	public WorkRequestInviteUser(String chattingId) {
		this.chattingId = chattingId;
	}

	@Override
	public void doSynchWork() {
		
		Context context = YoukeApplication.getContext();
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		String youkeId = myProfileMgr.getYoukeId();
		try {
			String s = context.getResources().getString(R.string.Add_a_friend);
			// Any failure here, whether from the resource lookup or the server call, is swallowed
			// with no log and no exception record, so callers cannot see it.
			EMContactManager.getInstance().addContact(chattingId, s);
		} catch (Exception e) {
		}
		

	}
	
}
