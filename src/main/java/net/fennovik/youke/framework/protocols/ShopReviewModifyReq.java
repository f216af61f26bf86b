/*
 * Builds the request that edits an existing shop review at youke/shopReview/_1400.iwf, paired with
 * ShopReviewModifyRes, which defines no result.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;
import net.fennovik.youke.framework.utils.StringUtils;

import org.apache.http.message.BasicNameValuePair;

public class ShopReviewModifyReq extends BaseProtocolReq {

	public ShopReviewModifyReq(Context context, String shopReviewIdx, String reviewContent, 
			String userIdx, int score, String[] attachFiles) {
		super(context);
		getListParam().add(new BasicNameValuePair("shopReviewIdx", shopReviewIdx));
		getListParam().add(new BasicNameValuePair("reviewContent", reviewContent));
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
		// score becomes decimal text, so 4 is sent as "4", and no range is checked here.
		getListParam().add(new BasicNameValuePair("score", String.valueOf(score)));
		// StringUtils.getParamArray turns the attachFiles array into the single attachFileIdx
		// value.
		getListParam().add(new BasicNameValuePair("attachFileIdx", StringUtils.getParamArray(attachFiles)));
	}

	@Override
	public Class<?> getResponseType() {
		return ShopReviewModifyRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/shopReview/_1400.iwf";
	}
}
