/*
 * Fetches the category list like WorkGetTranslateCategoryList, but the request also carries
 * translateIdx. On an OK reply it stores the returned categories through TranslateMgr and starts a
 * WorkDownloadTranslateCategoryImage for them. getResponse gives the reply, or the initial empty
 * object if the request threw.
 */
package net.fennovik.youke.framework.works.translate;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetTranslateCategoryListReq;
import net.fennovik.youke.framework.protocols.GetTranslateCategoryListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

public class WorkGetTranslateCategoryMoreList extends WorkWithSynch {
	private static String TAG = WorkGetTranslateCategoryMoreList.class.getSimpleName();
	/**
	 * If requestSync throws, this empty object stays in place for the code check and for
	 * getResponse.
	 */
	private GetTranslateCategoryListRes respone = new GetTranslateCategoryListRes();
	private int translateIdx;
	
	public WorkGetTranslateCategoryMoreList(int translateIdx) {
		super();
		this.translateIdx = translateIdx;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		try { 
			respone = (GetTranslateCategoryListRes) protocolMgr.requestSync(new GetTranslateCategoryListReq(context, translateIdx));
		} catch (Exception e) { 
			setException(e);
			e.printStackTrace(); 
		}
		// Only the code is checked here. An OK reply with no categories still sends an empty list
		// to the database update and to the image work, whose loop then runs zero times.
		if( respone.getCode() == Constants.RESPONSE_OK ) {
			
			TranslateMgr translateMgr = TranslateMgr.getInstance(context);
			translateMgr.insertAndUpdateTranslateCategoryToDB(respone.getResult().getListTranslateCategory());
			new WorkDownloadTranslateCategoryImage(respone.getResult().getListTranslateCategory()).start();
		}
	}
	public GetTranslateCategoryListRes getResponse() {
		return respone;
	}
	
}
