/*
 * Pairs the shopReview endpoint path with GetFeaturedDetailReviewRes as the expected response
 * class, adding no parameters of its own.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

public class GetFeaturedDetailReviewReq extends BaseProtocolReq {

	public GetFeaturedDetailReviewReq(Context context) {
		super(context);
	}

	@Override
	public Class<?> getResponseType() {
		return GetFeaturedDetailReviewRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/shopReview/_1110.iwf";
	}
}
