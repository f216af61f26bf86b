/*
 * Fetches the detail of coupon book cupnBookSeq in one synchronous request that carries the stored
 * user token, filter and myCounpon. The response is kept for getResponse and nothing is written
 * locally. A failed request is held through setException, and the default response stays in place.
 */
package net.fennovik.youke.framework.works.coupon;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetCouponBookDetailReq;
import net.fennovik.youke.framework.protocols.GetCouponBookDetailRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class WorkGetCouponBookDetail extends WorkWithSynch {
    private static String TAG = WorkGetCouponBookDetail.class.getSimpleName();

    /**
     * Starts as an empty response so getResponse returns an object even when the request throws.
     */
    private GetCouponBookDetailRes respone = new GetCouponBookDetailRes();;
    private String cupnBookSeq;
    private String filter;
    private String myCounpon;

    public WorkGetCouponBookDetail(String cupnBookSeq, String filter, String myCounpon) {
        this.cupnBookSeq = cupnBookSeq;
        this.filter = filter;
        this.myCounpon = myCounpon;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doSynchWork() {
        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
        MyProfileMgr youkeMgr = MyProfileMgr.getInstance(context);

        try {
            GetCouponBookDetailReq reqObj = new GetCouponBookDetailReq(context,
                    youkeMgr.getYoukeToken(), cupnBookSeq, filter, myCounpon);
            respone = (GetCouponBookDetailRes)protocolMgr.requestSync(reqObj);
        } catch (Exception e) {
            // The exception is only recorded; callers should check it before trusting getResponse.
            setException(e);
            e.printStackTrace();
        }

    }

    public GetCouponBookDetailRes getResponse() {
        return respone;
    }
}
