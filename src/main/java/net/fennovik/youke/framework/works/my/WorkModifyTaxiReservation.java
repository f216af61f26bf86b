/*
 * Sends an edited taxi reservation to the server in one blocking call. The item given to the
 * constructor is wrapped in a TaxiReservationModifyReq and sent with ProtocolMgr.requestSync, and
 * the cast reply is stored for getResponse.
 */
package net.fennovik.youke.framework.works.my;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetTaxiListRes;
import net.fennovik.youke.framework.protocols.TaxiReservationModifyReq;
import net.fennovik.youke.framework.protocols.TaxiReservationModifyRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkModifyTaxiReservation extends WorkWithSynch {

	private static String TAG = WorkModifyTaxiReservation.class.getSimpleName();
	
	/**
	 * Package-private and preset to an empty response, so readers get this default when the
	 * request throws.
	 */
	TaxiReservationModifyRes response = new TaxiReservationModifyRes();
	
	/**
	 * The reservation item is passed to the request as given; nothing here checks or changes its
	 * fields.
	 */
	private GetTaxiListRes.TaxiReservationItem taxiReservationItem;
	
	public WorkModifyTaxiReservation(GetTaxiListRes.TaxiReservationItem taxiReservationItem) {
		this.taxiReservationItem = taxiReservationItem;
	}
	
	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		
		try {
			response = (TaxiReservationModifyRes) protocolMgr.requestSync(new TaxiReservationModifyReq(context, taxiReservationItem));

		} catch (Exception e) {
			// Failure is recorded on the work through setException rather than rethrown, and
			// response keeps its preset value.
			setException(e);
			e.printStackTrace();
		}
	}

	public TaxiReservationModifyRes getResponse() {
		return response;
	}

}
