/*
 * Marks a stored coupon as used, first on the server and then locally. It looks up the stored
 * record by expsCupnSeq to get the consumer coupon id that the use request carries. The local
 * state becomes used only when the server answers with code 0.
 */
package net.fennovik.youke.framework.works.coupon;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.db.dvo.CouponDVO;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetCouponUseReq;
import net.fennovik.youke.framework.protocols.GetCouponUseRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.datas.CouponUtil;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.coupon.scenarios.CouponMgr;

public class WorkGetCouponUse extends WorkWithSynch {
    private static String TAG = WorkGetCouponUse.class.getSimpleName();

    private GetCouponUseRes respone = new GetCouponUseRes();;
    private String expsCupnSeq;

    /**
     * Read from the local record in doSynchWork; this id, not expsCupnSeq, is what the server
     * receives.
     */
    private String cnsmrCupnId;

    public WorkGetCouponUse(String expsCupnSeq) {
        this.expsCupnSeq = expsCupnSeq;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doSynchWork() {
        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
        MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
        CouponMgr couponMgr = CouponMgr.getInstance(context);;

        // The local lookup runs before the try block, so any exception from it is not recorded
        // through setException.
        CouponDVO couponDVO = couponMgr.getCouponSeqDVO(expsCupnSeq);
        cnsmrCupnId = couponDVO.getCnsmrcupnid();

        try {
            GetCouponUseReq reqObj = new GetCouponUseReq(context,
                    myProfileMgr.getYoukeToken(), cnsmrCupnId);
            respone = (GetCouponUseRes)protocolMgr.requestSync(reqObj);
        } catch (Exception e) {
            setException(e);
            e.printStackTrace();
        }

        // On any other code, or when the request threw, the local state stays as it was, so the
        // coupon still shows its earlier state.
        if (respone.getCode() == 0) {
            couponMgr.updateCouponStateToDB(expsCupnSeq, CouponUtil.CouponState.USED_CUPN.toString());
        }

    }

    /**
     * Returns the default empty response if the request threw.
     */
    public GetCouponUseRes getResponse() {
        return respone;
    }

    public String getEexpsCupnSeq() {
        return expsCupnSeq;
    }
}
