/*
 * Posts a new comment on a featured item. The constructor takes the featured index, the user index
 * and the comment text, doSynchWork sends all three in a GetFeaturedDetailCommentsAddReq through
 * ProtocolMgr.requestSync, and getResponse returns the reply.
 */
package net.fennovik.youke.framework.works.featured;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailCommentsAddReq;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailCommentsAddRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetFeaturedDetailCommentsAdd extends WorkWithSynch {

    private static String TAG = WorkGetFeaturedDetailCommentsAdd.class.getSimpleName();
    private String featuredIdx;
    private String userIdx;
    private String content;
    private GetFeaturedDetailCommentsAddRes respone = new GetFeaturedDetailCommentsAddRes();

    /**
     * The user index comes from the caller here, unlike WorkGetFeaturedDetailCommentsEdit, which
     * reads the id from MyProfileMgr itself.
     */
    public WorkGetFeaturedDetailCommentsAdd(String inFeaturedIdx, String inUserIdx, String inContent) {
        this.featuredIdx = inFeaturedIdx;
        this.userIdx = inUserIdx;
        this.content = inContent;
    }

    @Override
    public void doSynchWork() {
        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
        try {
            respone = (GetFeaturedDetailCommentsAddRes) protocolMgr.requestSync(new GetFeaturedDetailCommentsAddReq(context, featuredIdx, userIdx, content));
        } catch (Exception e) {
            // A failed request leaves respone as the blank object created with the field, and the
            // exception is held through setException.
            setException(e);
            e.printStackTrace();
        }
    }

    public GetFeaturedDetailCommentsAddRes getResponse() {
        return respone;
    }

}
