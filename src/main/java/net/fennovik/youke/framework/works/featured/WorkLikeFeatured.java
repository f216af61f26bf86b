/*
 * Sets a like on one featured item by sending a SetLikeReq synchronously through ProtocolMgr. The
 * constructor stores the item index and the user id and fixes the like type; doSynchWork sends all
 * three, and getResponse returns the SetLikeRes.
 */
package net.fennovik.youke.framework.works.featured;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.SetLikeReq;
import net.fennovik.youke.framework.protocols.SetLikeReq.LikeType;
import net.fennovik.youke.framework.protocols.SetLikeRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkLikeFeatured extends WorkWithSynch
{
    private static String              TAG = WorkLikeFeatured.class.getSimpleName();

    private String                     idx;
    private String                     youkeId;
    SetLikeRes response = new SetLikeRes();

    private LikeType likeType;

    public WorkLikeFeatured(String inFeaturedIdx, String inYoukeId)
    {
        this.idx = inFeaturedIdx;
        this.youkeId = inYoukeId;
        // Fixed here, so this work only sends Featured likes; WorkDeleteLikeFeatured uses the same
        // fixed type for its DeleteLikeReq.
        this.likeType = LikeType.Featured;
    }

    @Override
    public void doSynchWork() {
        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
        try {
            response = (SetLikeRes) protocolMgr.requestSync(new SetLikeReq(context, idx, youkeId, likeType));        }
        catch (Exception e) {
            // A failure is recorded, and response keeps its blank initial SetLikeRes.
            setException(e);
            e.printStackTrace();
        }
    }

    public SetLikeRes getResponse() { return response; }
}
