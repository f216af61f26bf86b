/*
 * Loads a further page of the my-like featured list. It uses the same request and response types
 * as the first page and adds a row number to the code id.
 */
package net.fennovik.youke.framework.works.my;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetMyLikeFeaturedListReq;
import net.fennovik.youke.framework.protocols.GetMyLikeFeaturedListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetMyLikeFeaturedMoreList extends WorkWithSynch {
	private static String TAG = WorkGetMyLikeFeaturedMoreList.class.getSimpleName();

	private GetMyLikeFeaturedListRes respone = new GetMyLikeFeaturedListRes();
	private String codeId;
	/**
	 * Forwarded as a string after codeId; the code here does not parse or check it.
	 */
	private String rownum;

	public WorkGetMyLikeFeaturedMoreList(String codeId, String rownum) {
		this.codeId = codeId;
		this.rownum = rownum;
	}

	@Override
	public void doSynchWork() {

		Context context = YoukeApplication.getContext();

		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {

			respone = (GetMyLikeFeaturedListRes) protocolMgr.requestSync(new GetMyLikeFeaturedListReq(context, codeId, rownum));

		} catch (Exception e) {

			// On failure the exception is stored and printed, and respone keeps the empty default
			// or an earlier reply.
			setException(e);

			e.printStackTrace();


		}
	}

	public GetMyLikeFeaturedListRes getResponse() {

		return respone;
	}
}
