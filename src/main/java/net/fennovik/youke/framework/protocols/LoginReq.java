/*
 * Builds the login request for youke/member/_1000.iwf, taking the id to log in with from the
 * stored MyProfileMgr profile rather than from the arguments.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.scenarios.ShareMgr;

import org.apache.http.message.BasicNameValuePair;

public class LoginReq extends BaseProtocolReq {

	public LoginReq(Context context, String withEmailId) {
		super(context);
		//email-포스트

		MyProfileMgr profileMgr = MyProfileMgr.getInstance(context);
		
		// The email sent is whatever MyProfileMgr holds when this request is built, so it must be
		// saved there first.
		String email = profileMgr.getEmail();
		
		getListParam().add(new BasicNameValuePair("email", email));
	}


	public LoginReq(Context context, ShareMgr.ShareTo to) {
		super(context);

		MyProfileMgr profileMgr = MyProfileMgr.getInstance(context);
		
		String qqId = profileMgr.getQQid();
		String sinaWeiboId = profileMgr.getSinaWeiboId();
	
	//qq : qqId, sineweibo : sinaweiboId
		if(ShareMgr.ShareTo.QQ == to)
			getListParam().add(new BasicNameValuePair("qqId", qqId));		
		else
			getListParam().add(new BasicNameValuePair("sinaweiboId", sinaWeiboId));
	}
	
	@Override
	public Class<?> getResponseType() {
		return LogInRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/member/_1000.iwf";
	}
}
