/*
 * Builds the request for one user's profile by userIdx, sent to youke/member/_1200.iwf and paired
 * with GetUserInfoRes, whose result reuses LogInRes.UserInfo.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class GetUserInfoReq  extends BaseProtocolReq{

	public GetUserInfoReq(Context context, String userIdx) {
		super(context);
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
	}

	@Override
	public Class<?> getResponseType() {
		return GetUserInfoRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/member/_1200.iwf";
	}
}
