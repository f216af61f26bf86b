/*
 * Builds the coupon issue request: the constructor appends corpId and then expsCupnSeq to the
 * parameter list it gets from BaseProtocolReq. The overrides name the API path and
 * GetCouponIssueRes as the type the response is read into.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

/**
 * 쿠폰 발행하기 리퀘스트 (params: corpId, expsCupnSeq)
 */
public class GetCouponIssueReq extends BaseProtocolReq {
	public GetCouponIssueReq(Context context, String corpId, String expsCupnSeq) {
		super(context);
		getListParam().add(new BasicNameValuePair("corpId", corpId));
		getListParam().add(new BasicNameValuePair("expsCupnSeq", expsCupnSeq));
	}

	@Override protected String getApiPath() { return "youke/coupon/_1600.iwf"; }
	@Override public Class<?> getResponseType() { return GetCouponIssueRes.class; } 
}
