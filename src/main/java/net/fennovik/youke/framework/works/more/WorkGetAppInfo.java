/*
 * Loads the basic app information through a single blocking ProtocolMgr request and stores the
 * typed reply for later reading through getResponse.
 */
package net.fennovik.youke.framework.works.more;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetAppInfoReq;
import net.fennovik.youke.framework.protocols.GetAppInfoRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetAppInfo extends WorkWithSynch {
	private static String TAG = WorkGetAppInfo.class.getSimpleName();

	/**
	 * Holds the empty default until a request completes successfully.
	 */
	private GetAppInfoRes respone = new GetAppInfoRes();

	@Override
	public void doSynchWork() {

		Context context = YoukeApplication.getContext();

		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {

			respone = (GetAppInfoRes) protocolMgr.requestSync(new GetAppInfoReq(context));

		} catch (Exception e) {

			// Failures are recorded with setException rather than thrown, and respone then keeps
			// its previous value.
			setException(e);

			e.printStackTrace();


		}
	}

	public GetAppInfoRes getResponse() {

		return respone;
	}
}
