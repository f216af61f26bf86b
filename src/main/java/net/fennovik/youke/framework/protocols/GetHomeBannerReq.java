/*
 * Pairs the banner endpoint path with GetHomeBannerRes as the response class; the constructor adds
 * no parameters.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

public class GetHomeBannerReq extends BaseProtocolReq {

	public GetHomeBannerReq(Context context) {
		super(context);
	}

	@Override
	public Class<?> getResponseType() {
		return GetHomeBannerRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/banner/_1000.iwf";
	}
}
