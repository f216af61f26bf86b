/*
 * Runs a store-list search as one synchronous unit of work. The constructor keeps the caller's
 * StoreReq, doSynchWork sends it through ProtocolMgr with the Search URL type, and getResponse
 * hands back the result once the work has run.
 */
package net.fennovik.youke.framework.works.search;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetSearchStoreList extends WorkWithSynch {
	private static String TAG = WorkGetSearchStoreList.class.getSimpleName();
	private GetStoreListReq.StoreReq storeReq;
	/**
	 * Starts as an empty response object, so if the request throws, getResponse returns this
	 * default instead of null.
	 */
	private GetStoreListRes respone = new GetStoreListRes();
	
	public WorkGetSearchStoreList(GetStoreListReq.StoreReq storeReq) {
		this.storeReq = storeReq;
	}

	@Override
	public void doSynchWork() {
		
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {
			// A failed call lands in the catch and is recorded with setException. So does a reply
			// of another type, because the cast throws ClassCastException. In both cases respone
			// keeps its earlier value.
			respone = (GetStoreListRes)protocolMgr.requestSync(new GetStoreListReq(context, storeReq, GetStoreListReq.URLType.Search));
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}

	}
	
	public GetStoreListRes getResponse() {
		return respone;
	}


}
