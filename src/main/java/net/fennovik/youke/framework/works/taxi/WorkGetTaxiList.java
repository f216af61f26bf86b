/*
 * Requests the taxi list for one user index synchronously through ProtocolMgr and keeps the
 * GetTaxiListRes for getResponse. An exception is stored with setException and printed, and the
 * initially empty response is left as the result.
 */
package net.fennovik.youke.framework.works.taxi;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetTaxiListReq;
import net.fennovik.youke.framework.protocols.GetTaxiListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetTaxiList extends WorkWithSynch {
	
	private static String	TAG = WorkGetTaxiList.class.getSimpleName();

	private GetTaxiListRes response = new GetTaxiListRes();
	private String userIdx;

	public WorkGetTaxiList(String userIdx) {
		this.userIdx = userIdx;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {
			// Uses the one-argument request form; WorkGetTaxiMoreList adds a taxi index as a
			// second argument.
			GetTaxiListReq req = new GetTaxiListReq(context, userIdx);
			response = (GetTaxiListRes) protocolMgr.requestSync(req);
		}
		catch (Exception e) { setException(e); e.printStackTrace(); }
	}

	public GetTaxiListRes getResponse() {
		return response;
	}
}
