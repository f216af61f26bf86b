/*
 * Loads a store list synchronously for a caller-chosen URL type. doSynchWork first writes the
 * current token and Youke id into the caller's StoreReq, then sends it through ProtocolMgr and
 * keeps the reply for getResponse. A mapMode flag decides whether a failed request is reported
 * through setException or silently dropped.
 */
package net.fennovik.youke.framework.works.store;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class WorkGetStoreList extends WorkWithSynch {
	private static String TAG = WorkGetStoreList.class.getSimpleName();
	private GetStoreListReq.StoreReq storeReq;
	private GetStoreListReq.URLType urlType;
	private GetStoreListRes respone = new GetStoreListRes();
	/**
	 * Defaults to false, so the two-argument constructor always reports failures.
	 */
	private boolean mapMode;
	
	public WorkGetStoreList(GetStoreListReq.StoreReq storeReq, GetStoreListReq.URLType urlType) {
		this.storeReq = storeReq;
		this.urlType = urlType;
	}
	
	public WorkGetStoreList(GetStoreListReq.StoreReq storeReq, GetStoreListReq.URLType urlType, boolean mapMode) {
		this.storeReq = storeReq;
		this.urlType = urlType;
		this.mapMode = mapMode;
	}


	@Override
	public void doSynchWork() {
		
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		// StoreReq is changed in place, so the caller's object carries the current token and id
		// after this runs.
		storeReq.setYoukeToken(myProfileMgr.getYoukeToken());
		storeReq.setYoukeId(myProfileMgr.getYoukeId());
		
		try {
			respone = (GetStoreListRes)protocolMgr.requestSync(new GetStoreListReq(context, storeReq, urlType));
		} catch (Exception e) {
			// in map mode request errors are ignored
			if(mapMode == false) {
				// When mapMode is true, nothing is recorded or printed and respone keeps its
				// earlier value.
				setException(e);
				e.printStackTrace();			
			}

		}

	}
	
	public GetStoreListRes getResponse() {
		return respone;
	}

}
