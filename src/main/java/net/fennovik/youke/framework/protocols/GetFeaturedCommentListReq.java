/*
 * Builds the request for one page of comments on a featured item: each constructor appends
 * featuredIdx and then pageIdx to the inherited parameter list, and the request names
 * GetFeaturedCommentListRes as the response type.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class GetFeaturedCommentListReq extends BaseProtocolReq{

	public GetFeaturedCommentListReq(Context context,String featuredIdx) {
		super(context);
		getListParam().add(new BasicNameValuePair("featuredIdx", featuredIdx));
		// The two-argument form always asks for page "0", the same as calling the other
		// constructor with pageIdx set to "0".
		getListParam().add(new BasicNameValuePair("pageIdx", "0"));
	}
	
	public GetFeaturedCommentListReq(Context context,String featuredIdx,String pageIdx) {
		super(context);
		getListParam().add(new BasicNameValuePair("featuredIdx", featuredIdx));
		// pageIdx is passed through as given, with no check that it is numeric or non-null.
		getListParam().add(new BasicNameValuePair("pageIdx", pageIdx));
	}
	
	@Override protected String getApiPath() {
		return "youke/featured/_3000.iwf"; }
	@Override public Class<?> getResponseType() { return GetFeaturedCommentListRes.class; } 

}
