/*
 * Fetches a further page of the my-like review list using the same request and response types as
 * the first page, adding a row number after the sequence value.
 */
package net.fennovik.youke.framework.works.my;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetMyLikeReviewListReq;
import net.fennovik.youke.framework.protocols.GetMyLikeReviewListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetMyLikeReviewMoreList extends WorkWithSynch {
	private static String TAG = WorkGetMyLikeReviewMoreList.class.getSimpleName();

	private GetMyLikeReviewListRes respone = new GetMyLikeReviewListRes();
	private String youkeMyLikeReviewCupnAreaSeq;
	/**
	 * Passed as the third argument of GetMyLikeReviewListReq; that three-argument constructor is
	 * what separates this request from the first-page one.
	 */
	private String rownum;

	public WorkGetMyLikeReviewMoreList(String youkeMyLikeReviewCupnAreaSeq, String rownum) {
		this.youkeMyLikeReviewCupnAreaSeq = youkeMyLikeReviewCupnAreaSeq;
		this.rownum = rownum;
	}

	@Override
	public void doSynchWork() {

		Context context = YoukeApplication.getContext();

		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {

			respone = (GetMyLikeReviewListRes) protocolMgr.requestSync(new GetMyLikeReviewListReq(context, youkeMyLikeReviewCupnAreaSeq, rownum));

		} catch (Exception e) {

			// A failure is stored through setException and printed, and respone keeps its previous
			// value.
			setException(e);

			e.printStackTrace();


		}
	}

	public GetMyLikeReviewListRes getResponse() {

		return respone;
	}
}
