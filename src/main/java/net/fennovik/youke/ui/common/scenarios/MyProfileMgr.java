/*
 * Keeps the signed-in user's profile as string and boolean entries in the MyProfile preference
 * set, fetching the PreferenceMgr instance on every call rather than caching values. Each getter
 * and setter pair maps one field to a fixed key. setMyProfile copies a server UserInfo in,
 * getMyProfile builds one back out, and clear() resets the set. The MustLogin flags stored here
 * tell LoginMgr which login to repeat automatically, and the Youke id is what the translate
 * download works are sent.
 */
package net.fennovik.youke.ui.common.scenarios;

import android.content.Context;

import net.fennovik.youke.framework.prefer.PreferenceMgr;
import net.fennovik.youke.framework.prefer.PreferenceMgr.PrefName;
import net.fennovik.youke.framework.protocols.LogInRes.UserInfo;

public class MyProfileMgr 
{
	private static String TAG = MyProfileMgr.class.getSimpleName();
	
	/**
	 * Created lazily on the first getInstance call; the first context passed is kept for all later
	 * calls.
	 */
	private static MyProfileMgr instance = null;
	
	private Context context;
	
	public static MyProfileMgr getInstance(Context context)
	{
		if (instance == null) 
		{
			instance = new MyProfileMgr(context);
		}
		return instance;
	}
	
	public MyProfileMgr(Context context) 
	{
		this.context = context;
	}
	
	//닉네임
	public String getKnickName()
	{
		// Each key string must stay exactly as written, since values already saved under it are
		// read back only by that key.
		return PreferenceMgr.getInstance(context, PrefName.MyProfile).getString("KnickName");
	}
	
	public void setKnickName(String knickName)
	{
		PreferenceMgr.getInstance(context, PrefName.MyProfile).setString("KnickName", knickName);
	}
	
	public String getYoukeId()
	{
		// The translate download and aggregate save works are started with this value.
		return PreferenceMgr.getInstance(context, PrefName.MyProfile).getString("youkeId");
	}
	
	public void setYoukeId(String youkeId)
	{
		PreferenceMgr.getInstance(context, PrefName.MyProfile).setString("youkeId", youkeId);
	}
	
	public String getYoukeToken()
	{
		return PreferenceMgr.getInstance(context, PrefName.MyProfile).getString("youkeToken");
	}
	
	/**
	 * Writes its argument under "youkeToken"; setMyProfile passes the UserInfo corp id here and
	 * getMyProfile returns it as the corp id.
	 */
	public void setYoukeToken(String youkeId)
	{
		PreferenceMgr.getInstance(context, PrefName.MyProfile).setString("youkeToken", youkeId);
	}
	
	public String getQQid()
	{
		// LoginMgr.isLogined counts any non-empty value here as a QQ login.
		return PreferenceMgr.getInstance(context, PrefName.MyProfile).getString("qqId");
	}
	
	public void setQQid(String qqId)
	{
		PreferenceMgr.getInstance(context, PrefName.MyProfile).setString("qqId", qqId);
	}
	
	//Sina
	public String getSinaWeiboId()
	{
		// Stored under the key "SinaWeibo"; a non-empty value counts as a Sina Weibo login.
		return PreferenceMgr.getInstance(context, PrefName.MyProfile).getString("SinaWeibo");
	}
	
	public void setSinaWeiboId(String sinaWeiboId)
	{
		PreferenceMgr.getInstance(context, PrefName.MyProfile).setString("SinaWeibo", sinaWeiboId);
	}
	
	//Email
	public String getEmail()
	{
		// EmailLoginMgr.logIn treats an empty value as no email and opens the email auth screen.
		return PreferenceMgr.getInstance(context, PrefName.MyProfile).getString("Email");
	}
	
	public void setEmail(String email)
	{
		PreferenceMgr.getInstance(context, PrefName.MyProfile).setString("Email", email);
	}
	
	public String getChattingId()
	{
		return PreferenceMgr.getInstance(context, PrefName.MyProfile).getString("chattingId");
	}

	public void setChattingId(String value)
	{
		PreferenceMgr.getInstance(context, PrefName.MyProfile).setString("chattingId", value);
	}

	public String getChattingPassword()
	{
		return PreferenceMgr.getInstance(context, PrefName.MyProfile).getString("chattingPassword");
	}

	public void setChattingPassword(String value)
	{
		PreferenceMgr.getInstance(context, PrefName.MyProfile).setString("chattingPassword", value);
	}
	
	public String getProfileImageId()
	{
		return PreferenceMgr.getInstance(context, PrefName.MyProfile).getString("profileImageId");
	}

	public void setProfileImageId(String value)
	{
		PreferenceMgr.getInstance(context, PrefName.MyProfile).setString("profileImageId", value);
	}
	
	public String getProfileImageUrl()
	{
		return PreferenceMgr.getInstance(context, PrefName.MyProfile).getString("profileImageUrl");
	}

