/*
 * Builds the request that deletes a featured comment; it sends only featuredCommentIdx and names
 * GetFeaturedDetailCommentsDeleteRes, a subclass with no fields of its own, as the response type.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class GetFeaturedDetailCommentsDeleteReq extends BaseProtocolReq{

	public GetFeaturedDetailCommentsDeleteReq(Context context, String featuredCommentIdx) {
		super(context);
		getListParam().add(new BasicNameValuePair("featuredCommentIdx", featuredCommentIdx));
	}

	@Override protected String getApiPath() {
		return "youke/featured/_3500.iwf"; }
	@Override public Class<?> getResponseType() { return GetFeaturedDetailCommentsDeleteRes.class; } 
}
