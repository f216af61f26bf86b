/*
 * Creates a taxi reservation by sending the given TaxiReservationItem in a synchronous
 * TaxiReservationReq. This is the same item type that WorkModifyTaxiReservation sends for changes.
 * The TaxiReservationRes is kept for getResponse, and a thrown exception is handed to setException
 * and printed while the default empty response stays.
 */
package net.fennovik.youke.framework.works.taxi;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetTaxiListRes;
import net.fennovik.youke.framework.protocols.TaxiReservationReq;
import net.fennovik.youke.framework.protocols.TaxiReservationRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkTaxiReservation extends WorkWithSynch {

	private static String		TAG = WorkTaxiReservation.class.getSimpleName();

	private GetTaxiListRes.TaxiReservationItem taxiReservitionItem;
	/**
	 * Pre-filled so that a failed request still leaves a response object to read.
	 */
	TaxiReservationRes response = new TaxiReservationRes();

	public WorkTaxiReservation(GetTaxiListRes.TaxiReservationItem taxiReservitionItem) {
		super();
		this.taxiReservitionItem = taxiReservitionItem;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {
			TaxiReservationReq req = new TaxiReservationReq(context, taxiReservitionItem);
			response = (TaxiReservationRes) protocolMgr.requestSync(req);
		}
		catch (Exception e) { setException(e); e.printStackTrace(); }
	}

	public TaxiReservationRes getResponse() {
		return response;
	}
}
