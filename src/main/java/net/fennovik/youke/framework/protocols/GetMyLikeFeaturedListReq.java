/*
 * Builds the request for the current user's liked featured items of one code, posted to my/_3110
 * with GetMyLikeFeaturedListRes as the reply type. The two constructors differ only in the extra
 * rownum parameter.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

import org.apache.http.message.BasicNameValuePair;

public class GetMyLikeFeaturedListReq extends BaseProtocolReq {
	
	public GetMyLikeFeaturedListReq(Context context, String codeId) {
		super(context);
		
		MyProfileMgr profileManager = MyProfileMgr.getInstance(context);
		
		getListParam().add(new BasicNameValuePair("userIdx", profileManager.getYoukeId()));
		getListParam().add(new BasicNameValuePair("codeId", codeId));
    }
	/**
	 * Adds the same userIdx and codeId pairs as the constructor above, then rownum last; a null
	 * rownum still adds the pair, since BasicNameValuePair accepts a null value.
	 */
	public GetMyLikeFeaturedListReq(Context context, String codeId, String rownum) {
		super(context);
		
		MyProfileMgr profileManager = MyProfileMgr.getInstance(context);
		
		getListParam().add(new BasicNameValuePair("userIdx", profileManager.getYoukeId()));
		getListParam().add(new BasicNameValuePair("codeId", codeId));
		getListParam().add(new BasicNameValuePair("rownum", rownum));
    }

	@Override
	public Class<?> getResponseType() {
		return GetMyLikeFeaturedListRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/my/_3110.iwf";
	}

}
