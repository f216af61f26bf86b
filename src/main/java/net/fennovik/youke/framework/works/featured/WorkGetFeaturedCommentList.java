/*
 * Fetches the comment list of one featured item through a synchronous GetFeaturedCommentListReq.
 * The constructor stores the featured index, doSynchWork sends it via ProtocolMgr, and getResponse
 * returns the reply.
 */
package net.fennovik.youke.framework.works.featured;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetFeaturedCommentListReq;
import net.fennovik.youke.framework.protocols.GetFeaturedCommentListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetFeaturedCommentList extends WorkWithSynch {

    private static String TAG = WorkGetFeaturedCommentList.class.getSimpleName();
    private String featuredIdx;
    /**
     * Stays this blank value until a request succeeds, and keeps it after a failure.
     */
    private GetFeaturedCommentListRes respone = new GetFeaturedCommentListRes();

    public WorkGetFeaturedCommentList(String inFeaturedIdx) {
        this.featuredIdx = inFeaturedIdx;
    }

    @Override
    public void doSynchWork() {
        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
        try {
            // Uses the two-argument request, with no page index; WorkGetFeaturedCommentMoreList
            // sends the same request type with a page index added.
            respone = (GetFeaturedCommentListRes) protocolMgr.requestSync(new GetFeaturedCommentListReq(context, featuredIdx));
        } catch (Exception e) {
            setException(e);
            e.printStackTrace();
        }
    }

    public GetFeaturedCommentListRes getResponse() {
        return respone;
    }
}
