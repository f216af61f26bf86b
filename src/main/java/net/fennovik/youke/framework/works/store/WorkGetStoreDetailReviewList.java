/*
 * Fetches a store detail review list synchronously, in one of three modes chosen by GetType.
 * doSynchWork picks between the short and the full GetStoreDetailReviewReq form by that type,
 * sends it through ProtocolMgr, and stores the reply for getResponse. Failures go to setException.
 */
package net.fennovik.youke.framework.works.store;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewReq;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetStoreDetailReviewList extends WorkWithSynch {
	private static String TAG = WorkGetStoreDetailReviewList.class.getSimpleName();
	private String entprSeq;
	private String userIdx;
	private String followingUserIdx;
	private String shopReviewIdx;
	/**
	 * Decides which request form doSynchWork builds; Posting selects the short form and any other
	 * value selects the full one.
	 */
	private GetType getType;

	private GetStoreDetailReviewRes respone = new GetStoreDetailReviewRes();

	/**
	 * Full form for the Store and User modes; every index is stored as given.
	 */
	public WorkGetStoreDetailReviewList(String entprSeq, String userIdx, String followingUserIdx, String shopReviewIdx, GetType get) {
		this.entprSeq = entprSeq;
		this.userIdx = userIdx;
		this.followingUserIdx = followingUserIdx;
		this.shopReviewIdx = shopReviewIdx;
		this.getType = get;
	}
	
	/**
	 * Short form, meant for Posting; entprSeq and followingUserIdx stay null.
	 */
	public WorkGetStoreDetailReviewList(String userIdx, String shopReviewIdx, GetType get) {
		this.userIdx = userIdx;
		this.shopReviewIdx = shopReviewIdx;
		this.getType = get;
	}

	@Override
	public void doSynchWork() {
		
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {
			// Posting sends only userIdx and shopReviewIdx. Store and User send all four indexes.
			// If the short constructor is used with Store or User, the full request receives null
			// entprSeq and followingUserIdx.
			if(getType == GetType.Posting) {
				respone = (GetStoreDetailReviewRes)protocolMgr.requestSync(new GetStoreDetailReviewReq(context, userIdx, shopReviewIdx, getType));
			}
			else {
				respone = (GetStoreDetailReviewRes)protocolMgr.requestSync(new GetStoreDetailReviewReq(context, entprSeq, userIdx, followingUserIdx, shopReviewIdx, getType));
			}
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}

	}
	
	public GetStoreDetailReviewRes getResponse() {
		return respone;
	}

	/**
	 * Store is 0, User is 1 and Posting is 2. getValue exposes the number, while doSynchWork
	 * compares the constants directly. WorkGetStoreDetailReviewMoreList reuses this enum.
	 */
	public enum GetType {
		Store(0), User(1), Posting(2);
		private final int value;
		private GetType(int value) {
			this.value = value;
		}
		public int getValue() { return value; }
		
	}

}
