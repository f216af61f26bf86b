/*
 * Requests the my-like review list for the sequence value given to the constructor, in one
 * blocking ProtocolMgr call, and keeps the typed reply for getResponse.
 */
package net.fennovik.youke.framework.works.my;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetMyLikeReviewListReq;
import net.fennovik.youke.framework.protocols.GetMyLikeReviewListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetMyLikeReviewList extends WorkWithSynch {
	private static String TAG = WorkGetMyLikeReviewList.class.getSimpleName();

	private GetMyLikeReviewListRes respone = new GetMyLikeReviewListRes();
	/**
	 * The only parameter besides the context; it goes to the two-argument GetMyLikeReviewListReq
	 * constructor unchanged.
	 */
	private String youkeMyLikeReviewCupnAreaSeq;

	public WorkGetMyLikeReviewList(String youkeMyLikeReviewCupnAreaSeq) {
		this.youkeMyLikeReviewCupnAreaSeq = youkeMyLikeReviewCupnAreaSeq;
	}

	@Override
	public void doSynchWork() {

		Context context = YoukeApplication.getContext();

		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {

			respone = (GetMyLikeReviewListRes) protocolMgr.requestSync(new GetMyLikeReviewListReq(context, youkeMyLikeReviewCupnAreaSeq));

		} catch (Exception e) {

			// Exceptions, including a failed cast of the reply, go to setException instead of
			// escaping doSynchWork.
			setException(e);

			e.printStackTrace();


		}
	}

	public GetMyLikeReviewListRes getResponse() {

		return respone;
	}
}
