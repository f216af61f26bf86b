/*
 * Posts a shop review as a synchronous unit of work. The constructor keeps the shop sequence, user
 * id, review text, score and attached file indexes. doSynchWork sends them in a ShopReviewReq
 * through ProtocolMgr, and getResponse returns the reply. Failures are kept via setException.
 */
package net.fennovik.youke.framework.works.store;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.ShopReviewReq;
import net.fennovik.youke.framework.protocols.ShopReviewRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkShopReview extends WorkWithSynch {
	private static String TAG = WorkShopReview.class.getSimpleName();
	private String entpSeq;
	private String youkeId;
	private String reviewContent;
	/**
	 * Passed on unchanged; this class does no range check on the score.
	 */
	private int score;
	/**
	 * Kept by reference, so changes to the array before the work runs reach the request.
	 */
	private String[] attachFileIdx;
	
	ShopReviewRes response = new ShopReviewRes();

	public WorkShopReview(String entpSeq, String youkeId, String reviewContent, int score, String[] attachFileIdx) {
		this.entpSeq = entpSeq;
		this.youkeId = youkeId;
		this.reviewContent = reviewContent;
		this.score = score;
		this.attachFileIdx = attachFileIdx;
	}

	@Override
	public void doSynchWork() {
		
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {
			// The argument order differs from the constructor: reviewContent comes before youkeId
			// here. Keep this order when editing the call.
			response = (ShopReviewRes)protocolMgr.requestSync(new ShopReviewReq(context, entpSeq, reviewContent, youkeId, score, attachFileIdx));
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}

	}

	public ShopReviewRes getResponse() {
		return response;
	}
}
