/*
 * Loads a further page of the posting comment list, using the same request and response types as
 * the first page but adding the page index passed to the constructor.
 */
package net.fennovik.youke.framework.works.my;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetMyPostingCommentListReq;
import net.fennovik.youke.framework.protocols.GetMyPostingCommentListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetMyMyPostCommentMoreList extends WorkWithSynch {
	private static String TAG = WorkGetMyMyPostCommentMoreList.class.getSimpleName();

	private GetMyPostingCommentListRes respone = new GetMyPostingCommentListRes();
	/**
	 * Forwarded unchanged to the two-argument GetMyPostingCommentListReq constructor; no parsing
	 * or range check happens here.
	 */
	private String pageIdx;

	public WorkGetMyMyPostCommentMoreList(String pageIdx) {
		this.pageIdx = pageIdx;
	}

	@Override
	public void doSynchWork() {

		Context context = YoukeApplication.getContext();

		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {

			respone = (GetMyPostingCommentListRes) protocolMgr.requestSync(new GetMyPostingCommentListReq(context, pageIdx));

		} catch (Exception e) {

			// On failure the exception is stored, and respone keeps its earlier value.
			setException(e);

			e.printStackTrace();


		}
	}

	public GetMyPostingCommentListRes getResponse() {

		return respone;
	}
}
