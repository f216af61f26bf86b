/*
 * Builds the nickname check request for youke/member/_1210.iwf. Its reply SetUserNickNameCheckRes
 * reports the outcome as a boolean by comparing the result text with "true".
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class SetUserNickNameCheckReq extends BaseProtocolReq {

	/**
	 * 회원정보 서비스 "닉네임 체크" 인자 클래스
	 * @param context
	 * @param nickname	[필수]	닉네임
	 */
	public SetUserNickNameCheckReq(Context context, String nickname) {
		super(context);
		getListParam().add(new BasicNameValuePair("nickname", nickname));
	}

	@Override
	public Class<?> getResponseType() {
		return SetUserNickNameCheckRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/member/_1210.iwf";
	}
}
