/*
 * Holds an in-memory email login flag and starts or ends an email login. logIn either sends a user
 * without a stored email to the email auth screen or starts WorkLoginToYoukeWithEmail; the flag
 * changes only through setLogined. logOff clears the profile, sets the flag false, reinitialises
 * push topics and starts a chatting logout; LoginMgr.isLogined reads the flag.
 */
package net.fennovik.youke.ui.common.scenarios;

import android.content.Context;
import android.text.TextUtils;

import net.fennovik.youke.framework.push.PushMgr;
import net.fennovik.youke.framework.works.chatting.WorkLogoutToChatting;
import net.fennovik.youke.framework.works.user.WorkLoginToYoukeWithEmail;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.my.activities.EmailAuth1Activity;

// 가장 나중에 로그인 시도해야 함. 
public class EmailLoginMgr 
{
	private static String TAG = EmailLoginMgr.class.getSimpleName();
	
	/**
	 * Created on the first getInstance call; the context of that first call is kept and later
	 * contexts are ignored.
	 */
	private static EmailLoginMgr instance = null;
	
	private Context context;
	
	/**
	 * A plain field, so every new instance starts logged out until setLogined(true) is called.
	 */
	private boolean logined = false;
	
	public EmailLoginMgr(Context context) 
	{
		this.context = context;
	}
	
	public static EmailLoginMgr getInstance(Context context)
	{
		if (instance == null) 
		{
			instance = new EmailLoginMgr(context);
		}
		return instance;
	}
	
	/**
	 * set logined status
	 */
	public void setLogined(boolean logined) 
	{
		this.logined = logined;
	}

	/**
	 * get logined status
	 */
	public boolean isLogined() 
	{
		return logined;
	}

	/**
	 * Uses the context argument, not the stored field; with an empty email and a context that is
	 * not a YoukeBaseActivity, the method does nothing.
	 */
	public void logIn(Context context)
	{
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		String email = myProfileMgr.getEmail();
		
		if (TextUtils.isEmpty(email))
		{
			if (context instanceof YoukeBaseActivity)
			{
				//Email certification screen display
				YoukeBaseActivity base = (YoukeBaseActivity)context;
				base.gotoActivity(EmailAuth1Activity.class);
			}
		}
		
		// Login with email
		else
		{
			//Login to Youke with email
			WorkLoginToYoukeWithEmail workLoginToYoukeWithEmail = new WorkLoginToYoukeWithEmail(email);
			workLoginToYoukeWithEmail.start();
		}
	}
	
	public void logOff()
	{
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		// Turning MustLoginEmail off keeps LoginMgr.autoLogin from picking the email branch.
		myProfileMgr.setMustLoginEmail(false);
		myProfileMgr.clear();
		
		// set login status to false
		setLogined(false);
		
		// init push topic
		PushMgr pushMgr = PushMgr.getInstance(context);
		pushMgr.initTopic();
		
		// logoff from chatting
		new WorkLogoutToChatting().start();
	}
}
