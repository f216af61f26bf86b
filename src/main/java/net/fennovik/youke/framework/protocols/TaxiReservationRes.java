/*
 * Holds the server's reply to a taxi reservation as one reservation item, the same type the
 * request is built from, along with a shared string key constant.
 */
package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class TaxiReservationRes extends BaseProtocolRes {

    public static String INTENT_TAXI_RESERVATION_ITEM = "taxi_reservation_item";

    private GetTaxiListRes.TaxiReservationItem result;

    public GetTaxiListRes.TaxiReservationItem getResult() {
        return result;
    }

    public void setResult(GetTaxiListRes.TaxiReservationItem result) {
        this.result = result;
    }

}
