/*
 * Builds the coupon book detail request from four string arguments, each added as a pair. The
 * request is tied to GetCouponBookDetailRes and a fixed path.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

/**
 * 모두의 쿠폰북 상세조회
 */
public class GetCouponBookDetailReq extends BaseProtocolReq {

    public GetCouponBookDetailReq(Context context, String youkeToken, String cupnBookSeq, String filter, String myCounpon) {
        super(context);
        // youkeToken is sent under the key corpId, the same key the other coupon requests use for
        // it.
        getListParam().add(new BasicNameValuePair("corpId", youkeToken));//유케 코드
        getListParam().add(new BasicNameValuePair("cupnBookSeq", cupnBookSeq));//쿠폰북 일련번호
        getListParam().add(new BasicNameValuePair("filter", filter));//필터 값
        // The key is sent exactly as myCounpon, so changing its spelling changes what goes out on
        // the request.
        getListParam().add(new BasicNameValuePair("myCounpon", myCounpon));//마이쿠폰여부
    }

    @Override
    public Class<?> getResponseType() {
        return GetCouponBookDetailRes.class;
    }

    @Override
    protected String getApiPath() {

        return "youke/12hour/CouponBookDetailInfo.iwf";
    }
}
