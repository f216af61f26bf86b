/*
 * Fetches the first page of translate items for one user and category and stores them through
 * TranslateMgr. WorkDownloadTranslateCategory runs it inline with doWork. It then reads
 * getResponse for the items and the hasMore flag.
 */
package net.fennovik.youke.framework.works.translate;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetTranslateListReq;
import net.fennovik.youke.framework.protocols.GetTranslateListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

public class WorkGetTranslateList extends WorkWithSynch {
	private static String TAG = WorkGetTranslateList.class.getSimpleName();	
	/**
	 * If requestSync throws, this empty response remains, and callers reading getResponse see it
	 * instead of a server reply.
	 */
	private GetTranslateListRes respone = new GetTranslateListRes();
	String userIdx;
	int translateIdx;
		
	public WorkGetTranslateList(String userIdx, int translateIdx) {
		super();
		this.userIdx = userIdx;
		this.translateIdx = translateIdx;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		try { 
			respone = (GetTranslateListRes) protocolMgr.requestSync(new GetTranslateListReq(context, userIdx, translateIdx));
		} catch (Exception e) { 
			setException(e);
			e.printStackTrace(); 
		}
		// Storing needs both the OK code and at least one item. An OK reply with an empty list
		// writes nothing, and WorkDownloadTranslateCategory treats that same case as an error.
		if( respone.getCode() == Constants.RESPONSE_OK && respone.getResult().getListTranslate().size() > 0) {
			TranslateMgr translateMgr = TranslateMgr.getInstance(context);
			translateMgr.insertAndUpdateTranslateToDB(respone.getResult().getListTranslate());
		}
	}
	public GetTranslateListRes getResponse() {
		return respone;
	}
	
}
