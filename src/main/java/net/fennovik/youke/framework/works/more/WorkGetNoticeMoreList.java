/*
 * Fetches a further page of notices. It uses the same GetNoticeListReq and GetNoticeListRes as the
 * first list, but the request also carries a board index passed to the constructor.
 */
package net.fennovik.youke.framework.works.more;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetNoticeListReq;
import net.fennovik.youke.framework.protocols.GetNoticeListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetNoticeMoreList extends WorkWithSynch {
	private static String TAG = WorkGetNoticeMoreList.class.getSimpleName();

	/**
	 * Passed unchanged to GetNoticeListReq; this constructor variant is what sets this request
	 * apart from the plain notice list.
	 */
	private String boardIdx;

	private GetNoticeListRes respone = new GetNoticeListRes();

	public WorkGetNoticeMoreList(String boardIdx) {
		this.boardIdx = boardIdx;
	}

	@Override
	public void doSynchWork() {

		Context context = YoukeApplication.getContext();

		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {

			respone = (GetNoticeListRes) protocolMgr.requestSync(new GetNoticeListReq(context, boardIdx));

		} catch (Exception e) {

			// On failure the exception is stored, and respone keeps the empty default or an
			// earlier reply.
			setException(e);

			e.printStackTrace();


		}
	}

	public GetNoticeListRes getResponse() {

		return respone;
	}

}
