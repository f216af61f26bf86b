/*
 * Wraps a background place service for an Android host app: it starts and stops that service with
 * status intents, toggles Bluetooth, and keeps options in one shared preferences file,
 * "ipopcorn.package.manage". Some settings are also mirrored into files under IpopcornData paths.
 * The constructor must run first, because it sets the static mContext and packageName that every
 * other method, including the static saveDeviceId, relies on. getPlaceTimeStatus is the common
 * gate: the start and stop methods and the constructor branch on its result.
 */
package com.pelvofen.placetime;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.pelvofen.placetime.Utils.GlobVar;
import com.pelvofen.placetime.Utils.IpopcornData;
import com.pelvofen.placetime.Utils.Utils;

import java.io.File;
import java.io.InterruptedIOException;

public class PlaceTime {
	
	/**
	 * mContext is static, so each new PlaceTime replaces the context used by all instances and by
	 * static helpers.
	 */
	public static Context mPrefsContext = null, mContext = null;
	public static Intent mPlaceTimeServiceIntent = null;
	
	/**
	 * Appended to the IpopcornData directory prefixes to build this package's status and
	 * operation-time file paths.
	 */
	private static String packageName = "";
	
	/**
	 * Created lazily by the two Bluetooth methods, which assume the device has a Bluetooth
	 * adapter.
	 */
	private BluetoothAdapter bluetoothAdapter = null;
	
	/**
	 * Saved status values 1 and 3 are both reported as STATUS_SETTING_ON by getPlaceTimeStatus.
	 */
	public static final int STATUS_OFF = 0, STATUS_SETTING_ON = 1, STATUS_FOREGROUND_ON = 2;
	
	public static final int INTENT_TYPE_ACTIVITY = 1, INTENT_TYPE_BROADCAST = 2;
	
	/**
	 * The boolean pairs below only name true and false, so a call reads as
	 * setLogOption(LOCAL_LOG_ENABLED, REMOTE_LOG_DISABLED).
	 */
	public static final boolean LOG_ENABLED = true, LOG_DISABLED = false;
	public static final boolean TEST_ENABLED = true, TEST_DISABLED = false;

	public static final boolean LOCAL_LOG_ENABLED = true, LOCAL_LOG_DISABLED = false;
	public static final boolean REMOTE_LOG_ENABLED = true, REMOTE_LOG_DISABLED = false;

	public static final boolean BLUETOOTH_SET_ON = true, BLUETOOTH_SET_OFF = false;
	public static final boolean ENABLE_AUTO_ENABLE = true, DISABLE_AUTO_ENABLE = false;

	/** Call this to instantiate the object. */
	public PlaceTime(Context c) {
		mContext = c;
		packageName = c.getPackageName();

		// When the saved status is off or foreground, any repeating alarm is cancelled before
		// IpopcornData is initialised; a setting-on status keeps its alarm.
		int sStatus = this.getPlaceTimeStatus();
		if(sStatus == STATUS_OFF || sStatus == STATUS_FOREGROUND_ON) IpopcornData.unregisterRepeatAlarm(mContext);
		IpopcornData.setIpopcornData(mContext);
	}
	
	public void startPlaceTimeBackground() {
		// Starts the service only when the status is off, passing status extra 1 to
		// PlaceTimeService.
		if(this.getPlaceTimeStatus() == STATUS_OFF && this.getPlaceTimeStatus() != STATUS_SETTING_ON) {
			GlobVar.Log("===== START POPCORN : SERVICE CONNECTED =====");
			mPlaceTimeServiceIntent = new Intent(mContext, PlaceTimeService.class);
			mPlaceTimeServiceIntent.putExtra("placetime.extra.status", 1);
			mContext.startService(mPlaceTimeServiceIntent);
		}
	}
	
	public void stopPlaceTimeBackground() {
		GlobVar.Log("********** STOP PLACETIME BACKGROUND **********");
		// The stop request with extra 4 is sent only in the setting-on state, but the repeat alarm
		// below is cancelled in every case.
		if(this.getPlaceTimeStatus() == STATUS_SETTING_ON) {
			GlobVar.Log("===== STOP POPCORN : SERVICE CONNECTED =====");
			mPlaceTimeServiceIntent = new Intent(mContext, PlaceTimeService.class);
			mPlaceTimeServiceIntent.putExtra("placetime.extra.status", 4);
			mContext.startService(mPlaceTimeServiceIntent);
		}
		IpopcornData.unregisterRepeatAlarm(mContext);
	}
	
	public void unbindPlaceTime() {
		GlobVar.Log("********** UNBIND PLACETIME **********");
        // Called for its side effect: an off saved status resets the status file to 0.
        this.getPlaceTimeStatus();
	}	
	
