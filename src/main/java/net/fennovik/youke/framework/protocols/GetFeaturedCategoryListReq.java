/*
 * Builds the featured category list request; it adds no parameters of its own and names
 * GetFeaturedCategoryListRes as the type the response is read into.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

public class GetFeaturedCategoryListReq extends BaseProtocolReq{
	
	public GetFeaturedCategoryListReq(Context context) {
		super(context);
	}

	@Override protected String getApiPath() {
		return "youke/featured/_1000.iwf"; }
	@Override public Class<?> getResponseType() { return GetFeaturedCategoryListRes.class; } 

}
