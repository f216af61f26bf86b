/*
 * Fetches a user's following list in one blocking call. doSynchWork builds a
 * GetUserFollowingListReq for userIdx and sends it through ProtocolMgr.requestSync. It keeps the
 * cast result in respone, which getResponse hands back after the work has run.
 */
package net.fennovik.youke.framework.works.my;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetUserFollowingListReq;
import net.fennovik.youke.framework.protocols.GetUserFollowingListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetMyUserFollowingList extends WorkWithSynch {
	
	private static String TAG = WorkGetMyUserFollowingList.class.getSimpleName();

	/**
	 * Starts as an empty response, so a request that throws leaves this default in place rather
	 * than null.
	 */
	private GetUserFollowingListRes respone = new GetUserFollowingListRes();;
	private String userIdx;
	
	public WorkGetMyUserFollowingList(String userIdx) {
		this.userIdx = userIdx;
	}
	
	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		
		try {
			// Passes "0" where WorkGetMyUserFollowingMoreList passes a caller-supplied rownum.
			respone = (GetUserFollowingListRes) protocolMgr.requestSync(new GetUserFollowingListReq(context, userIdx, "0"));

		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
	}

	public GetUserFollowingListRes getResponse() {
		return respone;
	}

}
