/*
 * Replaces the text of an existing comment on a featured item. The constructor stores the featured
 * index, the comment index and the new content. doSynchWork adds the current user's youke id from
 * MyProfileMgr and sends all four in a GetFeaturedDetailCommentsEditReq through ProtocolMgr, and
 * getResponse returns the reply.
 */
package net.fennovik.youke.framework.works.featured;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailCommentsEditReq;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailCommentsEditRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class WorkGetFeaturedDetailCommentsEdit extends WorkWithSynch {

    private static String TAG = WorkGetFeaturedDetailCommentsEdit.class.getSimpleName();
    private String featuredIdx;
    private String featuredCommentIdx;
    private String content;
    /**
     * Blank until a request succeeds, and still blank after a failure.
     */
    private GetFeaturedDetailCommentsEditRes respone = new GetFeaturedDetailCommentsEditRes();

    public WorkGetFeaturedDetailCommentsEdit(String featuredIdx, String featuredCommentIdx, String content) {
        this.featuredIdx = featuredIdx;
        this.featuredCommentIdx = featuredCommentIdx;
        this.content = content;
    }

    @Override
    public void doSynchWork() {
        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
        MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
        try {
            // The user id is looked up at run time, so the caller cannot choose it; it is the id
            // MyProfileMgr holds when the work executes.
            respone = (GetFeaturedDetailCommentsEditRes) protocolMgr.requestSync(new GetFeaturedDetailCommentsEditReq(context, featuredIdx, featuredCommentIdx, myProfileMgr.getYoukeId(), content));
        } catch (Exception e) {
            setException(e);
            e.printStackTrace();
        }
    }

    public GetFeaturedDetailCommentsEditRes getResponse() {
        return respone;
    }
}
