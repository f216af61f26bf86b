/*
 * Requests the app detail information in one blocking ProtocolMgr call; doSynchWork must run
 * before getResponse returns anything but the empty default.
 */
package net.fennovik.youke.framework.works.more;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetAppDetailInfoReq;
import net.fennovik.youke.framework.protocols.GetAppDetailInfoRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetAppDetailInfo extends WorkWithSynch {
	private static String TAG = WorkGetAppDetailInfo.class.getSimpleName();

	/**
	 * Replaced only when requestSync returns and the cast succeeds.
	 */
	private GetAppDetailInfoRes respone = new GetAppDetailInfoRes();

	@Override
	public void doSynchWork() {

		Context context = YoukeApplication.getContext();

		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {

			respone = (GetAppDetailInfoRes) protocolMgr.requestSync(new GetAppDetailInfoReq(context));

		} catch (Exception e) {

			// Any exception is stored with setException and printed, so exceptions do not escape
			// doSynchWork.
			setException(e);

			e.printStackTrace();


		}
	}

	public GetAppDetailInfoRes getResponse() {

		return respone;
	}
}
