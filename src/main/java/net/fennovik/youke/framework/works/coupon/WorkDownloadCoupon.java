/*
 * Downloads the images for one issued coupon to local files named after its entpSeq. Each
 * constructor fills only one source field, so doSynchWork reads the main image URL and the barcode
 * image URL from whichever source is non-null. WorkGetCouponIssue and WorkGetCouponAllIssue start
 * this work only after their database write has run.
 */
package net.fennovik.youke.framework.works.coupon;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetCouponAllIssueRes;
import net.fennovik.youke.framework.protocols.GetCouponIssueRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.coupon.scenarios.CouponMgr;

public class WorkDownloadCoupon extends WorkWithSynch {
    private static String TAG = WorkDownloadCoupon.class.getSimpleName();
    /**
     * Set only by the single-issue constructor and null otherwise; doSynchWork tests it to pick
     * the source.
     */
    private GetCouponIssueRes getCouponIssueRes;
    /**
     * Set only by the all-issue constructor, which receives one entry of an all-issue result.
     */
    private GetCouponAllIssueRes.GetCouponAllIssueResult getCouponAllIssueResult;

    public WorkDownloadCoupon(GetCouponIssueRes getCouponIssueRes) {
        this.getCouponIssueRes = getCouponIssueRes;
    }

    public WorkDownloadCoupon(GetCouponAllIssueRes.GetCouponAllIssueResult getCouponAllIssueResult) {
        this.getCouponAllIssueResult = getCouponAllIssueResult;
    }

    @Override
    public void doSynchWork() {
        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

        // The main image is always fetched for a set source, and its target path comes from the
        // coupon's entpSeq.
        if (getCouponIssueRes != null) {
            protocolMgr.downloadFile(getCouponIssueRes.getResult().getCupnInfo().getImgUrl(),
                    CouponMgr.getImageFilePathAndName(getCouponIssueRes
                            .getResult().getCupnInfo().getEntpSeq()));
            // The barcode is fetched only for a non-empty URL, so both null and "" skip the second
            // download. It is stored under the same entpSeq through a separate path helper, so it
            // does not overwrite the main image file.
            if (getCouponIssueRes.getResult().getCupnInfo().getBcrdImgUrl() != null
                    && getCouponIssueRes.getResult().getCupnInfo().getBcrdImgUrl().length() > 0) {
                protocolMgr.downloadFile(getCouponIssueRes.getResult().getCupnInfo().getBcrdImgUrl(),
                        CouponMgr.getBarcodeImageFilePathAndName(getCouponIssueRes
                                .getResult().getCupnInfo().getEntpSeq()));
            }
        }

        // Runs the same two steps for an all-issue entry, reading coupon info directly from the
        // entry rather than through getResult.
        if (getCouponAllIssueResult != null) {
            protocolMgr.downloadFile(getCouponAllIssueResult.getCupnInfo().getImgUrl(),
                    CouponMgr.getImageFilePathAndName(getCouponAllIssueResult
                            .getCupnInfo().getEntpSeq()));
            if (getCouponAllIssueResult.getCupnInfo().getBcrdImgUrl() != null
                    && getCouponAllIssueResult.getCupnInfo().getBcrdImgUrl().length() > 0) {
                protocolMgr.downloadFile(getCouponAllIssueResult.getCupnInfo().getBcrdImgUrl(),
                        CouponMgr.getBarcodeImageFilePathAndName(getCouponAllIssueResult
                                .getCupnInfo().getEntpSeq()));
            }
        }
    }
}
