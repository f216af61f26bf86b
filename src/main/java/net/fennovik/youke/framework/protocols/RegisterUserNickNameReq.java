/*
 * Builds the request that registers a nickname for a user, sending userIdx then nickname to
 * youke/member/_1310.iwf. Its reply RegisterUserNickNameRes turns the result into a boolean.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class RegisterUserNickNameReq extends BaseProtocolReq {

	public RegisterUserNickNameReq(Context context, String userIdx, String nickname) {
		super(context);

		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
		getListParam().add(new BasicNameValuePair("nickname", nickname));
	}

	@Override
	public Class<?> getResponseType() {
		return RegisterUserNickNameRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/member/_1310.iwf";
	}
}
