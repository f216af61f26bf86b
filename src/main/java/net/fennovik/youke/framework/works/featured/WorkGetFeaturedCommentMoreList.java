/*
 * Fetches one page of comments for a featured item. The constructor stores the featured index and
 * page index, doSynchWork passes both to GetFeaturedCommentListReq and blocks on
 * ProtocolMgr.requestSync, and getResponse returns the GetFeaturedCommentListRes.
 */
package net.fennovik.youke.framework.works.featured;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetFeaturedCommentListReq;
import net.fennovik.youke.framework.protocols.GetFeaturedCommentListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetFeaturedCommentMoreList extends WorkWithSynch {

    private static String TAG = WorkGetFeaturedCommentMoreList.class.getSimpleName();
    private String featuredIdx;
    private String pageIdx;
    private GetFeaturedCommentListRes respone = new GetFeaturedCommentListRes();

    public WorkGetFeaturedCommentMoreList(String inFeaturedIdx, String pageIdx) {
        this.featuredIdx = inFeaturedIdx;
        // The page index stays a String and is passed on unchanged; nothing here checks that it is
        // numeric or in range.
        this.pageIdx = pageIdx;
    }

    @Override
    public void doSynchWork() {
        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
        try {
            respone = (GetFeaturedCommentListRes) protocolMgr.requestSync(new GetFeaturedCommentListReq(context, featuredIdx, pageIdx));
        } catch (Exception e) {
            // On failure the exception is recorded, and respone keeps its blank initial value.
            setException(e);
            e.printStackTrace();
        }
    }

    public GetFeaturedCommentListRes getResponse() {
        return respone;
    }
}
