/*
 * Dispatches on the broadcast action. For WAKEUP, the content extra is parsed as JSON into
 * IpopcornData with Gson. When a body is present, a coupon work is started with the profile token,
 * the body's shopNotfSeq and its ap value. For REQUEST_INFO, the token and the telephony device id
 * are put in a JSONObject and passed as a string to sendUserData. Other actions are ignored.
 */
package net.fennovik.youke.framework.beacon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelvofen.placetime.PlaceTime;
import com.google.gson.Gson;

import net.fennovik.youke.framework.beacon.datas.IpopcornData;
import net.fennovik.youke.framework.works.beacon.WorkGetBeaconPopcornCoupon;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the PlaceTime broadcasts:
 * WAKEUP requests the coupon of the received content,
 * REQUEST_INFO sends the user id and the device id back with sendUserData.
 */
public class BeaconReceiver extends BroadcastReceiver {

	 private static String TAG = "calputer";

	private String mCode;
	private String mName;
	private String mContent;

	private PlaceTime mPlaceTime;

	@Override
	public void onReceive (Context context, Intent intent) {
		Log.d(TAG, "========== WAKEUP ============");
		

		if (intent != null ) {

			if (intent.getAction().equals("com.pelvofen.placetime.action.WAKEUP" )) {
				Log.d("calputer" , "========== WAKEUP ============" );

				// 1. code, name 취득
				mCode = intent.getStringExtra( "placetime.code.key" );
				mName = intent.getStringExtra( "placetime.name.key" );
				mContent = intent.getStringExtra( "placetime.content.key" );

				
		        Gson ipidGson = new Gson();
				IpopcornData ipid_Object = null;
				
				
				// Any parse failure is swallowed and leaves ipid_Object null, so null or malformed
				// content skips the coupon request.
				try{
					ipid_Object = ipidGson.fromJson(mContent, IpopcornData.class);
				} catch(Exception e){
					
				}	
								
				// Both checks are needed because valid JSON without a body key still gives an
				// object whose getBody() is null.
				if(ipid_Object != null && ipid_Object.getBody() != null){
					MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
					String userId = myProfileMgr.getYoukeToken();
					
					final WorkGetBeaconPopcornCoupon  workReceivePopcorn = new WorkGetBeaconPopcornCoupon(userId,
											                                                              ipid_Object.getBody().getShopNotfSeq(),
											                                                              ipid_Object.getBody().getAp()
																									      );
					workReceivePopcorn.start();
				}
			
		
			} else if (intent.getAction().equals("com.pelvofen.placetime.action.REQUEST_INFO" )) {
				Log.d("calputer" , "========== REQUEST INFO ============" );
				mPlaceTime = new PlaceTime(context);


				// 2. userId, udid 취득
				MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
				String userId = myProfileMgr.getYoukeToken();
				
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
				String devicesUDID =  telephonyManager.getDeviceId();
				

				//sendUserData : JSONObject 형태로 정보를 전달한다.
				JSONObject jsobj = new JSONObject();
				try {
					jsobj.put("user_id" , userId);
					jsobj.put("udid" , devicesUDID);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String strUserData = jsobj.toString(); 
				mPlaceTime.sendUserData(strUserData);
				
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public IBinder peekService (Context myContext, Intent service) {

		return super .peekService(myContext, service);
	}

}
