/*
 * Removes likes on featured items by sending one DeleteLikeReq synchronously through ProtocolMgr.
 * The constructor stores the item indexes and the user id and fixes the like type; doSynchWork
 * sends all three, and getResponse hands back the reply.
 */
package net.fennovik.youke.framework.works.featured;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.DeleteLikeReq;
import net.fennovik.youke.framework.protocols.DeleteLikeReq.DeleteLikeType;
import net.fennovik.youke.framework.protocols.DeleteLikeRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkDeleteLikeFeatured extends WorkWithSynch {

    private static String TAG = WorkDeleteLikeFeatured.class.getSimpleName();
    private String[] specificIdxs;
    private String youkeId;
    DeleteLikeRes response = new DeleteLikeRes();
    private DeleteLikeType likeType;

    public WorkDeleteLikeFeatured(String[] specificIdxs, String youkeId) {
        this.specificIdxs = specificIdxs;
        this.youkeId = youkeId;
        // The type is set here rather than taken from the caller, so this work only ever deletes
        // Featured likes.
        likeType = DeleteLikeType.Featured;
    }

    @Override
    public void doSynchWork() {
        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
        try {
            response = (DeleteLikeRes) protocolMgr.requestSync(new DeleteLikeReq(context, specificIdxs, youkeId, likeType));
        } catch (Exception e) {
            // Any failure, including a reply that fails the cast, is recorded through
            // setException, and response keeps its blank initial value.
            setException(e);
            e.printStackTrace();
        }
    }

    public DeleteLikeRes getResponse() {
        return response;
    }
}
