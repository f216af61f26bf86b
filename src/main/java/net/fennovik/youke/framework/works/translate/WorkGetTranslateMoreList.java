/*
 * Fetches the page of translate items that follows the given translateIdx and translateDetailIdx
 * position, and stores it through TranslateMgr. WorkDownloadTranslateCategory builds each instance
 * from the last item of the previous page. It keeps running new instances while the reply's
 * hasMore flag holds.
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

public class WorkGetTranslateMoreList extends WorkWithSynch {
	private static String TAG = WorkGetTranslateMoreList.class.getSimpleName();
	private GetTranslateListRes respone = new GetTranslateListRes();
	String userIdx;
	int translateIdx;
	/**
	 * The detail index of the last item on the previous page, sent with translateIdx as the point
	 * to continue from.
	 */
	int translateDetailIdx;
	
	public WorkGetTranslateMoreList(String userIdx, int translateIdx, int translateDetailIdx) {
		super();
		this.userIdx = userIdx;
		this.translateIdx = translateIdx;
		this.translateDetailIdx = translateDetailIdx;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		try { 
			respone = (GetTranslateListRes) protocolMgr.requestSync(new GetTranslateListReq(context, userIdx, translateIdx, translateDetailIdx));
		} catch (Exception e) { 
			setException(e);
			e.printStackTrace(); 
		}
		// Only the code is checked. An OK page with no items still passes an empty list to
		// insertAndUpdateTranslateToDB, and makeGetMoreListReq then ends paging on that empty
		// list.
		if( respone.getCode() == Constants.RESPONSE_OK ) {
			TranslateMgr translateMgr = TranslateMgr.getInstance(context);
			translateMgr.insertAndUpdateTranslateToDB(respone.getResult().getListTranslate());
		}
	}
	public GetTranslateListRes getResponse() {
		return respone;
	}
	
}
