/*
 * Builds the request for a user's following list page, sent to youke/my/_5100.iwf and paired with
 * GetUserFollowingListRes.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class GetUserFollowingListReq extends BaseProtocolReq {

	public GetUserFollowingListReq(Context context) {
		super(context);
	}

	/**
	 * userIdx and rownum are added as strings in that order; the one-argument constructor adds no
	 * parameters at all.
	 */
	public GetUserFollowingListReq(Context context, String userIdx, String rownum) {
		super(context);
		
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
		getListParam().add(new BasicNameValuePair("rownum", rownum));
	}

	@Override
	public Class<?> getResponseType() {
		return GetUserFollowingListRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/my/_5100.iwf";
	}
	
}
