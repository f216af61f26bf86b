/*
 * Fetches a further page of store detail reviews synchronously. It uses the same request logic as
 * WorkGetStoreDetailReviewList and reuses that class's GetType. doSynchWork chooses the short or
 * the full GetStoreDetailReviewReq by type, sends it through ProtocolMgr, and getResponse returns
 * the reply.
 */
package net.fennovik.youke.framework.works.store;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewReq;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetStoreDetailReviewMoreList extends WorkWithSynch {
	private static String TAG = WorkGetStoreDetailReviewMoreList.class.getSimpleName();
	private String entprSeq;
	private String userIdx;
	private String followingUserIdx;
	private String shopReviewIdx;
	/**
	 * Shares the GetType enum declared in WorkGetStoreDetailReviewList, so both classes stay in
	 * step on the mode values.
	 */
	private WorkGetStoreDetailReviewList.GetType getType;

	private GetStoreDetailReviewRes respone = new GetStoreDetailReviewRes();

	public WorkGetStoreDetailReviewMoreList(String entprSeq, String userIdx, String followingUserIdx, String shopReviewIdx, WorkGetStoreDetailReviewList.GetType get) {
		this.entprSeq = entprSeq;
		this.userIdx = userIdx;
		this.followingUserIdx = followingUserIdx;
		this.shopReviewIdx = shopReviewIdx;
		this.getType = get;
	}
	
	/**
	 * Short form for Posting; entprSeq and followingUserIdx remain null.
	 */
	public WorkGetStoreDetailReviewMoreList(String userIdx, String shopReviewIdx, WorkGetStoreDetailReviewList.GetType get) {
		this.userIdx = userIdx;
		this.shopReviewIdx = shopReviewIdx;
		this.getType = get;
	}

	@Override
	public void doSynchWork() {
		
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {
			// Posting takes the short request with userIdx and shopReviewIdx only. Any other type
			// uses all four indexes, so a non-Posting type from the short constructor sends nulls
			// for the missing two.
			if(getType == WorkGetStoreDetailReviewList.GetType.Posting) {
				respone = (GetStoreDetailReviewRes)protocolMgr.requestSync(new GetStoreDetailReviewReq(context, userIdx, shopReviewIdx, getType));
			}
			else {
				respone = (GetStoreDetailReviewRes)protocolMgr.requestSync(new GetStoreDetailReviewReq(context, entprSeq, userIdx, followingUserIdx, shopReviewIdx, getType));
			}
		} catch (Exception e) {
			// The failure is stored for the caller and respone keeps its default empty value.
			setException(e);
			e.printStackTrace();
		}

	}
	
	public GetStoreDetailReviewRes getResponse() {
		return respone;
	}

}
