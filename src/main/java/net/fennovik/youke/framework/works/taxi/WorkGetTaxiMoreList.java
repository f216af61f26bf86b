/*
 * Requests taxi list entries for a user and also sends a taxi index. Apart from that it follows
 * WorkGetTaxiList and returns the same response type. A failure is kept through setException, and
 * the empty default response remains.
 */
package net.fennovik.youke.framework.works.taxi;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetTaxiListReq;
import net.fennovik.youke.framework.protocols.GetTaxiListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetTaxiMoreList extends WorkWithSynch {
	private static String TAG = WorkGetTaxiMoreList.class.getSimpleName();

	private GetTaxiListRes response = new GetTaxiListRes();
	private String userIdx;
	/**
	 * Passed as the second request argument, and it is what sets this request apart from the one
	 * in WorkGetTaxiList.
	 */
	private String taxiIdx;

	public WorkGetTaxiMoreList(String userIdx, String taxiIdx) {
		this.userIdx = userIdx;
		this.taxiIdx = taxiIdx;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {
			GetTaxiListReq req = new GetTaxiListReq(context, userIdx, taxiIdx);
			response = (GetTaxiListRes) protocolMgr.requestSync(req);
		}
		catch (Exception e) { setException(e); e.printStackTrace(); }
	}

	public GetTaxiListRes getResponse() {
		return response;
	}
}
