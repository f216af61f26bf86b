/*
 * Sends one set-declare request synchronously through ProtocolMgr and keeps the reply for the
 * caller. The constructor stores the request body and its declare type, doSynchWork builds a
 * SetDeclareReq from them and blocks on requestSync, and getResponse returns the stored
 * SetDeclareRes afterwards.
 */
package net.fennovik.youke.framework.works.declare;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.SetDeclareReq;
import net.fennovik.youke.framework.protocols.SetDeclareReq.DeclareReq;
import net.fennovik.youke.framework.protocols.SetDeclareReq.DeclareType;
import net.fennovik.youke.framework.protocols.SetDeclareRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkDeclareType extends WorkWithSynch {

    private static String TAG = WorkDeclareType.class.getSimpleName();
    private DeclareReq decalreReq;
    private DeclareType declareType;
    /**
     * Starts as an empty SetDeclareRes, so getResponse returns a non-null object before
     * doSynchWork runs and also when the request throws, because the assignment is then skipped.
     */
    SetDeclareRes response = new SetDeclareRes();

    public WorkDeclareType(DeclareReq decalreReq, DeclareType inType) {
        this.decalreReq = decalreReq;
        this.declareType = inType;
    }

    @Override
    public void doSynchWork() {
        Context context = YoukeApplication.getContext();
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
        try {
            response = (SetDeclareRes) protocolMgr.requestSync(new SetDeclareReq(context, decalreReq, declareType ));
        } catch (Exception e) {
            setException(e);
            e.printStackTrace();
        }
    }

    public SetDeclareRes getResponse() {
        return response;
    }
}
