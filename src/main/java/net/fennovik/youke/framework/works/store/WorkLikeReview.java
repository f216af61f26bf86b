/*
 * Likes one shop review as a synchronous unit of work. The constructor turns the review's index
 * into a string and fixes the like type to ShopReview. doSynchWork sends them with the user id as
 * a SetLikeReq through ProtocolMgr, and getResponse returns the reply.
 */
package net.fennovik.youke.framework.works.store;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.framework.protocols.SetLikeReq;
import net.fennovik.youke.framework.protocols.SetLikeRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkLikeReview extends WorkWithSynch {
	private static String TAG = WorkLikeReview.class.getSimpleName();
	private String specificIdx;
	private String youkeId;
	private SetLikeReq.LikeType likeType;

	/**
	 * Package-private and preset to an empty SetLikeRes, which stays in place if the request
	 * fails.
	 */
	SetLikeRes response = new SetLikeRes();

	public WorkLikeReview(GetStoreDetailReviewResListReviewItem review, String youkeId) {
		// The index is converted with String.valueOf at construction, so later changes to the
		// review object do not affect the request. review itself must not be null, or this line
		// throws.
		this.specificIdx = String.valueOf(review.getShopReviewIdx());
		this.youkeId = youkeId;
		this.likeType = SetLikeReq.LikeType.ShopReview;
	}

	@Override
	public void doSynchWork() {
		
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {
			response = (SetLikeRes)protocolMgr.requestSync(new SetLikeReq(context, specificIdx, youkeId, likeType));
		} catch (Exception e) {
			// Errors, including a cast failure on an unexpected reply, are stored for the caller
			// and printed.
			setException(e);
			e.printStackTrace();
		}

	}

	public SetLikeRes getResponse() {
		return response;
	}
}
