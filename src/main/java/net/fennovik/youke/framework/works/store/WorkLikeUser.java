/*
 * Follows a review's author as a synchronous unit of work. The constructor takes the review's user
 * index as a string and fixes the type to Following. doSynchWork sends these with the user id as a
 * SetLikeReq through ProtocolMgr, and getResponse returns the reply.
 */
package net.fennovik.youke.framework.works.store;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.framework.protocols.SetLikeReq;
import net.fennovik.youke.framework.protocols.SetLikeRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkLikeUser extends WorkWithSynch {
	private static String TAG = WorkLikeUser.class.getSimpleName();
	private String specificIdx;
	private String youkeId;
	private SetLikeReq.LikeType likeType;

	/**
	 * Preset to an empty SetLikeRes, which getResponse returns if the request throws.
	 */
	SetLikeRes response = new SetLikeRes();

	public WorkLikeUser(GetStoreDetailReviewResListReviewItem review, String youkeId) {
		// The target is the review's author, taken from getUserIdx, not the review itself. It is
		// converted to text once, here in the constructor.
		this.specificIdx = String.valueOf(review.getUserIdx());
		this.youkeId = youkeId;
		this.likeType = SetLikeReq.LikeType.Following;
	}

	@Override
	public void doSynchWork() {
		
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {
			response = (SetLikeRes)protocolMgr.requestSync(new SetLikeReq(context, specificIdx, youkeId, likeType));
		} catch (Exception e) {
			// Any exception, including a failed cast, is stored with setException and response
			// keeps its earlier value.
			setException(e);
			e.printStackTrace();
		}

	}

	public SetLikeRes getResponse() {
		return response;
	}
}