	public void setProfileImageUrl(String value)
	{
		PreferenceMgr.getInstance(context, PrefName.MyProfile).setString("profileImageUrl", value);
	}
	
	public String getAlias()
	{
		return PreferenceMgr.getInstance(context, PrefName.MyProfile).getString("alias");
	}

	public void setAlias(String value)
	{
		PreferenceMgr.getInstance(context, PrefName.MyProfile).setString("alias", value);
	}
	
	public boolean isMustLoginQQ() 
	{
		// Read by LoginMgr.autoLogin and getLoginedWhere to choose the login method.
		return PreferenceMgr.getInstance(context, PrefName.MyProfile).getBoolean("MustLoginQQ");
	}
	
	public void setMustLoginQQ(Boolean value)
	{
		PreferenceMgr pref = PreferenceMgr.getInstance(context, PrefName.MyProfile);
		pref.setBoolean("MustLoginQQ", value);
	}
	
	public boolean isMustLoginSinaWeibo() 
	{
		return PreferenceMgr.getInstance(context, PrefName.MyProfile).getBoolean("MustLoginSinaWeibo");
	}
	
	public void setMustLoginSinaWeibo(Boolean value)
	{
		PreferenceMgr pref = PreferenceMgr.getInstance(context, PrefName.MyProfile);
		pref.setBoolean("MustLoginSinaWeibo", value);
	}
	
	public boolean isMustLoginEmail() 
	{
		return PreferenceMgr.getInstance(context, PrefName.MyProfile).getBoolean("MustLoginEmail");
	}
	
	/**
	 * EmailLoginMgr.logOff sets this to false before the profile is cleared.
	 */
	public void setMustLoginEmail(Boolean value)
	{
		PreferenceMgr pref = PreferenceMgr.getInstance(context, PrefName.MyProfile);
		pref.setBoolean("MustLoginEmail", value);
	}
	
	
	
	//Set profile
	public void setMyProfile(UserInfo userInfo)
	{
		// A field overwrites the stored one only when it is non-null and non-empty. Example: a
		// response with nickname "" keeps the old nickname, so this method never erases a value;
		// only clear() removes them.
		if (userInfo.getUserIdx()!=null && userInfo.getUserIdx().length()>0)
			setYoukeId(userInfo.getUserIdx());
		if (userInfo.getCorpId()!=null && userInfo.getCorpId().length()>0)
			setYoukeToken(userInfo.getCorpId());
		if (userInfo.getNickname()!=null && userInfo.getNickname().length()>0)
			setKnickName(userInfo.getNickname());
		if (userInfo.getEmail()!=null && userInfo.getEmail().length()>0)
			setEmail(userInfo.getEmail());
		if (userInfo.getQqId()!=null && userInfo.getQqId().length()>0)
			setQQid(userInfo.getQqId());
		if (userInfo.getSinaweiboId()!=null && userInfo.getSinaweiboId().length()>0)
			setSinaWeiboId(userInfo.getSinaweiboId());
		
		if (userInfo.getChattingId()!=null && userInfo.getChattingId().length()>0)
			setChattingId(userInfo.getChattingId());
		if (userInfo.getChattingPassword()!=null && userInfo.getChattingPassword().length()>0)
			setChattingPassword(userInfo.getChattingPassword());
		
		// The attached file index is stored as the profile image id.
		if (userInfo.getAttachFileIdx()!=null && userInfo.getAttachFileIdx().length()>0)
			setProfileImageId(userInfo.getAttachFileIdx());
		if (userInfo.getUserImageURL()!=null && userInfo.getUserImageURL().length()>0)
			setProfileImageUrl(userInfo.getUserImageURL());
		if (userInfo.getAlias()!=null && userInfo.getAlias().length()>0)
			setAlias(userInfo.getAlias());
	}
	
	//Profile
	public UserInfo getMyProfile()
	{
		// make user info
		UserInfo userInfo = new UserInfo();
		userInfo.setUserIdx(getYoukeId());
		userInfo.setCorpId(getYoukeToken());
		userInfo.setNickname(getKnickName());
		userInfo.setEmail(getEmail());
		userInfo.setQqId(getQQid());
		userInfo.setSinaweiboId(getSinaWeiboId());
		userInfo.setChattingId(getChattingId());
		userInfo.setChattingPassword(getChattingPassword());
		userInfo.setAttachFileIdx(getProfileImageId());
		userInfo.setUserImageURL(getProfileImageUrl());
		userInfo.setAlias(getAlias());
		
		return userInfo;
	}
	
	public void clear()
	{
		// Resets the MyProfile preference set through PreferenceMgr.reset(); LoginMgr.logout and
		// EmailLoginMgr.logOff both call this.
		PreferenceMgr pref = PreferenceMgr.getInstance(context, PrefName.MyProfile);
		pref.reset();
	}
}