	/** get bluetooth **
	 * returns whether the bluetooth adapter is enabled */
	public boolean getBluetoothDeviceStatus() {
		if(bluetoothAdapter == null) {
			GlobVar.Log("===== INITIALIZATION OF BLUETOOTH ADAPTER =====");
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		return bluetoothAdapter.isEnabled();
	}
		
	/** set bluetooth **
	 * saves the requested state and turns the bluetooth adapter on or off */
	public void setBluetoothDevice(boolean doON) {
		GlobVar.Log("********** SET BLUETOOTH DEVICE : "+doON+" **********");
		if(bluetoothAdapter == null) {
			GlobVar.Log("===== INITIALIZATION OF BLUETOOTH ADAPTER =====");
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}

		// The requested state is committed before the adapter is toggled, and it is saved even
		// when the adapter is already in that state.
		SharedPreferences prefs = mContext.getSharedPreferences("ipopcorn.package.manage", 0);
        SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("ipopcorn.bluetooth.state", doON);
        editor.commit();
        
        if(doON) {
			if(!bluetoothAdapter.isEnabled()) bluetoothAdapter.enable();
        } else {
			if(bluetoothAdapter.isEnabled()) bluetoothAdapter.disable();
        }
	}

	/** set device id */
	private static boolean saveDeviceId(String deviceId) {
		GlobVar.setDeviceId(deviceId);
		
        SharedPreferences prefs = mContext.getSharedPreferences("ipopcorn.package.manage", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ipopcorn.device.id", deviceId);
        return editor.commit();
	}
	
	/** set test option **
	 * in test mode, the phone number (or the device id if there is none) is saved as device id */
	public boolean setTestOption(boolean doDev) {
		GlobVar.setDev(doDev);
		
		// set device id
		if(doDev) {
	        TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String receiveMsisdn = telephonyManager.getLine1Number();
			// Numbers shorter than 10 characters, or null, fall back to the telephony device id.
			if(receiveMsisdn != null && receiveMsisdn != "" && receiveMsisdn.length() >= 10) {
				// A leading "+82" becomes "0", so "+821012345678" turns into "01012345678" before
				// the prefix check.
				if(receiveMsisdn.substring(0, 3).equals("+82")) receiveMsisdn = "0" + receiveMsisdn.substring(3);
	        	// Numbers starting with this seven-digit prefix are not used; the telephony device
	        	// id is saved instead.
	        	if(receiveMsisdn.substring(0, 7).equals("0101111")) {
	    			saveDeviceId(telephonyManager.getDeviceId());
	        	} else {
	    			saveDeviceId(receiveMsisdn);
	        	}
			} else {
    			saveDeviceId(telephonyManager.getDeviceId());
			}
		}

		GlobVar.Log("********** SET TEST OPTION : "+doDev+" **********");
		SharedPreferences prefs = mContext.getSharedPreferences("ipopcorn.package.manage", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // The test flag is committed whether or not a device id was saved above, and the commit
        // result is returned.
        editor.putBoolean("ipopcorn.test.option", doDev);
        return editor.commit();
	}

	/** get test option **
	 * when it is true, it's a test mode */
	public boolean getTestOption() {
        SharedPreferences prefs = mContext.getSharedPreferences("ipopcorn.package.manage", 0);
        boolean savedOption = prefs.getBoolean("ipopcorn.test.option", false);
		return savedOption;
	}

	/** set log option **
	 * this get immediate effect witout restart */
	public void setLogOption(boolean localLog, boolean remoteLog) {
		GlobVar.Log("********** SET LOCAL LOG OPTION : "+localLog+", SET REMOTE LOG OPTION : "+remoteLog+" **********");
		// GlobVar is updated before the preferences write, so logging changes at once without a
		// restart.
		GlobVar.setLocalLog(localLog);
		GlobVar.setRemoteLog(remoteLog);
		SharedPreferences prefs = mContext.getSharedPreferences("ipopcorn.package.manage", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ipopcorn.local.log.option", localLog);
		editor.putBoolean("ipopcorn.remote.log.option", remoteLog);
        editor.commit();
	}

	/** get local log option **
	 * returns the saved local log option */
	public boolean getLocalLogOption() {
      SharedPreferences prefs = mContext.getSharedPreferences("ipopcorn.package.manage", 0);
      boolean savedOption = prefs.getBoolean("ipopcorn.local.log.option", false);
		return savedOption;
	}

	/** get remote log option **
	 * returns the saved remote log option */
	public boolean getRemoteLogOption() {
      SharedPreferences prefs = mContext.getSharedPreferences("ipopcorn.package.manage", 0);
      boolean savedOption = prefs.getBoolean("ipopcorn.remote.log.option", false);
      return savedOption;
	}
	
	public void sendUserData(String userData) {
		GlobVar.Log("===== CONTENT SERVICE START REQUEST =====");
		// The user data string travels to PlaceTimeContent as the "placetime.info.key" extra.
		Intent stopIntent = new Intent(mContext, PlaceTimeContent.class);
		stopIntent.putExtra("placetime.info.key", userData);
		// A service start failure is only logged; the caller gets no signal.
		try {
			mContext.startService(stopIntent);
		} catch(NullPointerException ne) {
			GlobVar.Log("===== PLACETIME CONTENT RECEIVE SERVICE CANNOT START : "+ne.toString()+" =====");
		} catch(RuntimeException re) {
			GlobVar.Log("===== PLACETIME CONTENT RECEIVE SERVICE CANNOT START : "+re.toString()+" =====");
		}
	}
	
	public int getTimeInterval() {
		SharedPreferences prefs = mContext.getSharedPreferences("ipopcorn.package.manage", 0);
        // Stored in milliseconds with a 10-minute default: 600000 / 60000 gives 10.
        long savedOption = prefs.getLong("ipopcorn.interval.time", 600000);
		return (int)(savedOption / 60000);
	}
	
	public void setTimeInterval(int time) { // minute
		GlobVar.Log("********** SET TIME INTERVAL : "+time+" **********");
		SharedPreferences prefs = mContext.getSharedPreferences("ipopcorn.package.manage", 0);
        SharedPreferences.Editor editor = prefs.edit();
		// Minutes become milliseconds in int arithmetic, so 15 stores 900000; inputs above 35791
		// minutes overflow before widening to long.
		editor.putLong("ipopcorn.interval.time", (time * 60 * 1000));
        editor.commit();
	}
	
	/** get operation status **
	 * returns the saved status; a saved 1 or 3 is reported as STATUS_SETTING_ON
	 * when the saved status is off, the status file is reset to 0 */
	public int getPlaceTimeStatus() {
		File packageFile = new File(IpopcornData.PACKAGE_MANAGE+packageName);
		int currentStatus = 0;
		try {
			// An unreadable or non-numeric file leaves currentStatus at 0, which also suppresses
			// the reset below.
			currentStatus = Integer.parseInt(Utils.readFile(packageFile));
		} catch(NumberFormatException we) {
			// ignore
		} catch(InterruptedIOException ie) {
			// ignore
		}
        SharedPreferences prefs = mContext.getSharedPreferences("ipopcorn.package.manage", 0);
        // The returned status comes from preferences; the file value only decides whether the file
        // is reset.
        int savedStatus = prefs.getInt("ipopcorn.status", 0);
		if(savedStatus == STATUS_SETTING_ON || savedStatus == 3) savedStatus = STATUS_SETTING_ON;
		// Keeps the file in line with an off saved status: for example, saved 0 with file "2"
		// rewrites the file to "0".
		if(savedStatus == 0 && currentStatus != 0) Utils.writeFile(packageFile, String.valueOf(0));
		
		return savedStatus;
	}
	
	/** set operate time **
	 * format : hh:mm
	 * if both variables are zero, it means "no limitation" */
	public void setOperateTime(String startTime, String endTime) { 
		GlobVar.Log("********** SET OPERATE TIME : "+startTime+","+endTime+" **********");
		// A "00:00" to "00:00" window is stored as "00:00" to "23:59", the same window the getters
		// report by default; null arguments throw here.
		if(startTime.equals("00:00") && endTime.equals("00:00")) {
			startTime = "00:00";
			endTime = "23:59";
		}
		File packageFile = new File(IpopcornData.PACKAGE_OPERATION_TIME+packageName);
		// The file is created in the operation-time directory when missing, then overwritten with
		// "start,end" text, such as "09:00,18:00".
		if(!Utils.isFileExist(packageFile)) Utils.makeFile(new File(IpopcornData.PACKAGE_OPERATION_TIME), IpopcornData.PACKAGE_OPERATION_TIME+packageName);
		Utils.writeFile(packageFile, startTime+","+endTime);
		
		SharedPreferences prefs = mContext.getSharedPreferences("ipopcorn.package.manage", 0);
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ipopcorn.operate.start", startTime);
		editor.putString("ipopcorn.operate.end", endTime);
        editor.commit();
	}
	
	public String getOperateStartTime() {
        SharedPreferences prefs = mContext.getSharedPreferences("ipopcorn.package.manage", 0);
        // Defaults match the no-limitation window written by setOperateTime.
        String savedStartTime = prefs.getString("ipopcorn.operate.start", "00:00");
        return savedStartTime;
	}
	
	public String getOperateEndTime() {
        SharedPreferences prefs = mContext.getSharedPreferences("ipopcorn.package.manage", 0);
        String savedEndTime = prefs.getString("ipopcorn.operate.end", "23:59");
        return savedEndTime;
	}

	public String getPlaceTimeVersion() {
		// A fixed string; no stored value or build data is consulted.
		String currentVersion = "1.0.0.0.BS";
		return currentVersion;
	}
	
}
