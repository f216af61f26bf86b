/*
 * Fetches a page of the featured list. The constructor stores the category code, page index, user
 * index and sort order, doSynchWork sends them in a GetFeaturedListReq through
 * ProtocolMgr.requestSync, and getResponse returns the reply.
 */
package net.fennovik.youke.framework.works.featured;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetFeaturedListReq;
import net.fennovik.youke.framework.protocols.GetFeaturedListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetFeaturedList extends WorkWithSynch {

    private static String TAG = WorkGetFeaturedList.class.getSimpleName();
    private String codeId;
    private String pageIdx;
    private String userIdx;
    private String orderBy;
    private GetFeaturedListRes respone = new GetFeaturedListRes();

    public WorkGetFeaturedList(String inCodeId, String inPageIdx, String inUserIdx, String inOrderBy) {
        this.codeId = inCodeId;
        this.pageIdx = inPageIdx;
        this.userIdx = inUserIdx;
        this.orderBy = inOrderBy;
    }

    @Override
    public void doSynchWork() {
        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
        try {
            // All four values are passed as Strings in this order and are not checked here;
            // WorkGetFeaturedMoreList builds an identical request.
            respone = (GetFeaturedListRes) protocolMgr.requestSync(new GetFeaturedListReq(context, codeId, pageIdx, userIdx, orderBy));
        } catch (Exception e) {
            // On failure respone keeps its blank initial value.
            setException(e);
            e.printStackTrace();
        }
    }

    public GetFeaturedListRes getResponse() {
        return respone;
    }
}
