/*
 * Builds the request that edits a featured comment: the constructor appends featuredIdx,
 * featuredCommentIdx, userIdx and content to the inherited parameter list. The overrides give the
 * API path and GetFeaturedDetailCommentsEditRes as the response type. The constructor passes
 * content through unchanged, with no trimming or length check.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class GetFeaturedDetailCommentsEditReq extends BaseProtocolReq{

	public GetFeaturedDetailCommentsEditReq(Context context, String featuredIdx, String featuredCommentIdx, String userIdx,
			String content) {
		super(context);
		getListParam().add(new BasicNameValuePair("featuredIdx", featuredIdx));
		getListParam().add(new BasicNameValuePair("featuredCommentIdx", featuredCommentIdx));
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
		getListParam().add(new BasicNameValuePair("content", content));
	}

	@Override protected String getApiPath() {
		return "youke/featured/_3400.iwf"; }
	@Override public Class<?> getResponseType() { return GetFeaturedDetailCommentsEditRes.class; } 
}
