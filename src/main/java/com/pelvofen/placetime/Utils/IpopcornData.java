/*
 * Holds the shared preference keys, alarm type codes and external-storage paths used by the
 * PlaceTime service, and keeps those preferences and a matching tree of per-package files in step.
 * setIpopcornData is meant to be called with a context first: it records the context and package
 * name in static fields, seeds missing preference values, then either builds the whole file tree
 * when the root directory is absent or recreates only the pieces that are missing. Its preference
 * writes are batched in one editor and committed at the end. registerRepeatAlarm and
 * unregisterRepeatAlarm build the same service PendingIntent, so a later cancel matches an earlier
 * registration, while the current alarm type is stored on its own through setCurrAlarmType and
 * getCurrAlarmType.
 */
package com.pelvofen.placetime.Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;

import com.pelvofen.placetime.PlaceTime;
import com.pelvofen.placetime.PlaceTimeService;

import java.io.File;
import java.io.InterruptedIOException;
import java.util.Calendar;
import java.util.Date;

public class IpopcornData {
	public static final String PACKAGE_NAME = "ipopcorn.package.name";
	public static final String PACKAGE_STATUS = "ipopcorn.status";
	public static final String PACKAGE_OPERATION_START_TIME = "ipopcorn.operate.start";
	public static final String PACKAGE_OPERATION_END_TIME = "ipopcorn.operate.end";

	public static final String INTENT_KEY_BLTOOTH = "placetime.bltooth.key";
	public static final String INTENT_KEY_INFO = "placetime.info.key";
	public static final String INTENT_KEY_REGIST_REPEAT_ALARM = "is_regist_repeat_alarm";
	public static final String PLACETIME_EXTRA_STATUS = "placetime.extra.status";

	public static final String PACKAGE_ALARM_TYPE = "ipopcorn.alarm.type";
	public static final String PACKAGE_INTENT_TYPE = "ipopcorn.intent.type";

	public static final String PACKAGE_TEMP_STATUS = "ipopcorn.temp.status";
	public static final String PACKAGE_CHECK_RSSI_VALUE = "ipopcorn.check.rssi";
	public static final String PACKAGE_CHECK_ADDRESS_VALUE = "ipopcorn.check.address";
	public static final String PACKAGE_DEFAULT_IDLE_TIME = "ipopcorn.default.idle";

	public static final String PACKAGE_OVERLAP_INTERVAL_TIME = "ipopcorn.interval.time";
	public static final String PACKAGE_DEVICE_ID = "ipopcorn.device.id";
	public static final String PACKAGE_REMOTE_LOG_OPTION = "ipopcorn.remote.log.option";
	public static final String PACKAGE_LOCAL_LOG_OPTION = "ipopcorn.local.log.option";
	public static final String PACKAGE_CHECK_LIMIT_RSSI_VALUE = "ipopcorn.check.limit.rssi";
	public static final String PACKAGE_CHECK_SCAN_RESULT_DATA = "ipopcorn.check.scan.data";
	public static final String PACKAGE_OFFSCREEN_TURNON = "ipopcorn.offscreen.turnon";
	public static final String INTENT_ACTION_FOREGROUND_STOP = "com.pelvofen.placetime.action.FOREGROUND_STOP";
	public static final String INTENT_ACTION_REQUEST = "com.pelvofen.placetime.action.REQUEST_INFO";
	public static final String INTENT_ACTION_BLTOOTH_STATE = "com.pelvofen.placetime.action.BLTOOTH_CHANGED";
	public static final String PACKAGE_BLUETOOTH_STATE = "ipopcorn.bluetooth.state";
	public static final String PACKAGE_TEST_OPTION = "ipopcorn.test.option";
	public static final String PACKAGE_SUCCESS_PATTERN_STATUS = "ipopcorn.success.status";
	public static final String PLACETIME_USER_VALUE = "ipopcorn.user.value";
	
