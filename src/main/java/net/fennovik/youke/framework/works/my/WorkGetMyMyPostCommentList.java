/*
 * Fetches the first page of the posting comment list with a request built only from the context,
 * running one blocking ProtocolMgr call and keeping the reply.
 */
package net.fennovik.youke.framework.works.my;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetMyPostingCommentListReq;
import net.fennovik.youke.framework.protocols.GetMyPostingCommentListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetMyMyPostCommentList extends WorkWithSynch {
	private static String TAG = WorkGetMyMyPostCommentList.class.getSimpleName();

	/**
	 * Empty default returned by getResponse until a request succeeds.
	 */
	private GetMyPostingCommentListRes respone = new GetMyPostingCommentListRes();

	@Override
	public void doSynchWork() {

		Context context = YoukeApplication.getContext();

		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {

			respone = (GetMyPostingCommentListRes) protocolMgr.requestSync(new GetMyPostingCommentListReq(context));

		} catch (Exception e) {

			// Exceptions from the request or the cast are stored via setException, not thrown.
			setException(e);

			e.printStackTrace();


		}
	}

	public GetMyPostingCommentListRes getResponse() {

		return respone;
	}

}
