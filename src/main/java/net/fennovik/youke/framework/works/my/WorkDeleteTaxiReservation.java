/*
 * Deletes one taxi reservation, identified by the index given to the constructor, through a single
 * blocking ProtocolMgr request, and keeps the server's reply for getResponse.
 */
package net.fennovik.youke.framework.works.my;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.DeleteTaxiReservationReq;
import net.fennovik.youke.framework.protocols.DeleteTaxiReservationRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkDeleteTaxiReservation extends WorkWithSynch {
	private static String TAG = WorkDeleteTaxiReservation.class.getSimpleName();

	private String taxiIdx;
	/**
	 * Starts empty, so reading it after a failed delete returns this default rather than null.
	 */
	DeleteTaxiReservationRes response = new DeleteTaxiReservationRes();

	public WorkDeleteTaxiReservation(String taxiIdx) {
		this.taxiIdx = taxiIdx;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();

		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {

			response = (DeleteTaxiReservationRes) protocolMgr
					.requestSync(new DeleteTaxiReservationReq(context, taxiIdx)
					);

		} catch (Exception e) {

			// The exception goes to setException and is printed; nothing is rethrown.
			setException(e);
			e.printStackTrace();
		}
	}

	public DeleteTaxiReservationRes getResponse() {
		return response;
	}

}
