/*
 * Sends one request to issue every coupon for expsCupnSeq, then walks the returned entries. An
 * entry is used only if it has coupon info and is in the usable state. Each such entry is written
 * to the database once for every matching item in whichever list the constructor supplied, and a
 * WorkDownloadCoupon is started for its images. Callers read getResponse afterwards, and any
 * request exception is held through setException.
 */
package net.fennovik.youke.framework.works.coupon;

import android.content.Context;

import java.util.ArrayList;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetCouponAllIssueReq;
import net.fennovik.youke.framework.protocols.GetCouponAllIssueRes;
import net.fennovik.youke.framework.protocols.GetCouponBookDetailRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.datas.CouponUtil;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.coupon.scenarios.CouponMgr;

/**
 * Asks the server to issue all coupons for expsCupnSeq, using the stored user token. Each coupon
 * the server issued is stored with the conditions of its entry in the coupon list passed in.
 */
public class WorkGetCouponAllIssue extends WorkWithSynch {
    private static String TAG = WorkGetCouponAllIssue.class.getSimpleName();

    /**
     * Starts as an empty response so that respone is not null if requestSync throws, and the code
     * check below then runs on this default object.
     */
    private GetCouponAllIssueRes respone = new GetCouponAllIssueRes();;
    private String expsCupnSeq;
    /**
     * Filled only by the first constructor; the loop in doSynchWork skips it while it is null.
     */
    private ArrayList<GetCouponBookDetailRes.Coupon> cListData;
    /**
     * Filled only by the second constructor, which leaves cListData null.
     */
    private ArrayList<GetStoreDetailRes.CouponList> clListData;

    public WorkGetCouponAllIssue(String expsCupnSeq, ArrayList<GetCouponBookDetailRes.Coupon> cListData) {
        this.expsCupnSeq = expsCupnSeq;
        this.cListData = cListData;
    }

    /**
     * The flag is never read. Both lists erase to ArrayList, so without it the two constructors
     * would have the same signature.
     */
    public WorkGetCouponAllIssue(String expsCupnSeq, ArrayList<GetStoreDetailRes.CouponList> cListData,
            boolean flag) {
        this.expsCupnSeq = expsCupnSeq;
        this.clListData = cListData;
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
            GetCouponAllIssueReq reqObj = new GetCouponAllIssueReq(context,
                    youkeMgr.getYoukeToken(), expsCupnSeq);
            respone = (GetCouponAllIssueRes)protocolMgr.requestSync(reqObj);

        } catch (Exception e) {
            // Recording the exception does not stop the method; the code check still runs on the
            // response that was kept.
            setException(e);
            e.printStackTrace();
        }

        // Only code 0 leads to database writes and downloads; any other code leaves the stored
        // coupons unchanged.
        if (respone.getCode() == 0) {
            CouponMgr couponMgr = CouponMgr.getInstance(context);

            for (int i = 0; i < respone.getResult().size(); i++) {
                GetCouponAllIssueRes.GetCouponAllIssueResult result = respone.getResult().get(i);
                // only the coupons the server issued to this user (a refused entry keeps its state)
                if (result.getCupnInfo() == null || !CouponUtil.CouponState.USABLE_CUPN.toString().equals(result.getCupnInfo().getState())) {
                    continue;
                }
                String seq = result.getCupnInfo().getExpsCupnSeq();
                // Every list item whose expsCupnSeq matches causes a write. For example, two items
                // with the same sequence give two insertAndUpdateCouponToDB calls for one entry.
                for (int j = 0; cListData != null && j < cListData.size(); j++) {
                    if (seq.equals(cListData.get(j).getExpsCupnSeq())) {
                        couponMgr.insertAndUpdateCouponToDB(result, cListData.get(j), result.getCupnInfo().getEntpNm());
                    }
                }
                for (int j = 0; clListData != null && j < clListData.size(); j++) {
                    if (seq.equals(clListData.get(j).getExpsCupnSeq())) {
                        couponMgr.insertAndUpdateCouponToDB(result, clListData.get(j), result.getCupnInfo().getEntpNm());
                    }
                }
                // The images of each usable entry are downloaded even when no list item matched it
                // and nothing was written.
                new WorkDownloadCoupon(result).start();
            }
        }

    }

    /**
     * Returns the default empty response if the request threw.
     */
    public GetCouponAllIssueRes getResponse() {
        return respone;
    }

    public String getEexpsCupnSeq() {
        return expsCupnSeq;
    }
}
