/*
 * Fetches the detail of one featured item for the current user. The constructor stores the
 * featured index; doSynchWork reads the user's youke id from MyProfileMgr and sends both in a
 * GetFeaturedDetailReq through ProtocolMgr. getResponse returns the reply.
 */
package net.fennovik.youke.framework.works.featured;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailReq;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class WorkGetFeaturedDetail extends WorkWithSynch {

    private static String TAG = WorkGetFeaturedDetail.class.getSimpleName();
    private String featuredIdx;
    private GetFeaturedDetailRes respone = new GetFeaturedDetailRes();

    public WorkGetFeaturedDetail(String inFeaturedIdx) {
        this.featuredIdx = inFeaturedIdx;
    }

    @Override
    public void doSynchWork() {
        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
        MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
        try {
            // The user id is read when the work runs, not when it is built, so a profile change in
            // between affects which id is sent.
            respone = (GetFeaturedDetailRes) protocolMgr.requestSync(new GetFeaturedDetailReq(context, featuredIdx, myProfileMgr.getYoukeId()));
        } catch (Exception e) {
            // The failure is recorded and respone stays the blank default.
            setException(e);
            e.printStackTrace();
        }
    }

    public GetFeaturedDetailRes getResponse() {
        return respone;
    }
}
