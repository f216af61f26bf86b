/*
 * Builds the popcorn-plus target check request. It sends the same three parameters, in the same
 * order, as GetBeaconPopcornCouponReq; only the API path and the response class,
 * GetBeaconPopcornCouponTargetRes, differ.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

//팝콘 플러스 대상체크
public class GetBeaconPopcornCouponTargetReq extends BaseProtocolReq {

    public GetBeaconPopcornCouponTargetReq(Context context, String corpId, String shopNotfSeq, String apId) {
        super(context);
        // Each value is added exactly as given. A null argument still produces a pair under its
        // key.
        getListParam().add(new BasicNameValuePair("corpId", corpId));
        getListParam().add(new BasicNameValuePair("shopNotfSeq", shopNotfSeq));
        getListParam().add(new BasicNameValuePair("apId", apId));
    }

    @Override
    public Class<?> getResponseType() {
        return GetBeaconPopcornCouponTargetRes.class;
    }

    @Override
    protected String getApiPath() {
        return "youke/popcorn/_1600.iwf";
    }
}
