/*
 * Sets a like on the server for one translate detail. On an OK reply it writes "Y" into that
 * detail's local like flag. The detail index is held as a string for the request and parsed back
 * to an int for the database update. The given TranslateDVO is kept so the caller can get it back
 * through getTranslateDetail after the work runs.
 */
package net.fennovik.youke.framework.works.translate;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.db.dvo.TranslateDVO;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.SetLikeReq;
import net.fennovik.youke.framework.protocols.SetLikeRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

public class WorkLikeTranslate extends WorkWithSynch {
	private static String TAG = WorkLikeTranslate.class.getSimpleName();
	private TranslateDVO translateDetail;
	SetLikeRes response = new SetLikeRes();
	private String idx;
	private String youkeId;
	private SetLikeReq.LikeType likeType;
	
	public WorkLikeTranslate(TranslateDVO data, String youkeId) {
		super();
		// The index round-trips through text: detail index 42 becomes "42" for the request, then
		// Integer.parseInt turns it back into 42 for the update.
		this.idx = String.valueOf(data.getTranslateDetailIdx());
		this.translateDetail = data;
		this.youkeId = youkeId;
		this.likeType = SetLikeReq.LikeType.Translate;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		try {
			response = (SetLikeRes) protocolMgr.requestSync(new SetLikeReq(context, idx, youkeId, likeType));
		} catch (Exception e) { 
			setException(e);
			e.printStackTrace(); 
		}
		// The local flag changes only after the server confirms. A failed or thrown request leaves
		// it as it was.
		if( response.getCode() == Constants.RESPONSE_OK ) {
			TranslateMgr translateMgr = TranslateMgr.getInstance(context);
			translateMgr.updateLikeTranslateToDB(Integer.parseInt(idx), "Y");
		}
	}
	public SetLikeRes getResponse() {
		return response;
	}
	public TranslateDVO getTranslateDetail() {
		return translateDetail;
	}
	
	
}
