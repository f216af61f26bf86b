/*
 * Builds a taxi-reservation list request: each constructor adds its parameters to the base class's
 * list. getApiPath names the endpoint, and getResponseType tells the base which class to decode
 * the reply into.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class GetTaxiListReq extends BaseProtocolReq {

	public GetTaxiListReq(	Context context ) {
		super(context);
	}

	/**
	 *  1개 조회
	 * @param context
	 * @param userIdx
	 * @param taxiIdx
	 */
	public GetTaxiListReq(	Context context, String userIdx, String taxiIdx ) {
		super(context);

		// Sending taxiIdx alongside userIdx narrows the query to one reservation, per the doc
		// comment above.
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
		getListParam().add(new BasicNameValuePair("taxiIdx", taxiIdx));
	}
	
	public GetTaxiListReq(	Context context, String userIdx ) {
		super(context);

		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
	}	
	

	@Override
	public Class<?> getResponseType() {
		return GetTaxiListRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/taxi/_1100.iwf";
	}

}
