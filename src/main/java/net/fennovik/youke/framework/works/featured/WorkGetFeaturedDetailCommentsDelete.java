/*
 * Deletes one comment on a featured item by its comment index. The constructor stores the index,
 * doSynchWork sends it in a GetFeaturedDetailCommentsDeleteReq through ProtocolMgr.requestSync,
 * and getResponse returns the reply.
 */
package net.fennovik.youke.framework.works.featured;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailCommentsDeleteReq;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailCommentsDeleteRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetFeaturedDetailCommentsDelete extends WorkWithSynch {

    private static String TAG = WorkGetFeaturedDetailCommentsDelete.class.getSimpleName();
    private String featuredCommentIdx;
    private GetFeaturedDetailCommentsDeleteRes respone = new GetFeaturedDetailCommentsDeleteRes();

    public WorkGetFeaturedDetailCommentsDelete(String inFeaturedCommentIdx) {
        this.featuredCommentIdx = inFeaturedCommentIdx;
    }

    @Override
    public void doSynchWork() {
        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
        try {
            // Only the comment index is sent; no user id is added here.
            respone = (GetFeaturedDetailCommentsDeleteRes) protocolMgr.requestSync(new GetFeaturedDetailCommentsDeleteReq(context, featuredCommentIdx));
        } catch (Exception e) {
            // Exceptions, including a reply that fails the cast, are caught, passed to
            // setException and printed, so respone stays the blank default.
            setException(e);
            e.printStackTrace();
        }
    }

    public GetFeaturedDetailCommentsDeleteRes getResponse() {
        return respone;
    }
}
