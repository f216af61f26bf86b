/*
 * Deletes shop reviews as a synchronous unit of work. The constructor stores the review index
 * array and user index, doSynchWork wraps them in a DeleteShopReviewReq sent through ProtocolMgr,
 * and getResponse returns the server's reply. Failures are recorded with setException.
 */
package net.fennovik.youke.framework.works.store;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.DeleteShopReviewReq;
import net.fennovik.youke.framework.protocols.DeleteShopReviewRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkDeleteShopReview extends WorkWithSynch {
    private static String TAG = WorkDeleteShopReview.class.getSimpleName();
    /**
     * Package-private and preset to an empty response, so it is never the request's result when
     * the call throws.
     */
    DeleteShopReviewRes response = new DeleteShopReviewRes();
    private String[] shopReviewIdx;
    private String userIdx;

    /**
     * The shopReviewIdx array is kept by reference, so later changes by the caller reach the
     * request when doSynchWork runs.
     */
    public WorkDeleteShopReview(String[] shopReviewIdx, String userIdx) {
        this.shopReviewIdx = shopReviewIdx;
        this.userIdx = userIdx;
    }

    @Override
    public void doSynchWork() {

        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

        try {
            // Any exception here, including a failed cast, is recorded with setException and
            // printed, and response keeps its default value.
            response = (DeleteShopReviewRes) protocolMgr.requestSync(new DeleteShopReviewReq(context, shopReviewIdx, userIdx));
        } catch (Exception e) {
            setException(e);
            e.printStackTrace();
        }

    }

    public DeleteShopReviewRes getResponse() {
        return response;
    }

}
