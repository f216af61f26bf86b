/*
 * Builds the coupon use request: the constructor appends corpId and cnsmrCupnId to the inherited
 * parameter list. The overrides give the API path and GetCouponUseRes as the response type.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class GetCouponUseReq extends BaseProtocolReq {	
	
	public GetCouponUseReq(Context context, String corpId, String cnsmrCupnId) {
		super(context);
		getListParam().add(new BasicNameValuePair("corpId", corpId));
		getListParam().add(new BasicNameValuePair("cnsmrCupnId", cnsmrCupnId));
	}
	
	@Override protected String getApiPath() { return "youke/coupon/_1800.iwf"; }
	@Override public Class<?> getResponseType() { return GetCouponUseRes.class; }
	
}
