/*
 * Fetches a user's following list from a caller-chosen rownum in one blocking call;
 * WorkGetMyUserFollowingList fixes that argument at "0". doSynchWork sends the request through
 * ProtocolMgr.requestSync and stores the cast result for getResponse.
 */
package net.fennovik.youke.framework.works.my;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetUserFollowingListReq;
import net.fennovik.youke.framework.protocols.GetUserFollowingListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetMyUserFollowingMoreList extends WorkWithSynch {
	
	private static String TAG = WorkGetMyUserFollowingMoreList.class.getSimpleName();

	/**
	 * Default empty response; it stays unchanged when requestSync throws, and the exception is
	 * recorded through setException.
	 */
	private GetUserFollowingListRes respone = new GetUserFollowingListRes();;
	private String userIdx;
	/**
	 * Kept as a String and forwarded unchanged as the request's third argument.
	 */
	private String rownum;
	
	public WorkGetMyUserFollowingMoreList(String userIdx, String rownum) {
		this.userIdx = userIdx;
		this.rownum = rownum;
	}
	
	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		
		try {
			respone = (GetUserFollowingListRes) protocolMgr.requestSync(new GetUserFollowingListReq(context, userIdx, rownum));

		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
	}

	public GetUserFollowingListRes getResponse() {
		return respone;
	}

}
