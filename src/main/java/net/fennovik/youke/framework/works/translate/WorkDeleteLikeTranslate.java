/*
 * Removes translate likes on the server for a set of detail indices and then clears the matching
 * local flags. The request runs synchronously inside doSynchWork. When the reply carries the OK
 * code, "N" is written into the like flag of each index. Callers read getResponse after the work
 * has run.
 */
package net.fennovik.youke.framework.works.translate;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.DeleteLikeReq;
import net.fennovik.youke.framework.protocols.DeleteLikeRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

public class WorkDeleteLikeTranslate extends WorkWithSynch {
	private static String TAG = WorkDeleteLikeTranslate.class.getSimpleName();
	/**
	 * Starts as an empty response object, so the code check after the request still has something
	 * to read if requestSync throws.
	 */
	DeleteLikeRes response = new DeleteLikeRes();
	private String [] specificIdxs;
	private String youkeId;
	private DeleteLikeReq.DeleteLikeType likeType;
	
	public WorkDeleteLikeTranslate(String [] specificIdxs, String youkeId) {
		super();
		this.specificIdxs = specificIdxs;
		this.youkeId = youkeId;
		likeType = DeleteLikeReq.DeleteLikeType.Translate;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		try { 
			response = (DeleteLikeRes) protocolMgr.requestSync(new DeleteLikeReq(context, specificIdxs, youkeId, likeType));
		} catch (Exception e) { 
			setException(e);
			e.printStackTrace(); 
		}
		// Local flags are cleared only after the server confirms. Each index string must parse as
		// an int, or Integer.parseInt throws partway through the loop.
		if( response.getCode() == Constants.RESPONSE_OK ) {
			TranslateMgr translateMgr = TranslateMgr.getInstance(context);			
			for(int i = 0; i< specificIdxs.length; ++i) {
				translateMgr.updateLikeTranslateToDB(Integer.parseInt(specificIdxs[i]), "N");	
			}
		}
	}
	public DeleteLikeRes getResponse() {
		return response;
	}
}
