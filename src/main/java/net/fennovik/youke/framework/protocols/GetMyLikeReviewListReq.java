/*
 * Builds the request for the current user's liked reviews within one coupon area, posted to
 * my/_3130 with GetMyLikeReviewListRes as the reply type.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

import org.apache.http.message.BasicNameValuePair;

public class GetMyLikeReviewListReq extends BaseProtocolReq {

	public GetMyLikeReviewListReq(Context context,
			String youkeMyLikeCupnAreaSeq) {
		super(context);

		// userIdx always comes from MyProfileMgr for this context, never from the caller, so the
		// caller cannot choose whose likes are fetched.
		MyProfileMgr profileManager = MyProfileMgr.getInstance(context);

		getListParam().add(
				new BasicNameValuePair("userIdx", profileManager.getYoukeId()));
		getListParam().add(
				new BasicNameValuePair("cupnAreaSeq", youkeMyLikeCupnAreaSeq));
	}
	/**
	 * Sends the same two pairs as the two-argument constructor, then adds rownum as a third pair.
	 */
	public GetMyLikeReviewListReq(Context context,
			String youkeMyLikeCupnAreaSeq, String rownum) {
		super(context);

		MyProfileMgr profileManager = MyProfileMgr.getInstance(context);

		getListParam().add(
				new BasicNameValuePair("userIdx", profileManager.getYoukeId()));
		getListParam().add(
				new BasicNameValuePair("cupnAreaSeq", youkeMyLikeCupnAreaSeq));
		getListParam().add(
				new BasicNameValuePair("rownum", rownum));
	}

	@Override
	public Class<?> getResponseType() {
		return GetMyLikeReviewListRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/my/_3130.iwf";
	}

}
