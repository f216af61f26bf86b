/*
 * Builds the same MyLike GetStoreListReq as the first-page store work from a caller-supplied
 * StoreReq. Any paging has to come from the values in that StoreReq, since nothing else is added
 * here.
 */
package net.fennovik.youke.framework.works.my;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetMyLikeStoreMoreList extends WorkWithSynch {
	private static String TAG = WorkGetMyLikeStoreMoreList.class.getSimpleName();

	private GetStoreListRes respone = new GetStoreListRes();
	/**
	 * Stored by reference until doSynchWork creates the request from it.
	 */
	private GetStoreListReq.StoreReq storeReq;

	public WorkGetMyLikeStoreMoreList(GetStoreListReq.StoreReq storeReq) {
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

			// A failure goes to setException and leaves respone unchanged.
			setException(e);

			e.printStackTrace();


		}
	}

	public GetStoreListRes getResponse() {

		return respone;
	}
}
