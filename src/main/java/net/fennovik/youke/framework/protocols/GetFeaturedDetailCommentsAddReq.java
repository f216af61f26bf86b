/*
 * Builds the request that adds a comment to a featured item. It appends featuredIdx, userIdx and
 * content in that order and names GetFeaturedDetailCommentsAddRes, which declares no result field
 * of its own, as the response type.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class GetFeaturedDetailCommentsAddReq extends BaseProtocolReq{

	public GetFeaturedDetailCommentsAddReq(Context context, String featuredIdx, String userIdx, String content) {
		super(context);
		getListParam().add(new BasicNameValuePair("featuredIdx", featuredIdx));
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
		getListParam().add(new BasicNameValuePair("content", content));
	}

	@Override protected String getApiPath() {
		return "youke/featured/_3300.iwf"; }
	@Override public Class<?> getResponseType() { return GetFeaturedDetailCommentsAddRes.class; } 

}
