/*
 * Fetches the first page of the my-like featured list for one code id, using a single blocking
 * ProtocolMgr request whose reply is kept for getResponse.
 */
package net.fennovik.youke.framework.works.my;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetMyLikeFeaturedListReq;
import net.fennovik.youke.framework.protocols.GetMyLikeFeaturedListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetMyLikeFeaturedList extends WorkWithSynch {
	private static String TAG = WorkGetMyLikeFeaturedList.class.getSimpleName();

	private GetMyLikeFeaturedListRes respone = new GetMyLikeFeaturedListRes();
	/**
	 * Sent with the context through the two-argument GetMyLikeFeaturedListReq constructor.
	 */
	private String codeId;

	public WorkGetMyLikeFeaturedList(String codeId) {
		this.codeId = codeId;
	}

	@Override
	public void doSynchWork() {

		Context context = YoukeApplication.getContext();

		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {

			respone = (GetMyLikeFeaturedListRes) protocolMgr.requestSync(new GetMyLikeFeaturedListReq(context, codeId));

		} catch (Exception e) {

			// Errors from the request or the cast are stored via setException, and respone keeps
			// its prior value.
			setException(e);

			e.printStackTrace();


		}
	}

	public GetMyLikeFeaturedListRes getResponse() {

		return respone;
	}


}
