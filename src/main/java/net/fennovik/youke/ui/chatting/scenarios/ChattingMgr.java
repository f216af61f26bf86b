/*
 * Lazily creates one shared chat manager that starts the Easemob chat SDK and its helper on first
 * use. It then forwards contact, credential, login and logout calls to a static helper object.
 * Speaker and notification settings are read from and written back to the SDK's chat options, and
 * the notification setter also stores the choice in the helper's model. Because the first
 * getInstance call does all SDK start-up, anything reached through it can rely on that setup.
 * getDefaultUser builds three fixed list entries labelled from string resources, and
 * copyChattingDatabase copies the chat database to external storage.
 */
package net.fennovik.youke.ui.chatting.scenarios;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.db.DbOpenHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.application.YoukeApplication;

public class ChattingMgr  {
	private static String TAG = ChattingMgr.class.getSimpleName();
	private Context context;
	/**
	 * The one shared manager, built by the first getInstance call and returned unchanged after
	 * that.
	 */
	private static ChattingMgr instance = null;
	
	public static final String ATTR_PHOTO = "photo";
	public static final String ATTR_NICK_NAME = "nickName";
	public final static String ADMIN_CHATTING_ID = "kayo_admin";
	public static final String ADMIN_CHATTING_PASSWORD ="YOUR_CHAT_PASSWORD";
	public static final String ADMIN_EMAIL = "admin@mail.example";
	
	
    /**
     * Static and created when the class loads, so it exists before the constructor calls onInit on
     * it. This also lets the static isLogined work without any manager instance.
     */
    public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
    public static String currentUserNick = "";
    public final String PREF_USERNAME = "username";


    /**
     * Order matters here: the SDK is initialised with the application context first, and only then
     * does the helper's onInit run against the started SDK.
     */
    public ChattingMgr(){
    	context = YoukeApplication.getContext();
    	EMChat.getInstance().init(context);
		EMChat.getInstance().setDebugMode(false);

		EMChatManager.getInstance();

		hxSDKHelper.onInit(context);
		DemoHXSDKHelper.getInstance();
		DemoApplication.getInstance(context);
    }
    
    /**
     * The first call runs the constructor and so the whole SDK start-up; every later call returns
     * that same object.
     */
    public static ChattingMgr getInstance() {
		if (instance == null) {
			instance = new ChattingMgr();
		}
		return instance;
	}

	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}
	public  String getUserName() {
		return hxSDKHelper.getHXId();
	}
	public  String getPassword() {
		return hxSDKHelper.getPassword();
	}
	
	public  void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}
	public  void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}
	
	public void logout(final EMCallBack emCallBack) {
		hxSDKHelper.logout(emCallBack);
    }
	
	public static boolean isLogined(){
		return hxSDKHelper.isLogined();
	}
	
	/**
	 * Each call returns a new map of three pseudo-contacts keyed by their usernames: item_groups,
	 * item_new_friends and chattingWithAdmin. Their nicknames come from string resources, and only
	 * the group entry gets an empty header.
	 */
	public Map<String, User> getDefaultUser() {
		Map<String, User> userlist = new HashMap<String, User>();
		
		// 添加"群聊"
		User newGroup = new User();
		String strGroup = context.getString(R.string.group_chat);
		newGroup.setUsername( "item_groups");
		newGroup.setNick(strGroup);
		newGroup.setHeader("");
		userlist.put("item_groups", newGroup);
		
		// 添加"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = context.getString( R.string.Application_and_notify);
		newFriends.setNick(strChat);

		userlist.put("item_new_friends", newFriends);

		// 添加"1:1 대화"
		User newChattingWithAdmin = new User();
		newChattingWithAdmin.setUsername("chattingWithAdmin");
		String strChattingWithAdmin = context.getString(R.string.chatting_with_admin);
		newChattingWithAdmin.setNick(strChattingWithAdmin);
		userlist.put("chattingWithAdmin", newChattingWithAdmin);
		
		return userlist;
	}

	public boolean getUseSpeaker() {
		EMChatOptions chatOptions =EMChatManager.getInstance().getChatOptions();
		return chatOptions.getUseSpeaker();
	}

	/**
	 * The options are read, changed and written back as a whole.
	 */
	public void setUseSpeaker(boolean isUse) {
		EMChatOptions chatOptions =EMChatManager.getInstance().getChatOptions();
		chatOptions.setUseSpeaker(isUse);
		EMChatManager.getInstance().setChatOptions(chatOptions);
	}

	/**
	 * Reports only the notification flag; the vibrate flag that setUseNotification changes
	 * alongside it is not read here.
	 */
	public boolean getUseNotification() {
		EMChatOptions chatOptions =EMChatManager.getInstance().getChatOptions();
		return chatOptions.getNotificationEnable();
	}

	/**
	 * Turns vibration and notification on or off together and writes the options back to the SDK.
	 * It then stores the same flag in the helper's model, so the setting is kept there too.
	 */
	public void setUseNotification(boolean isUse) {
		EMChatOptions chatOptions =EMChatManager.getInstance().getChatOptions();
		chatOptions.setNoticedByVibrate(isUse);
		chatOptions.setNotificationEnable(isUse);
		EMChatManager.getInstance().setChatOptions(chatOptions);
		HXSDKHelper.getInstance().getModel().setSettingMsgNotification(isUse);
	}
	
	
	
	/**
	 * A UserDao is created with the context before the copy. A failed copy is only printed to the
	 * log and is not reported to the caller.
	 */
	public void copyChattingDatabase() {
		new UserDao(context);
		try {
			DbOpenHelper.copyDataBaseToSD(context);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
