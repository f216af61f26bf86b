/*
 * Builds the request for popular store searches at search/_1110, with
 * GetSearchStorePopularityListRes as the reply type; the constructor adds no parameters of its
 * own.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

public class GetSearchStorePopularityListReq extends BaseProtocolReq {

	@Override
	public Class<?> getResponseType() {
		return GetSearchStorePopularityListRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/search/_1110.iwf";
	}

	public GetSearchStorePopularityListReq(Context context) {
		super(context);
	}
}
