/*
 * Sends one save-as-aggregate request for the given translate indices and user id, and keeps the
 * server's reply for getResponse. Unlike the like works, it writes nothing to the local database,
 * whatever the reply code.
 */
package net.fennovik.youke.framework.works.translate;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.SaveAsAggregateTranslateReq;
import net.fennovik.youke.framework.protocols.SaveAsAggregateTranslateRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkSaveAsAggregateTranslate extends WorkWithSynch {
	private static String TAG = WorkSaveAsAggregateTranslate.class.getSimpleName();
	
	SaveAsAggregateTranslateRes response = new SaveAsAggregateTranslateRes();
	/**
	 * A single string, unlike the array that WorkDeleteLikeTranslate takes. It is passed into the
	 * request as it is.
	 */
	private String specificIdxs;
	private String youkeId;
	
	public WorkSaveAsAggregateTranslate(String specificIdxs, String youkeId) {
		super();
		this.specificIdxs = specificIdxs;
		this.youkeId = youkeId;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		try { 
			// A thrown exception is recorded through setException, and response then keeps its
			// initial empty object.
			response = (SaveAsAggregateTranslateRes) protocolMgr.requestSync(new SaveAsAggregateTranslateReq(context, specificIdxs, youkeId));
		} catch (Exception e) { 
			setException(e);
			e.printStackTrace(); 
		}
	}
	public SaveAsAggregateTranslateRes getResponse() {
		return response;
	}
	
}
