/*
 * Fetches the featured category list with a synchronous GetFeaturedCategoryListReq that carries
 * only the context. doSynchWork sends it through ProtocolMgr and stores the reply, which
 * getResponse returns.
 */
package net.fennovik.youke.framework.works.featured;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetFeaturedCategoryListReq;
import net.fennovik.youke.framework.protocols.GetFeaturedCategoryListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetFeaturedCategoryList extends WorkWithSynch {

    private static String TAG = WorkGetFeaturedCategoryList.class.getSimpleName();
    /**
     * Begins as an empty response, so callers get this blank object if they read it before
     * doSynchWork or after a failed run.
     */
    private GetFeaturedCategoryListRes respone = new GetFeaturedCategoryListRes();

    @Override
    public void doSynchWork() {
        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
        try {
            respone = (GetFeaturedCategoryListRes) protocolMgr.requestSync(new GetFeaturedCategoryListReq(context));
        } catch (Exception e) {
            // Failures are handed to the base class through setException instead of being thrown
            // to the caller.
            setException(e);
            e.printStackTrace();
        }
    }

    public GetFeaturedCategoryListRes getResponse() {
        return respone;
    }
}
