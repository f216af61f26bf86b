package net.fennovik.youke.framework.works.chatting;

import android.content.Context;
import android.util.Log;

import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.chatting.scenarios.ChattingMgr;

/**
 * After the chat login: loads the contacts from the chat server, adds the fixed entries of
 * ChattingMgr.getDefaultUser(), and keeps them as the contact list (the contacts alone go to UserDao).
 * Users already known keep their avatar and Youke nickname.
 */
public class WorkGetUserState extends WorkWithSynch {
	private static String TAG = WorkGetUserState.class.getSimpleName();

	public WorkGetUserState() {
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ChattingMgr chattingMgr = ChattingMgr.getInstance();
		try {
			List<String> usernames = EMContactManager.getInstance().getContactUserNames();
			Map<String, User> known = chattingMgr.getContactList();
			Map<String, User> userlist = new HashMap<String, User>();
			for (String username : usernames) {
				User user = known == null ? null : known.get(username);
				userlist.put(username, user != null ? user : new User(username));
			}
			new UserDao(context).saveContactList(new ArrayList<User>(userlist.values()));

			userlist.putAll(chattingMgr.getDefaultUser());
			chattingMgr.setContactList(userlist);
		} catch (Exception e) {
			Log.e(TAG, "get contacts failed: " + e);
		}
	}
}
