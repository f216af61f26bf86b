/*
 * Fetches featured review data with a GetFeaturedDetailReviewReq that takes no parameters besides
 * the context. doSynchWork blocks on ProtocolMgr.requestSync and stores the reply for getResponse.
 */
package net.fennovik.youke.framework.works.featured;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailReviewReq;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailReviewRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetFeaturedDetailReviewList extends WorkWithSynch {

    private static String TAG = WorkGetFeaturedDetailReviewList.class.getSimpleName();
    /**
     * Starts as a blank GetFeaturedDetailReviewRes, which is what getResponse returns before a run
     * or after a failed one.
     */
    private GetFeaturedDetailReviewRes respone = new GetFeaturedDetailReviewRes();

    @Override
    public void doSynchWork() {
        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
        try {
            respone = (GetFeaturedDetailReviewRes) protocolMgr.requestSync(new GetFeaturedDetailReviewReq(context));
        } catch (Exception e) {
            setException(e);
            e.printStackTrace();
        }
    }

    public GetFeaturedDetailReviewRes getResponse() {
        return respone;
    }
}
