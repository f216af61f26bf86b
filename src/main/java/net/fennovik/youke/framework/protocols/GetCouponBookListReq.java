/*
 * Builds the coupon book list request with a single pair and ties it to GetCouponBookListRes and a
 * fixed path.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

/**
 * 모두의 쿠폰북 목록조회
 *
 */
public class GetCouponBookListReq extends BaseProtocolReq {

    public GetCouponBookListReq(Context context, String youkeToken) {
        super(context);
        // The youkeToken argument is sent under corpId, the same key that the detail and bulk
        // issue requests use for it.
        getListParam().add(new BasicNameValuePair("corpId", youkeToken));//유케 코드
    }

    @Override
    public Class<?> getResponseType() {
        return GetCouponBookListRes.class;
    }

    @Override
    protected String getApiPath() {
        return "youke/12hour/CouponBookList.iwf";
    }
}
