/*
 * Likes a shop as a synchronous unit of work. The constructor takes the shop's entpSeq as a string
 * and fixes the type to Shop. doSynchWork sends these with the user id as a SetLikeReq through
 * ProtocolMgr, and getResponse returns the reply.
 */
package net.fennovik.youke.framework.works.store;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.protocols.SetLikeReq;
import net.fennovik.youke.framework.protocols.SetLikeRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkLikeStore extends WorkWithSynch {
	private static String TAG = WorkLikeStore.class.getSimpleName();
	private String specificIdx;
	private String youkeId;
	private SetLikeReq.LikeType likeType;

	/**
	 * Preset to an empty response, returned by getResponse when the request throws.
	 */
	SetLikeRes response = new SetLikeRes();

	public WorkLikeStore(GetStoreListRes.Store shop, String youkeId) {
		// String.valueOf captures the sequence at construction, so the request is unaffected by
		// later changes to shop. A null shop throws here.
		this.specificIdx = String.valueOf(shop.getEntpSeq());
		this.youkeId = youkeId;
		this.likeType = SetLikeReq.LikeType.Shop;
	}

	@Override
	public void doSynchWork() {
		
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {
			response = (SetLikeRes)protocolMgr.requestSync(new SetLikeReq(context, specificIdx, youkeId, likeType));
		} catch (Exception e) {
			// A failure leaves response as it was and is kept via setException.
			setException(e);
			e.printStackTrace();
		}

	}

	public SetLikeRes getResponse() {
		return response;
	}
}
