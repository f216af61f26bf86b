/*
 * Asks the server to issue the single coupon expsCupnSeq to the user with the stored token. On
 * code 0 it writes the response to the database together with the conditions, benefit and Chinese
 * shop name given to the constructor, then starts WorkDownloadCoupon for the coupon's images. The
 * response and any exception stay readable after the work runs.
 */
package net.fennovik.youke.framework.works.coupon;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetCouponIssueReq;
import net.fennovik.youke.framework.protocols.GetCouponIssueRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.coupon.scenarios.CouponMgr;

public class WorkGetCouponIssue extends WorkWithSynch {
    private static String TAG = WorkGetCouponIssue.class.getSimpleName();

    /**
     * Starts as an empty response, so the code check below runs on this default object when the
     * request throws.
     */
    private GetCouponIssueRes respone = new GetCouponIssueRes();;
    private String expsCupnSeq;
    private String[] youkeCondList;
    private String youkeBenefit;
    private String entpNmCh;

    /**
     * The condition list, benefit and shop name are not sent to the server; they are stored only
     * with the issued coupon.
     */
    public WorkGetCouponIssue(String expsCupnSeq, String[] youkeCondList, String youkeBenefit, String entpNmCh) {
        this.youkeBenefit = youkeBenefit;
        this.youkeCondList = youkeCondList;
        this.expsCupnSeq = expsCupnSeq;
        this.entpNmCh = entpNmCh;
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
            GetCouponIssueReq reqObj = new GetCouponIssueReq(context,
                    youkeMgr.getYoukeToken(), expsCupnSeq);
            respone = (GetCouponIssueRes)protocolMgr.requestSync(reqObj);

        } catch (Exception e) {
            setException(e);
            e.printStackTrace();
        }

        // Only code 0 leads to a database write and an image download.
        if (respone.getCode() == 0) {
            CouponMgr couponMgr = CouponMgr.getInstance(context);
            couponMgr.insertAndUpdateCouponToDB(respone, youkeCondList, youkeBenefit, entpNmCh);
            // The download starts after insertAndUpdateCouponToDB has returned, so the coupon row
            // is written before the image fetch begins.
            new WorkDownloadCoupon(respone).start();
        }

    }

    public GetCouponIssueRes getResponse() {
        return respone;
    }

    public String getEexpsCupnSeq() {
        return expsCupnSeq;
    }
}
