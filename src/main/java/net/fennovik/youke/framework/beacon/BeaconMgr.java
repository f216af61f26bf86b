/*
 * Lazily created singleton that starts or stops the PlaceTime background service and then waits
 * for its status to change. Status 0 means the service is not running. Both methods poll
 * getPlaceTimeStatus up to retryCount times, sleeping retryDuration ms between checks, which
 * blocks the calling thread for up to about 2.5 seconds. The constructor starts a work object
 * once, at first creation.
 */
package net.fennovik.youke.framework.beacon;

import android.content.Context;
import android.util.Log;

import com.pelvofen.placetime.PlaceTime;

import net.fennovik.youke.framework.works.beacon.WorkMakeBeaconActivateOrDeactivateBySetting;

public class BeaconMgr {

	private Context context;
	private static BeaconMgr instance = null;
	private static String TAG = BeaconMgr. class .getSimpleName();
	private static int retryCount = 5 ;
	private static int retryDuration = 500 ;

	/**
	 * Later calls return the first instance and ignore their context argument.
	 */
	public static BeaconMgr getInstance(Context context) {
		if (instance == null ) {
			instance = new BeaconMgr(context);
		}
		return instance;
	}

	public BeaconMgr(Context context) {
		this .context = context;
		init();
	}

	private void init() {
		
		final WorkMakeBeaconActivateOrDeactivateBySetting workInit = new WorkMakeBeaconActivateOrDeactivateBySetting();
		workInit.start();
		
	}

	public void activateBeacon() {
		Log.d(TAG, "activateBeacon() +" );

		PlaceTime mPlaceTime = new PlaceTime(context);
		int status = mPlaceTime.getPlaceTimeStatus();

		// status 0: the background service is not running
		if (status == 0) {
			Log.d(TAG, "activateBeacon():: try activate" );
			mPlaceTime.startPlaceTimeBackground();
		}

		int lp;
		// Up to 5 checks 500 ms apart. If the service never reports running, the loop ends after
		// about 2.5 s and the options below are still applied.
		for (lp = 0 ; lp < retryCount; lp++) {
			if (mPlaceTime.getPlaceTimeStatus() != 0) {
				Log.d(TAG, "activateBeacon():: activated" );
				break;
			}

			try {
				Thread. sleep(retryDuration);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		mPlaceTime.setTestOption( true );
		mPlaceTime.setLogOption( true , false);
		mPlaceTime.setOperateTime( "00:00" , "23:59" );
		mPlaceTime.setTimeInterval(1);
		
		Log.d(TAG, "activateBeacon() -" );
	}

	public void deActivateBeacon() {
		Log.d(TAG, "deActivateBeacon() +" );
		PlaceTime mPlaceTime = new PlaceTime(context);
		int status = mPlaceTime.getPlaceTimeStatus();

		if (status != 0) {
			Log.d(TAG, "activateBeacon():: try deactivate" );
			mPlaceTime.stopPlaceTimeBackground();
		}

		int lp;
		for (lp = 0 ; lp < retryCount; lp++) {
			if (mPlaceTime.getPlaceTimeStatus() == 0) {
				Log.d(TAG, "activateBeacon():: deactivated" );
				break;
			}

			try {
				Thread. sleep(retryDuration);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		Log.d(TAG, "deActivateBeacon() -" );
	}

}
