/*
 * Second step of the beacon coupon flow: it requests the coupon target for the same ids and, on
 * reply code 0, opens a popup activity and vibrates the device. The popup class is chosen from the
 * earlier coupon reply's image URL and message, while the link comes from this work's own reply.
 * Whenever this reply's code is 0, the earlier reply must be non-null and carry a result with shop
 * notification info, because every branch dereferences it.
 */
package net.fennovik.youke.framework.works.beacon;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetBeaconPopcornCouponRes;
import net.fennovik.youke.framework.protocols.GetBeaconPopcornCouponTargetReq;
import net.fennovik.youke.framework.protocols.GetBeaconPopcornCouponTargetRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.popup.PopupPushImage;
import net.fennovik.youke.ui.common.popup.PopupPushImageText;
import net.fennovik.youke.ui.common.popup.PopupPushText;

public class WorkGetBeaconPopcornCouponTarget extends WorkWithSynch {
	private static String TAG = WorkGetBeaconPopcornCouponTarget.class.getSimpleName();
	
	private GetBeaconPopcornCouponTargetRes 	respone 		= new GetBeaconPopcornCouponTargetRes();
    private String 																					corpId;  	
    private String 																					shopNotfSeq;
    private String 																					apId;
    private GetBeaconPopcornCouponRes 															getBeaconPopcornCouponRes;

	
	public WorkGetBeaconPopcornCouponTarget(String corpId, String shopNotfSeq, String apId, 
										    		GetBeaconPopcornCouponRes getBeaconPopcornCouponRes) {
		super();
		
		this.corpId 		= corpId;
		this.shopNotfSeq 	= shopNotfSeq;
		this.apId 			= apId;
		this.getBeaconPopcornCouponRes 	= getBeaconPopcornCouponRes;
	}


	@Override
	public void doSynchWork() {
		Context 				context 		= YoukeApplication.getContext();
		ProtocolMgr 		protocolMgr 	= ProtocolMgr.getInstance(context);
		
		try{
			GetBeaconPopcornCouponTargetReq 			req 						= new GetBeaconPopcornCouponTargetReq(context, corpId, shopNotfSeq, apId);
			respone 									   		= (GetBeaconPopcornCouponTargetRes) protocolMgr.requestSync(req);
		}
		catch(Exception	e){
			setException(e);
			e.printStackTrace();
		}

		if (respone.getCode() == 0) {
			Intent popupIntent = null;
		
			if (!getBeaconPopcornCouponRes.getResult().getShopNotfInfo().getNotfMthdTpCd().equals("PNM01") &&
				!getBeaconPopcornCouponRes.getResult().getShopNotfInfo().getNotfMthdTpCd().equals("PNM02")) {
				getBeaconPopcornCouponRes.getResult().getShopNotfInfo().getNotfMthdTpCd().equals("PNM03");
			}

			// popup type depends on whether an image and a message are present
			if ((getBeaconPopcornCouponRes.getResult().getShopNotfInfo().getImgUrl() == null) ||
				(getBeaconPopcornCouponRes.getResult().getShopNotfInfo().getImgUrl().length() == 0)) {
				// An empty or null image URL decides alone: imgUrl "" with msg "hello" still gives
				// PopupPushText.
				popupIntent = new Intent(context, PopupPushText.class);
			} else {
				if ((getBeaconPopcornCouponRes.getResult().getShopNotfInfo().getMsg() == null) || 
					(getBeaconPopcornCouponRes.getResult().getShopNotfInfo().getMsg().length() == 0)) {
					// The image URL is present but the message is null or empty.
					popupIntent = new Intent(context, PopupPushImage.class);
				} else {
					// Both an image URL and a message are present.
					popupIntent = new Intent(context, PopupPushImageText.class);
				}
			}
			
			// Every popup class gets the same four extras. The schema comes from the target reply,
			// and title, message and url come from the earlier coupon reply, so message or url may
			// be null or empty.
			popupIntent.putExtra("schema", 		respone.getResult().getTargetUrl());
			popupIntent.putExtra("title", 		getBeaconPopcornCouponRes.getResult().getShopNotfInfo().getEntpNm());
			popupIntent.putExtra("message",		getBeaconPopcornCouponRes.getResult().getShopNotfInfo().getMsg());
			popupIntent.putExtra("url", 		getBeaconPopcornCouponRes.getResult().getShopNotfInfo().getImgUrl());
			// The context here is the application context, and Android requires
			// FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
			popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  		context.startActivity(popupIntent);

	  		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	                // Vibrates for 3000 milliseconds right after the popup activity is started.
	                vibrator.vibrate(3000);
		}
	}

	public GetBeaconPopcornCouponTargetRes getResponse() {
		return respone;
	}

	
	
}
