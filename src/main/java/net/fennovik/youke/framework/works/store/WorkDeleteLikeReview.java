/*
 * Removes likes on shop reviews as a synchronous unit of work. The constructor fixes the like type
 * to ShopReview, doSynchWork passes the index array, the user id and that type to a DeleteLikeReq
 * sent through ProtocolMgr, and getResponse returns the reply. Failures are stored with
 * setException.
 */
package net.fennovik.youke.framework.works.store;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.DeleteLikeReq;
import net.fennovik.youke.framework.protocols.DeleteLikeRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkDeleteLikeReview extends WorkWithSynch {
    private static String TAG = WorkDeleteLikeReview.class.getSimpleName();
    /**
     * Package-private and preset to an empty DeleteLikeRes, which stays in place when the request
     * fails.
     */
    DeleteLikeRes response = new DeleteLikeRes();
    private String[] specificIdxs;
    private String youkeId;
    private DeleteLikeReq.DeleteLikeType likeType;

    /**
     * The array reference is stored as given, not copied, so changes the caller makes to it before
     * doSynchWork runs reach the request.
     */
    public WorkDeleteLikeReview(String[] specificIdxs, String youkeId) {
        this.specificIdxs = specificIdxs;
        this.youkeId = youkeId;
        // Only the type differs from the store and user variants; the rest of the request is built
        // the same way.
        this.likeType = DeleteLikeReq.DeleteLikeType.ShopReview;
    }

    @Override
    public void doSynchWork() {

        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

        try {
            response = (DeleteLikeRes) protocolMgr.requestSync(new DeleteLikeReq(context, specificIdxs, youkeId, likeType));
        } catch (Exception e) {
            setException(e);
            e.printStackTrace();
        }

    }

    public DeleteLikeRes getResponse() {
        return response;
    }

}
