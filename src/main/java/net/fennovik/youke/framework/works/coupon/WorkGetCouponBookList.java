/*
 * Fetches the user's coupon book list in one synchronous request that carries only the stored user
 * token, keeping the response for getResponse. Nothing is stored locally, and a failure is held
 * through setException.
 */
package net.fennovik.youke.framework.works.coupon;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetCouponBookListReq;
import net.fennovik.youke.framework.protocols.GetCouponBookListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class WorkGetCouponBookList extends WorkWithSynch {
    private static String TAG = WorkGetCouponBookList.class.getSimpleName();

    /**
     * Starts as an empty response so it is never null if requestSync throws.
     */
    private GetCouponBookListRes respone = new GetCouponBookListRes();;

    /**
     * {@inheritDoc}
     */
    @Override
    public void doSynchWork() {
        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);;
        MyProfileMgr youkeMgr = MyProfileMgr.getInstance(context);;

        try {
            GetCouponBookListReq reqObj = new GetCouponBookListReq(context,
                    youkeMgr.getYoukeToken());
            respone = (GetCouponBookListRes)protocolMgr.requestSync(reqObj);
        } catch (Exception e) {
            // After an exception the default empty response stays, so callers should check for the
            // exception first.
            setException(e);
            e.printStackTrace();
        }

    }

    public GetCouponBookListRes getResponse() {
        return respone;
    }

}
