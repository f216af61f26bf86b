/*
 * Builds the request that looks up several chatting ids at once on the chatting endpoint, with
 * GetKnickNameByChattingIdRes as its reply type.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;
import net.fennovik.youke.framework.utils.StringUtils;

import org.apache.http.message.BasicNameValuePair;

public class GetKnickNameByChattingIdReq extends BaseProtocolReq {

	@Override
	public Class<?> getResponseType() {
		return GetKnickNameByChattingIdRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/chatting/_1000.iwf";
	}

	public GetKnickNameByChattingIdReq(Context context, String[] chattingIds) {
		super(context);
		// StringUtils.getParamArray folds the whole array into the value of one chattingId pair,
		// so only a single pair is sent however many ids are given.
		getListParam().add(new BasicNameValuePair("chattingId",StringUtils.getParamArray(chattingIds)));
	}
	
	
}
