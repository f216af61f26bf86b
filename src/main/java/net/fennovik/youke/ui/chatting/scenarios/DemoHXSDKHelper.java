package net.fennovik.youke.ui.chatting.scenarios;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's chat helper: the SDK helper plus the contact list of the logged-in chat account. The
 * list is loaded from the account's database when first asked for and is never null.
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	private Map<String, User> contactList;

	public static DemoHXSDKHelper getInstance() {
		return (DemoHXSDKHelper) HXSDKHelper.getInstance();
	}

	public synchronized Map<String, User> getContactList() {
		if (contactList == null) {
			contactList = new HashMap<String, User>();
			if (appContext != null && EMChatManager.getInstance().getCurrentUser() != null) {
				contactList.putAll(new UserDao(appContext).getContactList());
			}
		}
		return contactList;
	}

	public synchronized void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	@Override
	public void logout(EMCallBack callback) {
		setContactList(null);
		super.logout(callback);
	}
}
