/*
 * Sends a synchronous modification request for a taxi reservation, built from a
 * TaxiReservationItem of the taxi list response. The item is handed to TaxiReservationModifyReq,
 * and the resulting TaxiReservationModifyRes is held for getResponse. When requestSync throws, the
 * exception is saved with setException and the field keeps its initial empty object.
 */
package net.fennovik.youke.framework.works.taxi;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetTaxiListRes;
import net.fennovik.youke.framework.protocols.TaxiReservationModifyReq;
import net.fennovik.youke.framework.protocols.TaxiReservationModifyRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkModifyTaxiReservation extends WorkWithSynch {

	private static String		TAG = WorkModifyTaxiReservation.class.getSimpleName();

	/**
	 * Package-private, unlike the other fields. It starts as an empty response so getResponse has
	 * an object when the request fails.
	 */
	TaxiReservationModifyRes response = new TaxiReservationModifyRes();

	private GetTaxiListRes.TaxiReservationItem taxiReservationItem;

	public WorkModifyTaxiReservation(GetTaxiListRes.TaxiReservationItem taxiReservationItem) {
		this.taxiReservationItem = taxiReservationItem;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {
			TaxiReservationModifyReq req = new TaxiReservationModifyReq(context, taxiReservationItem);
			response = (TaxiReservationModifyRes) protocolMgr.requestSync(req);
		}
		catch (Exception e) { setException(e); e.printStackTrace(); }
	}

	public TaxiReservationModifyRes getResponse() {
		return response;
	}
}
