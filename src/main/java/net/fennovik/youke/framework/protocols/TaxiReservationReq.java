/*
 * Builds the request that submits a taxi reservation: the constructor copies nine fields of a
 * reservation item into the base request's name-value parameter list. The overrides tell the base
 * class which endpoint to call and which response class the reply maps to.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class TaxiReservationReq extends BaseProtocolReq {

    /**
     * Each value is sent as the item holds it, with no conversion, and the parameters appear in
     * the order of the add calls below.
     */
    public TaxiReservationReq(Context $context, GetTaxiListRes.TaxiReservationItem taxiReservitionItem) {
        super($context);
        getListParam().add(new BasicNameValuePair("userIdx", taxiReservitionItem.getUserIdx()));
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
        // The reply's result is a reservation item of the same type this constructor reads from.
        return TaxiReservationRes.class;
    }

    @Override
    protected String getApiPath() {
        return "youke/taxi/_1300.iwf";
    }

}
