/*
 * Loads a further page of a store list synchronously. It fills the caller's StoreReq with the
 * current token and Youke id, sends it with the chosen URL type through ProtocolMgr, and stores
 * the reply for getResponse. Unlike WorkGetStoreList, it has no map mode, so every failure is
 * reported.
 */
package net.fennovik.youke.framework.works.store;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class WorkGetStoreMoreList extends WorkWithSynch {
	private static String TAG = WorkGetStoreMoreList.class.getSimpleName();
	private GetStoreListReq.StoreReq storeReq;
	private GetStoreListReq.URLType urlType;
	/**
	 * Preset to an empty response, returned unchanged when the request throws.
	 */
	private GetStoreListRes respone = new GetStoreListRes();
	
	public WorkGetStoreMoreList(GetStoreListReq.StoreReq storeReq, GetStoreListReq.URLType urlType) {
		this.storeReq = storeReq;
		this.urlType = urlType;
	}


	@Override
	public void doSynchWork() {
		
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		// These setters change the caller's StoreReq in place, at run time, so the token and id
		// sent are the current ones.
		storeReq.setYoukeToken(myProfileMgr.getYoukeToken());
		storeReq.setYoukeId(myProfileMgr.getYoukeId());
		
		try {
			respone = (GetStoreListRes)protocolMgr.requestSync(new GetStoreListReq(context, storeReq, urlType));
		} catch (Exception e) {
			// Every failure is passed to setException here; there is no mode that suppresses it.
			setException(e);
			e.printStackTrace();
		}

	}
	
	public GetStoreListRes getResponse() {
		return respone;
	}

}
