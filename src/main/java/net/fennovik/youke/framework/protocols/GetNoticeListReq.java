/*
 * Builds the request for the notice board list at board/_1100, with GetNoticeListRes as the reply
 * type.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class GetNoticeListReq extends BaseProtocolReq {

	@Override
	public Class<?> getResponseType() {
		return GetNoticeListRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/board/_1100.iwf";
	}

	public GetNoticeListReq(Context context) {
		super(context);
	}

	/**
	 * Adds a boardIdx pair; the one-argument form adds no parameters of its own.
	 */
	public GetNoticeListReq(Context context, String boardIdx) {
		super(context);
		getListParam().add(new BasicNameValuePair("boardIdx", boardIdx));	
	}
}
