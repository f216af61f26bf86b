/*
 * Builds the request for a featured item's detail: it appends featuredIdx and userIdx to the
 * inherited parameter list and names GetFeaturedDetailRes as the type the response is read into.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class GetFeaturedDetailReq extends BaseProtocolReq{
	
	public GetFeaturedDetailReq(Context context,String featuredIdx,String userIdx) {
		super(context);
		getListParam().add(new BasicNameValuePair("featuredIdx", featuredIdx));
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
	}

	@Override protected String getApiPath() {
		return "youke/featured/_1100.iwf"; }
	@Override public Class<?> getResponseType() { return GetFeaturedDetailRes.class; } 

}
