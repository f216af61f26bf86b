/*
 * Answers whether a user is logged in and runs automatic login and logout across QQ, Sina Weibo
 * and email. Login state combines SNS ids stored by MyProfileMgr with EmailLoginMgr's in-memory
 * flag, while the profile's MustLogin flags choose which login autoLogin starts and what
 * getLoginedWhere reports. Both autoLogin and logout end by reinitialising push topics.
 */
package net.fennovik.youke.ui.common.scenarios;

import android.content.Context;
import android.util.Log;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.push.PushMgr;
import net.fennovik.youke.framework.works.chatting.WorkLogoutToChatting;
import net.fennovik.youke.framework.works.user.WorkLogOffFromSNS;
import net.fennovik.youke.framework.works.user.WorkLoginToYoukeWithEmail;
import net.fennovik.youke.framework.works.user.WorkLoginToYoukeWithSNS;

public class LoginMgr 
{
	private static String TAG = LoginMgr.class.getSimpleName();
	
	private static LoginMgr instance = null;
	
	/**
	 * Returned by getLoginedWhere for email; the SNS cases return the ShareTo constant names
	 * instead.
	 */
	public static String WhereToEmail = "email";
	
	Context context;
	
	public static LoginMgr getInstance(Context context)
	{
		if (instance == null) 
		{
			instance = new LoginMgr(context);
		}
		return instance;
	}
	
	public LoginMgr(Context context) 
	{
		this.context = context;
	}
	
	/**
	 * get logined account status
	 */
	public boolean isLogined()
	{
		// check SNS login status		
		EmailLoginMgr emailMgr = EmailLoginMgr.getInstance(context);		
		
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context); 
		// Any non-empty stored SNS id counts as logged in; email state comes from the flag, not
		// from the stored address.
		boolean isLoginedQQ = !myProfileMgr.getQQid().isEmpty();
		boolean isLoginedSinaWeibo = !myProfileMgr.getSinaWeiboId().isEmpty();
		boolean isLoginedEmail = emailMgr.isLogined();
		
		return isLoginedQQ || isLoginedSinaWeibo || isLoginedEmail;
	}
	
	public String getLoginedWhere()
	{
		String retWhere = "";
		
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		// Three separate ifs with no else, so the last true flag wins: email and QQ both set give
		// the QQ name, and none set gives an empty string.
		if(myProfileMgr.isMustLoginEmail())
		{
			retWhere = WhereToEmail;
		}
		
		if(myProfileMgr.isMustLoginQQ())
		{
			retWhere = ShareMgr.ShareTo.QQ.toString();
		}
		
		if(myProfileMgr.isMustLoginSinaWeibo())
		{
			retWhere = ShareMgr.ShareTo.SinaWeibo.toString();
		}
				
		return retWhere;
	}
	
	public void autoLogin()
	{
		// Takes the application context rather than the stored field.
		Context context = YoukeApplication.getContext();
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		
		// youke 로그인 
		if (myProfileMgr.isMustLoginQQ())
		{
			//Youke 로그인 
			WorkLoginToYoukeWithSNS workLoginToYoukeWithSNS = new WorkLoginToYoukeWithSNS(ShareMgr.ShareTo.QQ);
			workLoginToYoukeWithSNS.start();
		}
		
		else if (myProfileMgr.isMustLoginSinaWeibo())
		{
			// youke 로그인
			WorkLoginToYoukeWithSNS workLoginToYoukeWithSNS = new WorkLoginToYoukeWithSNS(ShareMgr.ShareTo.SinaWeibo);
			workLoginToYoukeWithSNS.start();
		}
		
		// 이메일 로그인 (가장 나중에 로그인을 시도 해야 함)
		else if(myProfileMgr.isMustLoginEmail())
		{
			// youke 로그인
			String email = myProfileMgr.getEmail();
			WorkLoginToYoukeWithEmail workLoginToYoukeWithEmail = new WorkLoginToYoukeWithEmail(email);
			workLoginToYoukeWithEmail.start();
		}
		else
		{
			Log.d(TAG, "autoLogin - do nothing");
		}
		
		// Push topics are reinitialised even when no login was started.
		PushMgr pushMgr = PushMgr.getInstance(context);
		pushMgr.initTopic();
	}
	
	public void logout()
	{
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		EmailLoginMgr emailLoginMgr = EmailLoginMgr.getInstance(context);
		PushMgr pushMgr = PushMgr.getInstance(context);
		
		// clear profile
		myProfileMgr.clear();
		//logoffFromSNS
		new WorkLogOffFromSNS().start();
		//logoff email
		emailLoginMgr.logOff();
		
		// init push topic
		pushMgr.initTopic();
		
		// logoff from chatting
		new WorkLogoutToChatting().start();
	}
}