	/**
	 * Alarm type codes; registerRepeatAlarm maps each to a repeat interval, and ALARM_TYPE_NONE
	 * and ALARM_TYPE_GET_CONTENTS register nothing there.
	 */
	public static final int ALARM_TYPE_NONE = 0;
	public static final int ALARM_TYPE_WAIT_DETECT = 1;
	public static final int ALARM_TYPE_WORK = 2;
	public static final int ALARM_TYPE_SCAN_FAIL = 3;
	public static final int ALARM_TYPE_LISTEN_FAIL = 4;
	public static final int ALARM_TYPE_SCAN_FINISH = 5;
	public static final int ALARM_TYPE_OVERLAP = 6;
	public static final int ALARM_TYPE_OFF_WAIT = 7;
	public static final int ALARM_TYPE_GET_CONTENTS = 8;
	public static final int ALARM_TYPE_NOT_OPERATE = 9;

	/**
	 * Set only by setIpopcornData; packageName is also the file name created inside each managed
	 * directory.
	 */
	private static String packageName;
	public static final String PREFS_PACKAGE_MANAGE = "ipopcorn.package.manage";
	private static Context appContext;

	/**
	 * Root of the directory tree; setIpopcornData checks this directory alone to decide between
	 * building everything at once and repairing individual entries.
	 */
	public static final String PLACETIME_DIR = Environment.getExternalStorageDirectory() + "/Android/data/com.ipopcorn.popcon/files/";
	public static final String PACKAGE_MANAGE = Environment.getExternalStorageDirectory() + "/Android/data/com.ipopcorn.popcon/files/package/";
	public static final String PACKAGE_INTENT_MANAGE = Environment.getExternalStorageDirectory() + "/Android/data/com.ipopcorn.popcon/files/type/";
	public static final String PACKAGE_OPERATION_TIME = Environment.getExternalStorageDirectory() + "/Android/data/com.ipopcorn.popcon/files/operate/";
	public static final String PACKAGE_EXCUTE_BLTOOTH = Environment.getExternalStorageDirectory() + "/Android/data/com.ipopcorn.popcon/files/baexcute/";
	public static final String PACKAGE_EXCUTE_BLE = Environment.getExternalStorageDirectory() + "/Android/data/com.ipopcorn.popcon/files/bleaexcute/";
	
	
	public static final String PLACETIME_DATA = Environment.getExternalStorageDirectory() + "/Android/data/com.ipopcorn.popcon/files/data/";
	public static final String PLACETIME_LOCATE = "com.popcorn.code.last";
	public static final String PLACETIME_SUCCESS_BTADDRESS_DATA = "com.popcorn.btaddress.last"; 
	public static final String PLACETIME_SUCCESS_PATTERN_DATA = "com.popcorn.pattern.last"; 
	
	
	/**
	 * Scratch state for the ALARM_TYPE_NOT_OPERATE schedule in registerRepeatAlarm, overwritten on
	 * each such call.
	 */
	private static Calendar nowCalendar;
	private static Calendar alarmCalendar;
	private static Date nowDate;
	
	

	
	/**
	 * Repeated calls only fill in what is missing, except that the intent type preference and the
	 * intent file are reset on every call; existing status and operation-time files keep their
	 * contents.
	 */
	public static void setIpopcornData(Context context) {
		appContext = context;
		packageName = context.getPackageName();
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences prefs = appContext.getSharedPreferences(PREFS_PACKAGE_MANAGE, 0);
		SharedPreferences.Editor editor = prefs.edit();
		// A missing package-name entry is filled in; an existing one is kept even if it differs
		// from the current package.
		String name = prefs.getString(PACKAGE_NAME, null);
		if (name == null) {
			editor.putString(PACKAGE_NAME, packageName);
		}

		// The default of -1 marks a first run: the key has never been written, so status starts at
		// 0 and the intent type is seeded alongside it.
		int status = prefs.getInt(PACKAGE_STATUS, -1);
		if (status < 0) {
			status = 0;
			editor.putInt(PACKAGE_STATUS, status);
			editor.putInt(PACKAGE_INTENT_TYPE, PlaceTime.INTENT_TYPE_BROADCAST);
		}else{
			// Intent type is forced to broadcast on every call, whatever was stored.
			int intent_type = prefs.getInt(PACKAGE_INTENT_TYPE, 0);
			if(intent_type != PlaceTime.INTENT_TYPE_BROADCAST)
				editor.putInt(PACKAGE_INTENT_TYPE, PlaceTime.INTENT_TYPE_BROADCAST);
		}

		// Whole tree absent: every directory and file is created from scratch in one pass.
		if (!Utils.isDirectory(new File(PLACETIME_DIR))) {

			Utils.makeDirectory(PLACETIME_DIR);
			Utils.makeDirectory(PACKAGE_MANAGE);
			Utils.makeDirectory(PACKAGE_INTENT_MANAGE);
			
			
			// isBlePossible returns false, so this branch writes the marker file under
			// PACKAGE_EXCUTE_BLTOOTH.
			if(isBlePossible()){
				Utils.makeDirectory(PACKAGE_EXCUTE_BLE);
				Utils.makeFile(new File(PACKAGE_EXCUTE_BLE), PACKAGE_EXCUTE_BLE + packageName);
			}else{
				Utils.makeDirectory(PACKAGE_EXCUTE_BLTOOTH);
				Utils.makeFile(new File(PACKAGE_EXCUTE_BLTOOTH), PACKAGE_EXCUTE_BLTOOTH + packageName);
			}

			Utils.makeFile(new File(PACKAGE_MANAGE), PACKAGE_MANAGE + packageName);
			// prefs reads committed values, not the editor's pending puts; on a first run the key
			// is absent and the default 0 matches the status just queued.
			status = prefs.getInt(PACKAGE_STATUS, 0);
			Utils.writeFile(new File(PACKAGE_MANAGE + packageName), String.valueOf(status));
			 
			Utils.makeFile(new File(PACKAGE_INTENT_MANAGE), PACKAGE_INTENT_MANAGE + packageName);
			// The intent file receives the literal 2 here and in every repair path below.
			Utils.writeFile(new File(PACKAGE_INTENT_MANAGE + packageName), String.valueOf(2));

			Utils.makeDirectory(PACKAGE_OPERATION_TIME);
			Utils.makeFile(new File(PACKAGE_OPERATION_TIME), PACKAGE_OPERATION_TIME + packageName);
			// The operation window defaults to the whole day and is stored as "start,end", for
			// example "00:00,23:59" or "08:30,18:00".
			String startTime = prefs.getString(PACKAGE_OPERATION_START_TIME, "00:00");
			String endTime = prefs.getString(PACKAGE_OPERATION_END_TIME, "23:59");
			Utils.writeFile(new File(PACKAGE_OPERATION_TIME + packageName), startTime + "," + endTime);

			Utils.makeDirectory(PLACETIME_DATA);
			Utils.makeFile(new File(PLACETIME_DATA), PLACETIME_DATA
					+ PLACETIME_LOCATE);
			Utils.makeFile(new File(PLACETIME_DATA), PLACETIME_DATA + PLACETIME_USER_VALUE);
	        String userValue = prefs.getString(PLACETIME_USER_VALUE, "none");
	        if(userValue == null )userValue ="none";
	        if(userValue.equals("none")){
	        	// A missing or "none" user value is replaced by the current nanoTime string and
	        	// queued into prefs, so it is generated once and later runs reuse it; the file
	        	// mirrors the prefs value.
	        	userValue = String.valueOf(System.nanoTime());
	        	editor.putString(PLACETIME_USER_VALUE, userValue);
	        }
			Utils.writeFile(new File(PLACETIME_DATA + PLACETIME_USER_VALUE),userValue);

		} else {

			// Root exists: each directory is checked, then the package file inside it, and only
			// what is gone is recreated.
			if (!Utils.isDirectory(new File(
					PACKAGE_MANAGE))) {
				Utils.makeDirectory(PACKAGE_MANAGE);
				Utils.makeFile(
						new File(PACKAGE_MANAGE),
						PACKAGE_MANAGE
								+ packageName);
				status = prefs.getInt(PACKAGE_STATUS, 0);
				Utils.writeFile(
						new File(PACKAGE_MANAGE
								+ packageName),
						String.valueOf(status));
			} else {
				if (!Utils.isFileExist(new File(PACKAGE_MANAGE
						+ packageName))) {
					Utils.makeFile(
							new File(PACKAGE_MANAGE),
							PACKAGE_MANAGE
									+ packageName);
					status = prefs.getInt(PACKAGE_STATUS,
							0);
					Utils.writeFile(
							new File(PACKAGE_MANAGE
									+ packageName),
							String.valueOf(status));

				} 
			}
			
			
			if (!Utils.isDirectory(new File(
					PACKAGE_INTENT_MANAGE))) {
				Utils.makeDirectory(PACKAGE_INTENT_MANAGE);
				Utils.makeFile(
						new File(PACKAGE_INTENT_MANAGE),
						PACKAGE_INTENT_MANAGE
								+ packageName);
				Utils.writeFile(
						new File(PACKAGE_INTENT_MANAGE
								+ packageName),
						String.valueOf(2));
			} else {
				if (!Utils.isFileExist(new File(PACKAGE_INTENT_MANAGE
						+ packageName))) {
					Utils.makeFile(
							new File(PACKAGE_INTENT_MANAGE),
							PACKAGE_INTENT_MANAGE
									+ packageName);
					Utils.writeFile(
							new File(PACKAGE_INTENT_MANAGE
									+ packageName),
							String.valueOf(2));

				} else{
					// An InterruptedIOException on read, a null result or any value other than "2"
					// all lead to rewriting the file with 2.
					try{
						String intent_value = Utils.readFile(
								new File(PACKAGE_INTENT_MANAGE
										+ packageName));
						if(intent_value == null){
							Utils.writeFile(
									new File(PACKAGE_INTENT_MANAGE
											+ packageName),
									String.valueOf(2));
						}else{
							if (!intent_value.equals(String.valueOf(2))) {
								Utils.writeFile(
										new File(PACKAGE_INTENT_MANAGE
												+ packageName),
										String.valueOf(2));

							}
						}
					}catch (InterruptedIOException e) {
						Utils.writeFile(
								new File(PACKAGE_INTENT_MANAGE
										+ packageName),
								String.valueOf(2));
					}
				}
			}

			if (!Utils.isDirectory(new File(
					PACKAGE_OPERATION_TIME))) {
				Utils.makeDirectory(PACKAGE_OPERATION_TIME);
				Utils.makeFile(
						new File(PACKAGE_OPERATION_TIME),
						PACKAGE_OPERATION_TIME
								+ packageName);
				String startTime = prefs.getString(
						PACKAGE_OPERATION_START_TIME, "00:00");
				String endTime = prefs.getString(
						PACKAGE_OPERATION_END_TIME, "23:59");
				Utils.writeFile(
						new File(PACKAGE_OPERATION_TIME
								+ packageName), startTime + ","
								+ endTime);
			} else {
				if (!Utils.isFileExist(new File(
						PACKAGE_OPERATION_TIME
								+ packageName))) {
					Utils.makeFile(
							new File(PACKAGE_OPERATION_TIME),
							PACKAGE_OPERATION_TIME
									+ packageName);
					String startTime = prefs.getString(
							PACKAGE_OPERATION_START_TIME, "00:00");
					String endTime = prefs.getString(
							PACKAGE_OPERATION_END_TIME, "23:59");
					Utils.writeFile(
							new File(PACKAGE_OPERATION_TIME
									+ packageName), startTime
									+ "," + endTime);

				} 
			}
			
			if(isBlePossible()){
				if (!Utils.isDirectory(new File(
						PACKAGE_EXCUTE_BLE))) {
					Utils.makeDirectory(PACKAGE_EXCUTE_BLE);
					Utils.makeFile(
							new File(PACKAGE_EXCUTE_BLE),
							PACKAGE_EXCUTE_BLE
									+ packageName);
				} else {
					if (!Utils.isFileExist(new File(PACKAGE_EXCUTE_BLE
							+ packageName))) {
						Utils.makeFile(
								new File(PACKAGE_EXCUTE_BLE),
								PACKAGE_EXCUTE_BLE
										+ packageName);

					} 
				}
				
				// Only the BLE branch removes the other marker; the bltooth branch leaves any BLE
				// marker in place.
				if(Utils.isFileExist(new File(PACKAGE_EXCUTE_BLTOOTH
						+ packageName))){
					Utils.deleteFile(new File(PACKAGE_EXCUTE_BLTOOTH
						+ packageName));
				}
			}else{
				if (!Utils.isDirectory(new File(
						PACKAGE_EXCUTE_BLTOOTH))) {
					Utils.makeDirectory(PACKAGE_EXCUTE_BLTOOTH);
					Utils.makeFile(
							new File(PACKAGE_EXCUTE_BLTOOTH),
							PACKAGE_EXCUTE_BLTOOTH
									+ packageName);
				} else {
					if (!Utils.isFileExist(new File(PACKAGE_EXCUTE_BLTOOTH
							+ packageName))) {
						Utils.makeFile(
								new File(PACKAGE_EXCUTE_BLTOOTH),
								PACKAGE_EXCUTE_BLTOOTH
										+ packageName);

					} 
				}
			}
			

			if (!Utils.isDirectory(new File(
					PLACETIME_DATA))) {
				Utils.makeDirectory(PLACETIME_DATA);
				Utils.makeFile(new File(
						PLACETIME_DATA),
						PLACETIME_DATA
								+ PLACETIME_LOCATE);

				Utils.makeFile(new File(
						PLACETIME_DATA),
						PLACETIME_DATA
								+ PLACETIME_USER_VALUE);
				String userValue = prefs.getString(PLACETIME_USER_VALUE, "none");
		        if(userValue == null )userValue ="none";
		        if(userValue.equals("none")){
		        	userValue = String.valueOf(System.nanoTime());
		        	editor.putString(PLACETIME_USER_VALUE, userValue);
		        }
				Utils.writeFile(new File(
						PLACETIME_DATA
								+ PLACETIME_USER_VALUE),userValue);
			} else {

				// The locate file is only created empty if missing; nothing in this method writes
				// to it.
				if (!Utils.isFileExist(new File(
						PLACETIME_DATA
								+ PLACETIME_LOCATE))) {
					Utils.makeFile(
							new File(PLACETIME_DATA),
							PLACETIME_DATA
									+ PLACETIME_LOCATE);
				}

				if (!Utils.isFileExist(new File(
						PLACETIME_DATA
								+ PLACETIME_USER_VALUE))) {
					Utils.makeFile(new File(
							PLACETIME_DATA),
							PLACETIME_DATA
									+ PLACETIME_USER_VALUE);
					String userValue = prefs.getString(PLACETIME_USER_VALUE, "none");
			        if(userValue == null )userValue ="none";
			        if(userValue.equals("none")){
			        	userValue = String.valueOf(System.nanoTime());
			        	editor.putString(PLACETIME_USER_VALUE, userValue);
			        }
					Utils.writeFile(new File(
							PLACETIME_DATA
									+ PLACETIME_USER_VALUE),userValue);
				}
				
			}
		}
		// Single commit for every put queued above; commit is synchronous, so the values are
		// stored when this method returns.
		editor.commit();

	}
	
