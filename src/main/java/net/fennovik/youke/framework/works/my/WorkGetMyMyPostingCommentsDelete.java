/*
 * Sends a delete request for the posting comments whose indexes are given as an array, in one
 * blocking ProtocolMgr call, and keeps the server's reply for getResponse.
 */
package net.fennovik.youke.framework.works.my;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetMyMyPostingCommentsDeleteReq;
import net.fennovik.youke.framework.protocols.GetMyMyPostingCommentsDeleteRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetMyMyPostingCommentsDelete extends WorkWithSynch {
	private static String TAG = WorkGetMyMyPostingCommentsDelete.class.getSimpleName();

	private GetMyMyPostingCommentsDeleteRes respone = new GetMyMyPostingCommentsDeleteRes();
	/**
	 * The array reference is kept as passed, so changes the caller makes to its elements before
	 * doSynchWork runs are sent.
	 */
	private String [] specificIdxs;

	public WorkGetMyMyPostingCommentsDelete(String[] specificIdxs, String featuredCommentIdx) {
		this.specificIdxs = specificIdxs;
	}

	@Override
	public void doSynchWork() {

		Context context = YoukeApplication.getContext();

		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {

			respone = (GetMyMyPostingCommentsDeleteRes) protocolMgr.requestSync(new GetMyMyPostingCommentsDeleteReq(context, specificIdxs));

		} catch (Exception e) {

			// Any exception is stored through setException and printed, and respone keeps the
			// empty default or an earlier reply.
			setException(e);

			e.printStackTrace();


		}
	}

	public GetMyMyPostingCommentsDeleteRes getResponse() {

		return respone;
	}
}
