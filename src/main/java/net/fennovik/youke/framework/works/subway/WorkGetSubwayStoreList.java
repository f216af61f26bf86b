/*
 * Fetches a store list with a synchronous GetStoreListReq marked URLType.SubWay. Before sending,
 * doSynchWork fills the caller's StoreReq with the token and id held by MyProfileMgr. A failure is
 * recorded through setException, and getResponse then returns the initial empty GetStoreListRes.
 */
package net.fennovik.youke.framework.works.subway;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class WorkGetSubwayStoreList extends WorkWithSynch {

	private static String TAG = WorkGetSubwayStoreList.class.getSimpleName();

	private GetStoreListReq.StoreReq storeReq;
	private GetStoreListRes respone = new GetStoreListRes();

	public WorkGetSubwayStoreList(GetStoreListReq.StoreReq storeReq) {
		this.storeReq = storeReq;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr mgr = ProtocolMgr.getInstance(context);
		MyProfileMgr profileMgr = MyProfileMgr.getInstance(context);

		// Writes into the StoreReq object passed to the constructor, so the caller's instance is
		// changed as well.
		storeReq.setYoukeToken(profileMgr.getYoukeToken());
		storeReq.setYoukeId(profileMgr.getYoukeId());

		try {
			respone = (GetStoreListRes) mgr.requestSync(new GetStoreListReq(context, storeReq , GetStoreListReq.URLType.SubWay));
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
	}

	public GetStoreListRes getResponse() {
		return respone;
	}
}
