/*
 * Fetches the search store popularity list as one synchronous unit of work. The request needs
 * nothing but the application context, so there is no constructor input; doSynchWork builds and
 * sends it, and getResponse reads the result afterwards.
 */
package net.fennovik.youke.framework.works.search;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetSearchStorePopularityListReq;
import net.fennovik.youke.framework.protocols.GetSearchStorePopularityListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetSearchStorePopularityList extends WorkWithSynch {
	private static String TAG = WorkGetSearchStorePopularityList.class.getSimpleName();
	/**
	 * Preset to an empty response, which stays in place when the request or the cast below throws.
	 */
	private GetSearchStorePopularityListRes respone = new GetSearchStorePopularityListRes();
	
	@Override
	public void doSynchWork() {
		
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {
			// Any exception, including a ClassCastException from an unexpected reply type, is
			// passed to setException, so callers must check for it rather than rely on the
			// response alone.
			respone = (GetSearchStorePopularityListRes)protocolMgr.requestSync(new GetSearchStorePopularityListReq(context));
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}

	}

	public GetSearchStorePopularityListRes getResponse() {
		return respone;
	}

}
