/*
 * Loads one store's detail synchronously. The constructor only keeps the store's entprSeq.
 * doSynchWork reads the current token and id from MyProfileMgr when it runs, sends all three in a
 * GetStoreDetailReq through ProtocolMgr, and getResponse returns the result.
 */
package net.fennovik.youke.framework.works.store;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetStoreDetailReq;
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class WorkGetStoreDetail extends WorkWithSynch {
	private static String TAG = WorkGetStoreDetail.class.getSimpleName();
	private String entprSeq;
	/**
	 * Preset to an empty response, returned by getResponse if the request fails.
	 */
	private GetStoreDetailRes respone = new GetStoreDetailRes();

	public WorkGetStoreDetail(String entprSeq) {
		this.entprSeq = entprSeq;
	}

	@Override
	public void doSynchWork() {
		
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		
		// Read when the work runs, not at construction, so a token that changed in between is the
		// one sent.
		String mYoukeToken = myProfileMgr.getYoukeToken();

		try {
			// The Youke id is read inline at the same moment, so token and id come from the same
			// profile state.
			respone = (GetStoreDetailRes)protocolMgr.requestSync(new GetStoreDetailReq(context,mYoukeToken, entprSeq, myProfileMgr.getYoukeId()));
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}

	}

	public GetStoreDetailRes getResponse() {
		return respone;
	}

}
