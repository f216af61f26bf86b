/*
 * Fetches the translate category list from the server in a synchronous request. On an OK reply it
 * stores the categories through TranslateMgr and starts a separate
 * WorkDownloadTranslateCategoryImage for their images. getResponse returns the reply, or the
 * initial empty object if the request threw.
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

public class WorkGetTranslateCategoryList extends WorkWithSynch {
	private static String TAG = WorkGetTranslateCategoryList.class.getSimpleName();
	private GetTranslateCategoryListRes respone = new GetTranslateCategoryListRes();

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		try { 
			respone = (GetTranslateCategoryListRes) protocolMgr.requestSync(new GetTranslateCategoryListReq(context));
		} catch (Exception e) { 
			setException(e);
			e.printStackTrace(); 
		}
		// Images are started only after the categories are stored, and only on the OK code. The
		// image work is launched with start() rather than run inline with doWork.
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
