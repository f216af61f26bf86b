/*
 * Builds a popcorn request from three string values. Each value is added as a name/value pair to
 * the base class's parameter list, and the request is tied to GetBeaconPopcornCouponRes and a
 * fixed path.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

//팝콘 정보 요청
public class GetBeaconPopcornCouponReq extends BaseProtocolReq {

    public GetBeaconPopcornCouponReq(Context context, String corpId, String shopNotfSeq, String apId) {
        super(context);
        // The three pairs are added in a fixed order under literal key names. No argument is
        // checked, so a null value still becomes a pair under its key.
        getListParam().add(new BasicNameValuePair("corpId", corpId));
        getListParam().add(new BasicNameValuePair("shopNotfSeq", shopNotfSeq));
        getListParam().add(new BasicNameValuePair("apId", apId));
    }

    @Override
    public Class<?> getResponseType() {
        return GetBeaconPopcornCouponRes.class;
    }

    @Override
    protected String getApiPath() {
        return "youke/popcorn/_1900.iwf";
    }
}
