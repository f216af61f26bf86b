/*
 * Fetches the first notice list through ProtocolMgr in one blocking call, using a request built
 * from the context alone, and keeps the reply for getResponse.
 */
package net.fennovik.youke.framework.works.more;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetNoticeListReq;
import net.fennovik.youke.framework.protocols.GetNoticeListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetNoticeList extends WorkWithSynch {
	private static String TAG = WorkGetNoticeList.class.getSimpleName();

	/**
	 * Package-visible and set to an empty object at first, so readers get a non-null object before
	 * any request runs.
	 */
	GetNoticeListRes respone = new GetNoticeListRes();

	@Override
	public void doSynchWork() {

		Context context = YoukeApplication.getContext();

		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {

			respone = (GetNoticeListRes) protocolMgr.requestSync(new GetNoticeListReq(context));

		} catch (Exception e) {

			// Exceptions from the request or the cast go to setException.
			setException(e);

			e.printStackTrace();


		}
	}

	public GetNoticeListRes getResponse() {

		return respone;
	}

}