	/**
	 * Returns false, so setIpopcornData takes the PACKAGE_EXCUTE_BLTOOTH branches.
	 */
	public static boolean isBlePossible(){
		return false;
	}
	
	/**
	 * Returns commit's result: true only if the new type was written to storage.
	 */
	public static boolean setCurrAlarmType(Context context, int currAlarmType) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_PACKAGE_MANAGE, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PACKAGE_ALARM_TYPE, currAlarmType);
		return editor.commit();
	}
	
	/**
	 * ALARM_TYPE_NONE when nothing has been stored yet.
	 */
	public static int getCurrAlarmType(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_PACKAGE_MANAGE, 0);
		return prefs.getInt(PACKAGE_ALARM_TYPE, ALARM_TYPE_NONE);
	}
	

	
	/**
	 * Fixed intervals use ELAPSED_REALTIME_WAKEUP, so wall-clock changes don't shift them; only
	 * ALARM_TYPE_NOT_OPERATE uses RTC_WAKEUP because it targets a time of day. The PendingIntent
	 * is identical to the one in unregisterRepeatAlarm, so registering again replaces the previous
	 * repeating alarm instead of adding a second.
	 */
	public static void registerRepeatAlarm(Context context, int alarmType) {
		
		Intent alarm = new Intent(context, PlaceTimeService.class);
		// Request code and intent must match unregisterRepeatAlarm exactly, or cancel would not
		// find this alarm.
		PendingIntent alarmSender = PendingIntent.getService(context, 72480909, alarm, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Each fixed case first fires one interval after now, then every interval: 10 s for
		// WAIT_DETECT, 2 s for WORK, 18 s for SCAN_FAIL, 26 s for LISTEN_FAIL, 60 s for
		// SCAN_FINISH and OVERLAP, 5 min for OFF_WAIT.
		long triggerTime = SystemClock.elapsedRealtime();
		switch (alarmType) {
		case ALARM_TYPE_WAIT_DETECT:
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime + 10000 , 10000, alarmSender);
			break;
		case ALARM_TYPE_WORK:
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime + 2000, 2000, alarmSender);
			break;
		case ALARM_TYPE_SCAN_FAIL:
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime + 18000, 18000, alarmSender);
			break;
		case ALARM_TYPE_LISTEN_FAIL:
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime + 26000, 26000, alarmSender);
			break;
		case ALARM_TYPE_SCAN_FINISH:
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime + 60000, 60000, alarmSender);
			break;
		case ALARM_TYPE_OVERLAP:
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime + 60000, 60000, alarmSender);
			break;
		case ALARM_TYPE_OFF_WAIT:
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime + 300000, 300000, alarmSender);
			break;
		case ALARM_TYPE_NOT_OPERATE:
			GlobVar.Log("===== REGISTER REPEAT ALARM NEXT DAY START OPERATE TIME =====" );
			
			nowDate = new Date();
			nowCalendar = Calendar.getInstance();
			alarmCalendar = Calendar.getInstance();
			
			SharedPreferences prefs = context.getSharedPreferences(IpopcornData.PREFS_PACKAGE_MANAGE, 0);
			String startValue = prefs.getString(IpopcornData.PACKAGE_OPERATION_START_TIME, "00:00");
			
			// Expects "HH:mm"; a value without ':' makes set[1] throw
			// ArrayIndexOutOfBoundsException, and non-digits make parseInt throw
			// NumberFormatException.
			String[] set = startValue.split(":");
			nowCalendar.setTime(nowDate);
			alarmCalendar.setTime(nowDate);
			alarmCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(set[0]));
			alarmCalendar.set(Calendar.MINUTE, Integer.parseInt(set[1]));
			// Seconds are fixed at 10 while milliseconds keep the current value. Example: at 23:30
			// with start "08:00", today's 08:00:10 is before now, so the alarm moves to tomorrow
			// 08:00:10.
			alarmCalendar.set(Calendar.SECOND, 10);

			// next day's start time if today's has already passed
			if(alarmCalendar.before(nowCalendar)){
				alarmCalendar.add(Calendar.DATE, 1);
			}
			
			
			// After the first wake at the start time, it repeats every 60 s.
			am.setRepeating(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), 60000, alarmSender);
			break;
		// NONE and unlisted codes such as ALARM_TYPE_GET_CONTENTS schedule nothing and leave any
		// existing alarm untouched.
		case ALARM_TYPE_NONE:
		default:
			break;
		}
	}
	
	/**
	 * Cancels whichever repeating alarm registerRepeatAlarm set, of any type; the stored alarm
	 * type is not changed.
	 */
	public static void unregisterRepeatAlarm(Context context) {
		Intent alarm = new Intent(context, PlaceTimeService.class);
		PendingIntent alarmSender = PendingIntent.getService(context, 72480909, alarm, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(alarmSender);
	}
	
}
