/*
 * Fetches a page of the featured list, with the request built exactly as in WorkGetFeaturedList
 * from the category code, page index, user index and sort order given to the constructor.
 * doSynchWork sends it through ProtocolMgr.requestSync, and getResponse returns the
 * GetFeaturedListRes.
 */
package net.fennovik.youke.framework.works.featured;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetFeaturedListReq;
import net.fennovik.youke.framework.protocols.GetFeaturedListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetFeaturedMoreList extends WorkWithSynch {

    private static String TAG = WorkGetFeaturedMoreList.class.getSimpleName();
    private String codeId;
    private String pageIdx;
    private String userIdx;
    private String orderBy;
    /**
     * Blank until a request succeeds, so reading it before doSynchWork or after a caught failure
     * gives an empty response.
     */
    private GetFeaturedListRes respone = new GetFeaturedListRes();

    public WorkGetFeaturedMoreList(String inCodeId, String inPageIdx, String inUserIdx, String inOrderBy) {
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
            respone = (GetFeaturedListRes) protocolMgr.requestSync(new GetFeaturedListReq(context, codeId, pageIdx, userIdx, orderBy));
        } catch (Exception e) {
            // The exception is kept through setException rather than rethrown.
            setException(e);
            e.printStackTrace();
        }
    }

    public GetFeaturedListRes getResponse() {
        return respone;
    }
}
