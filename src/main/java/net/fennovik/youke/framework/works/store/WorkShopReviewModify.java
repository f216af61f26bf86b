/*
 * Sends one synchronous request to modify a store review, carrying the review index, new text,
 * writer id, score and attached file indexes given to the constructor. doSynchWork builds the
 * request with the application context, runs it through the shared ProtocolMgr instance and keeps
 * the result for getResponse. A failure is recorded with setException, and the default empty
 * response stays in place.
 */
package net.fennovik.youke.framework.works.store;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.ShopReviewModifyReq;
import net.fennovik.youke.framework.protocols.ShopReviewModifyRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkShopReviewModify extends WorkWithSynch {

	private static String	TAG	= WorkShopReviewModify.class.getSimpleName();
	
	private String shopReviewIdx;
	private String reviewContent;
	private String youkeId;
	private int score;
	private String[] attachFileIdx;

	/**
	 * Starts as an empty response so getResponse has an object to return when requestSync throws
	 * before this is reassigned.
	 */
	ShopReviewModifyRes response = new ShopReviewModifyRes();
	
	public WorkShopReviewModify(String storeReviewIdx, String writerId, String storeReviewContent, int score, String[] attachFileIdx) {
		this.shopReviewIdx = storeReviewIdx;
		this.youkeId = writerId;
		this.reviewContent = storeReviewContent;
		this.score = score;
		this.attachFileIdx = attachFileIdx;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr mgr = ProtocolMgr.getInstance(context);

		try {
			// The request takes the content before the writer id, which is not the constructor's
			// order.
			response = (ShopReviewModifyRes) mgr.requestSync(new ShopReviewModifyReq(context, shopReviewIdx, reviewContent, youkeId, score, attachFileIdx));
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
	}

	public ShopReviewModifyRes getResponse() {
		return response;
	}
}
