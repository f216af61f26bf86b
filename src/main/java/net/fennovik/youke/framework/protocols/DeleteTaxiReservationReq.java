/*
 * Asks youke/taxi/_1500.iwf to delete one taxi reservation identified by taxiIdx, the single form
 * parameter this class adds, expecting DeleteTaxiReservationRes.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class DeleteTaxiReservationReq extends BaseProtocolReq {

	public DeleteTaxiReservationReq(Context context, String taxiIdx) {
		super(context);

		getListParam().add(new BasicNameValuePair("taxiIdx", taxiIdx));
	}

	@Override
	public Class<?> getResponseType() {
		return DeleteTaxiReservationRes.class;
	}
	@Override
	protected String getApiPath() {
		return "youke/taxi/_1500.iwf";
	}

}
