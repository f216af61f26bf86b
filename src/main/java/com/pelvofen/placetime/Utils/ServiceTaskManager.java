/*
 * Reports whether PlaceTimeService is running by scanning every running service ActivityManager
 * returns and comparing each class name with PlaceTimeService's fully qualified name.
 */
package com.pelvofen.placetime.Utils;

import android.app.ActivityManager;
import android.content.Context;

import com.pelvofen.placetime.PlaceTimeService;

public class ServiceTaskManager {
	
	public static boolean isMyServiceRunning(Context mContext) {
	    ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (PlaceTimeService.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}

}
