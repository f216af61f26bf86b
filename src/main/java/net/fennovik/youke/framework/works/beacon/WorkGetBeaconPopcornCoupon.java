/*
 * Asks the server for the popcorn coupon tied to a beacon notification, identified by corpId,
 * shopNotfSeq and apId. When the reply code is 0, it starts a WorkGetBeaconPopcornCouponTarget
 * with the same three ids and this reply. With any other code the chain stops here.
 */
package net.fennovik.youke.framework.works.beacon;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetBeaconPopcornCouponReq;
import net.fennovik.youke.framework.protocols.GetBeaconPopcornCouponRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetBeaconPopcornCoupon extends WorkWithSynch {
	private static String TAG = WorkGetBeaconPopcornCoupon.class.getSimpleName();
	
	private GetBeaconPopcornCouponRes 		respone 		= new GetBeaconPopcornCouponRes();
    private String 															    corpId;  	
    private String 															    shopNotfSeq;
    private String 															    apId;

	
	public WorkGetBeaconPopcornCoupon(String corpId, String shopNotfSeq, String apId) {
		super();
		
		this.corpId 		= corpId;
		this.shopNotfSeq 	= shopNotfSeq;
		this.apId 			= apId;
	}


	@Override
	public void doSynchWork() {
		Context 				context 		= YoukeApplication.getContext();
		ProtocolMgr 		protocolMgr 	= ProtocolMgr.getInstance(context);
		
		try{
			GetBeaconPopcornCouponReq 			req 						= new GetBeaconPopcornCouponReq(context, corpId, shopNotfSeq, apId);
			respone 									   		= (GetBeaconPopcornCouponRes) protocolMgr.requestSync(req);
		}
		catch(Exception	e){
			setException(e);
			e.printStackTrace();
		}

		// Compared with the literal 0. After an exception, the initial response's code decides
		// whether the follow-up work starts.
		if (respone.getCode() == 0) {
			// The reply object is passed by reference, and the target work reads its shop
			// notification info to choose and fill the popup.
			new WorkGetBeaconPopcornCouponTarget(corpId, shopNotfSeq, apId, respone).start();	
		}
	}

	public GetBeaconPopcornCouponRes getResponse() {
		return respone;
	}

	
	
}
