/*
 * Fetches the my-like store list by wrapping a caller-built StoreReq in a GetStoreListReq with the
 * MyLike URL type and sending it through one blocking ProtocolMgr call.
 */
package net.fennovik.youke.framework.works.my;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetMyLikeStoreList extends WorkWithSynch {
	private static String TAG = WorkGetMyLikeStoreList.class.getSimpleName();

	private GetStoreListRes respone = new GetStoreListRes();
	/**
	 * Held by reference and passed on as is, so changes the caller makes to it before doSynchWork
	 * runs reach the request.
	 */
	private GetStoreListReq.StoreReq storeReq;

	public WorkGetMyLikeStoreList(GetStoreListReq.StoreReq storeReq) {
		this.storeReq = storeReq;
	}

	@Override
	public void doSynchWork() {

		Context context = YoukeApplication.getContext();

		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {

			respone = (GetStoreListRes) protocolMgr.requestSync(
					new GetStoreListReq(context, storeReq, GetStoreListReq.URLType.MyLike));

		} catch (Exception e) {

			// Errors are recorded with setException and not rethrown.
			setException(e);

			e.printStackTrace();


		}
	}

	public GetStoreListRes getResponse() {

		return respone;
	}
}
