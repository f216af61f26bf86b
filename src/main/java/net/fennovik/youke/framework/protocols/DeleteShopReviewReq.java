/*
 * Asks youke/shopReview/_1500.iwf to delete the given shop reviews for a user, expecting
 * DeleteShopReviewRes.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;
import net.fennovik.youke.framework.utils.StringUtils;

import org.apache.http.message.BasicNameValuePair;

public class DeleteShopReviewReq extends BaseProtocolReq {

	public DeleteShopReviewReq(Context context, String[] shopReviewIdx, String userIdx) {
		super(context);

		// The review id array is folded into a single shopReviewIdx value by getParamArray before
		// userIdx is added.
		getListParam().add(new BasicNameValuePair("shopReviewIdx", StringUtils.getParamArray(shopReviewIdx)));
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));

	}
	@Override
	public Class<?> getResponseType() {
		return DeleteShopReviewRes.class;
	}
	@Override
	protected String getApiPath() {
		return "youke/shopReview/_1500.iwf";
	}

}
