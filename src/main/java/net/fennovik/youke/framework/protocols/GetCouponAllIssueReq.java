/*
 * Builds the bulk coupon issue request with two pairs and ties it to GetCouponAllIssueRes and a
 * fixed path.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class GetCouponAllIssueReq extends BaseProtocolReq {

    public GetCouponAllIssueReq(Context context, String youkeToken, String expsCupnSeq) {
        super(context);
        // The youkeToken argument goes out under the key corpId, and expsCupnSeq goes out under
        // cupnSeqList. That string is sent as one value, with no splitting or joining done here.
        getListParam().add(new BasicNameValuePair("corpId", youkeToken));
        getListParam().add(new BasicNameValuePair("cupnSeqList", expsCupnSeq));
    }

    @Override
    public Class<?> getResponseType() {

        return GetCouponAllIssueRes.class;
    }

    @Override
    protected String getApiPath() {

        return "youke/coupon/_1700.iwf";
    }
}
