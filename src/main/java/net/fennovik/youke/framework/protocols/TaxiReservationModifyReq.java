/*
 * Builds the request that changes a taxi reservation at youke/taxi/_1400.iwf by copying nine
 * fields out of a GetTaxiListRes.TaxiReservationItem. The reply, TaxiReservationModifyRes, returns
 * an item of that same type.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class TaxiReservationModifyReq extends BaseProtocolReq {

	public TaxiReservationModifyReq(Context context, GetTaxiListRes.TaxiReservationItem taxiReservitionItem) {
		super(context);
		
		// taxiReservitionItem must not be null, because every line calls one of its getters. Each
		// value is sent under its field name, in this fixed order.
		getListParam().add(new BasicNameValuePair("taxiIdx", taxiReservitionItem.getTaxiIdx()));
		getListParam().add(new BasicNameValuePair("flight", taxiReservitionItem.getFlight()));
		getListParam().add(new BasicNameValuePair("startZone", taxiReservitionItem.getStartZone()));
		getListParam().add(new BasicNameValuePair("arrivalZone", taxiReservitionItem.getArrivalZone()));
		getListParam().add(new BasicNameValuePair("arrivalDateTime", taxiReservitionItem.getArrivalDateTime()));
		getListParam().add(new BasicNameValuePair("subscriberName", taxiReservitionItem.getSubscriberName()));
		getListParam().add(new BasicNameValuePair("subscriberPhone", taxiReservitionItem.getSubscriberPhone()));
		getListParam().add(new BasicNameValuePair("peopleCount", taxiReservitionItem.getPeopleCount()));
		getListParam().add(new BasicNameValuePair("traffic", taxiReservitionItem.getTraffic()));
	}

	@Override
	public Class<?> getResponseType() {
		return TaxiReservationModifyRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/taxi/_1400.iwf";
	}
}
