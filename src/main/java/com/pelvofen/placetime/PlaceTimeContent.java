/*
 * Started service that, inside a configured daily time window, loads a saved five-field code set
 * and asks a remote gateway whether content exists for it. onStartCommand snapshots network state
 * and resolves the user and device ids from the "placetime.info.key" JSON extra or the code set,
 * then runs requestServer on a new thread. requestServer builds a JSON header/body request, posts
 * it through postRequest, and, when the reply's contentCnt is not "0", delivers the whole reply to
 * the class named by the code set as an activity or a broadcast. The saved code is then cleared in
 * both preferences and the external file. Each outcome of requestServer ends with stopSelf.
 */
package com.pelvofen.placetime;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.ReceiverCallNotAllowedException;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.text.format.DateFormat;

import com.pelvofen.placetime.Utils.CryptPlaceTime;
import com.pelvofen.placetime.Utils.GlobVar;
import com.pelvofen.placetime.Utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceTimeContent extends Service {

	/**
	 * Values read from "ipopcorn.intent.type": 1 delivers content with an activity, and any other
	 * value, including the default 2, with a broadcast.
	 */
	public static final int INTENT_TYPE_ACTIVITY = 1;
	public static final int INTENT_TYPE_BROADCAST = 2;
	/**
	 * Directory of the "com.popcorn.code.last" file: loadLastCode falls back to it and
	 * clearLastCode overwrites it.
	 */
	private static final String dataPath = Environment.getExternalStorageDirectory() + "/Android/data/com.ipopcorn.popcon/files/data/";
	private ConnectivityManager connectivityManager;
	private NetworkInfo wifiInfo;
	private NetworkInfo mobileInfo;
	private String infoJson;
	/**
	 * Set by requestServer just before postRequest reads it, so the two must run in that order.
	 */
	private String requestBody;
	private String responseBody;
	private String contentCount;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private Date currentTime = new Date();
	private Date startTime = new Date();
	private Date endTime = new Date();
	/**
	 * Comma-split saved code: index 0 is a package name (also the fallback id), 1 a class name in
	 * it, 2 and 3 the code and name extras, 4 the "ap" value.
	 */
	private String[] codeSet;
	/**
	 * These ids persist across start commands, so a failed parse keeps the previous values (null
	 * at first).
	 */
	private String userId = null;
	private String deviceId = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
			throws ReceiverCallNotAllowedException {
		// Outside the window nothing is sent, but START_STICKY is still returned below.
		if(isOperatingTime()) {
			if(connectivityManager == null) {
				// Fetched once and reused by later start commands.
				connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
			}
			// The network state is captured here on the main thread and only read later by
			// requestServer on the worker thread.
			wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			codeSet = loadLastCode();
			// A first field of "none" is the sentinel written by clearLastCode, meaning no pending
			// code.
			if(!codeSet[0].equals("none")) {
				JSONObject jObject = null;
				if(intent != null) {
					if(intent.getStringExtra("placetime.info.key") != null) {
						infoJson = intent.getStringExtra("placetime.info.key");
						try {
							jObject = new JSONObject(infoJson);
							if(jObject.has("user_id")) {
								userId = jObject.getString("user_id");
							}
							// "userid" is checked after "user_id", so it wins when both exist:
							// {"user_id":"a","userid":"b"} gives userId "b".
							if(jObject.has("userid")) {
								userId = jObject.getString("userid");
							}
							// Without "udid" the device id falls back to the package-name field of
							// the code set.
							if(jObject.has("udid")) {
								deviceId = jObject.getString("udid");
							} else {
								deviceId = codeSet[0];
							}
						} catch(JSONException e) {
							e.printStackTrace();
						}
					} else {
						// With no info extra, or no intent at all, both ids fall back to
						// codeSet[0].
						userId = codeSet[0];
						deviceId = codeSet[0];
					}
				} else {
					userId = codeSet[0];
					deviceId = codeSet[0];
				}
				// The HTTP call runs on its own thread, since Android forbids network access on
				// the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						requestServer();
					}
				}).start();
			} else {
				GlobVar.Log("===== SUCCESS CODE SET PARSE ERROR =====");
			}
		} else {
			GlobVar.Log("===== NOT OPERATING TIME =====");
		}
		return START_STICKY;
	}
	
	/**
	 * Checks the stored network snapshot, sends the request, and on a positive content count wraps
	 * the reply in a WAKEUP intent; every branch ends by calling stopSelf.
	 */
	public void requestServer() {
		boolean isAvailable = false;
		// When the device reports no mobile network info, only Wi-Fi decides availability; either
		// being available or connected is enough.
		if(mobileInfo != null) {
			if(wifiInfo.isAvailable() || mobileInfo.isAvailable()
					|| wifiInfo.isConnected() || mobileInfo.isConnected()) {
				isAvailable = true;
			} else {
				GlobVar.Log("===== NETWORK IS NOT AVAILABLE =====");
			}
		} else {
			if(wifiInfo.isAvailable() || wifiInfo.isConnected()) {
				isAvailable = true;
			} else {
				GlobVar.Log("===== NETWORK IS NOT AVAILABLE =====");
			}
		}
		if(isAvailable) {
			// Request number: a yyyyMMddhhmmss stamp (hh is the 12-hour field) plus a random
			// suffix from 100000 to 1099999, so six or seven digits.
			String makedIfNo = DateFormat.format("yyyyMMddhhmmss", System.currentTimeMillis()).toString() + (100000 + (int)(Math.random() * 1000000));
			JSONObject rootObject = new JSONObject();
			JSONObject headerObject = new JSONObject();
			JSONObject bodyObject = new JSONObject();
			try {
				headerObject.put("ifCd", "1011");
				headerObject.put("ifVer", "1000");
				headerObject.put("ifNo", makedIfNo);
				// Reads the stored user value, which is "none" when unset.
				headerObject.put("ifUval", getUserValue());
				// Index 4 is read here, so the saved code must split into at least five fields.
				bodyObject.put("ap", codeSet[4]);
				bodyObject.put("os", "1");
				// If no package name is stored the value is null, and org.json's put then leaves
				// "appInfo" out of the body.
				bodyObject.put("appInfo", getApplicationContext().getSharedPreferences("ipopcorn.package.manage", MODE_PRIVATE).getString("ipopcorn.package.name", null));
				// Both ids are encoded with placeEnc before they are sent.
				bodyObject.put("udid", CryptPlaceTime.placeEnc(deviceId));
				bodyObject.put("uKey", CryptPlaceTime.placeEnc(userId));
				rootObject.put("body", bodyObject);
				rootObject.put("header", headerObject);
				requestBody = rootObject.toString();
				GlobVar.Log("===== REQUEST CONTENT DATA TO SERVER =====");
				// A null reply means postRequest failed for any reason.
				responseBody = postRequest();
				if(responseBody != null) {
					GlobVar.Log("===== RECEIVE CONTENT DATA IS SUCCESS =====");
					try {
						JSONObject mainObject = new JSONObject(responseBody.trim());
						JSONObject resultObject = mainObject.getJSONObject("body");
						// A missing count is treated as "0". Any other string, even one with zero
						// value in another form, counts as content present.
						if(resultObject.has("contentCnt")) {
							contentCount = resultObject.getString("contentCnt");
						} else {
							contentCount = "0";
						}
						if(!contentCount.equals("0")) {
							GlobVar.Log("===== CONTENT IS EXISTS =====");
							// Local copies keep the intent built from this request's code set and
							// reply.
							String[] tempCodeSet = codeSet;
							String dataOfContent = responseBody;
							// Read at delivery time, so a changed setting takes effect on the next
							// reply.
							int intentType = getApplicationContext().getSharedPreferences("ipopcorn.package.manage", MODE_PRIVATE).getInt("ipopcorn.intent.type", PlaceTimeContent.INTENT_TYPE_BROADCAST);
							if(!tempCodeSet[0].equals("none")) {
								if(intentType == PlaceTimeContent.INTENT_TYPE_ACTIVITY) {
									Intent intentOfContent = new Intent();
									// Class name is the package plus the simple name: fields "a.b"
									// and "Main" target "a.b.Main".
									intentOfContent.setClassName(tempCodeSet[0], tempCodeSet[0] + "." + tempCodeSet[1]);
									intentOfContent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intentOfContent.setAction("com.pelvofen.placetime.action.WAKEUP");
									intentOfContent.putExtra("placetime.code.key", tempCodeSet[2]);
									GlobVar.Log("===== CODE : " + tempCodeSet[2] + " =====");
									intentOfContent.putExtra("placetime.name.key", tempCodeSet[3]);
									GlobVar.Log("===== NAME : " + tempCodeSet[3] + " =====");
									if(dataOfContent != null) {
										// The whole raw reply, not only its body, is passed as the
										// content extra.
										intentOfContent.putExtra("placetime.content.key", dataOfContent);
										GlobVar.Log("===== CONTENT : " + dataOfContent + " =====");
									}
									PendingIntent pendingIntent;
									GlobVar.Log("===== SEND DATA TO ACTIVITY (action : com.pelvofen.placetime.action.WAKEUP) =====");
									// Request code 0 with FLAG_UPDATE_CURRENT reuses one
									// PendingIntent and replaces its extras on each send.
									pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intentOfContent, PendingIntent.FLAG_UPDATE_CURRENT);
									try {
										pendingIntent.send();
									} catch(PendingIntent.CanceledException e) {
										// After this catch, execution still reaches the
										// clearLastCode below and the stopSelf after the branch.
										clearLastCode();
										stopSelf();
									} catch(Throwable e) {
										// clear the saved code and stop before passing the failure on
										clearLastCode();
										stopSelf();
										throw e;
									}
									// Clearing after delivery stops the same saved code from being
									// sent again on the next start.
									clearLastCode();
								} else {
									Intent intentOfContent = new Intent();
									intentOfContent.setClassName(tempCodeSet[0], tempCodeSet[0] + "." + tempCodeSet[1]);
									intentOfContent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intentOfContent.setAction("com.pelvofen.placetime.action.WAKEUP");
									intentOfContent.putExtra("placetime.code.key", tempCodeSet[2]);
									GlobVar.Log("===== CODE : " + tempCodeSet[2] + " =====");
									intentOfContent.putExtra("placetime.name.key", tempCodeSet[3]);
									GlobVar.Log("===== NAME : " + tempCodeSet[3] + " =====");
									if(dataOfContent != null) {
										intentOfContent.putExtra("placetime.content.key", dataOfContent);
										GlobVar.Log("===== CONTENT : " + dataOfContent + " =====");
									}
									PendingIntent pendingIntent;
									GlobVar.Log("===== SEND DATA TO BROADCAST (action : com.pelvofen.placetime.action.WAKEUP) =====");
									pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intentOfContent, PendingIntent.FLAG_UPDATE_CURRENT);
									try {
										pendingIntent.send();
									} catch(PendingIntent.CanceledException e) {
										clearLastCode();
										stopSelf();
									} catch(Throwable e) {
										// clear the saved code and stop before passing the failure on
										clearLastCode();
										stopSelf();
										throw e;
									}
									clearLastCode();
								}
							}
							// Runs after either delivery path, and also when the code set's first
							// field is "none".
							stopSelf();
						} else {
							// The saved code is not cleared here, so a later start command sends
							// the same code again.
							GlobVar.Log("===== CONTENT IS NOT EXISTS =====");
							stopSelf();
						}
					} catch(JSONException e) {
						GlobVar.Log("===== RECEIVE CONTENT DATA JSON PARSE EXCEPTION =====");
						stopSelf();
					}
				} else {
					GlobVar.Log("===== RECEIVE CONTENT DATA IS FAIL =====");
					stopSelf();
				}
			} catch(JSONException e) {
				GlobVar.Log("===== SEND CONTENT DATA JSON MAKE EXCEPTION =====");
				stopSelf();
			}
		} else {
			GlobVar.Log("===== NETWORK IS NOT AVAILABLE =====");
			stopSelf();
		}
	}
	
	/**
	 * Posts requestBody as UTF-8 JSON and returns the reply text, or null on any exception.
	 */
	private String postRequest() {
		String result = null;
		URL url;
		URLConnection connect;
		BufferedReader fromReader;
		OutputStreamWriter toServer;
		String data = "";
		try {
			// The stored test option picks the development gateway; the default false picks the
			// production one.
			if(getTestOption()) {
				url = new URL("http://api-dev.service.example/gateway.if");
			} else {
				url = new URL("https://api.service.example/gateway.if");
			}
			connect = url.openConnection();
			((HttpURLConnection) connect).setDoOutput(true);
			((HttpURLConnection) connect).setDoInput(true);
			((HttpURLConnection) connect).setRequestMethod("POST");
			((HttpURLConnection) connect).setRequestProperty("Content-Type", "application/json");
			// The body must be fully written and the writer closed before the input stream is
			// opened.
			toServer = new OutputStreamWriter(connect.getOutputStream(), "UTF-8");
			toServer.write(requestBody);
			toServer.flush();
			toServer.close();
			fromReader = new BufferedReader(new InputStreamReader(connect.getInputStream(), "UTF-8"));
			String line;
			// Lines are joined without separators, so line breaks in the reply are dropped.
			while((line = fromReader.readLine()) != null) {
				data += line;
			}
			fromReader.close();
			result = data;
		} catch(Exception e) {
			result = null;
		}
		return result;
	}
	
	/**
	 * Writes the five-"none" sentinel to both the file and the preference so that neither source
	 * loadLastCode reads still holds a code. Returns whether the preference commit succeeded.
	 */
	private boolean clearLastCode() {
		File file = new File(dataPath + "com.popcorn.code.last");
		if(Utils.isFileExist(file)) {
			Utils.writeFile(file, "none,none,none,none,none");
		} else {
			// Creates the file first when absent, then writes the same sentinel.
			Utils.makeFile(new File(dataPath), dataPath + "com.popcorn.code.last");
			Utils.writeFile(file, "none,none,none,none,none");
		}
		SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("ipopcorn.package.manage", MODE_PRIVATE).edit();
		editor.putString("com.popcorn.code.last", "none,none,none,none,none");
		return editor.commit();
	}
	
	/**
	 * Reads the preference first and uses the file only when the preference's first field is
	 * "none"; an unreadable or missing file gives the sentinel.
	 */
	private String[] loadLastCode() {
		String[] results = getApplicationContext().getSharedPreferences("ipopcorn.package.manage", MODE_PRIVATE).getString("com.popcorn.code.last", "none,none,none,none,none").split(",");
		if(results[0].equals("none")) {
			File file = new File(dataPath + "com.popcorn.code.last");
			if(Utils.isFileExist(file)) {
				String tempData;
				try {
					tempData = Utils.readFile(file);
					if(tempData == null) {
						tempData = "none,none,none,none,none";
					}
				} catch (InterruptedIOException e) {
					tempData = "none,none,none,none,none";
				}
				// The file's text is split as stored, so a line with fewer commas gives a shorter
				// array.
				results = tempData.split(",");
			} else {
				GlobVar.Log("===== SAVED SUCCESS CODE SET : EXCEPTION OCCUR =====");
				results = "none,none,none,none,none".split(",");
			}
		}
		return results;
	}
	
	/**
	 * Stored user value sent as the header's "ifUval", or "none" when unset.
	 */
	public String getUserValue() {
		String userValue = null;
		SharedPreferences mSharedPreferences = getApplicationContext().getSharedPreferences("ipopcorn.package.manage", MODE_PRIVATE);
		userValue = mSharedPreferences.getString("ipopcorn.user.value", "none");
		return userValue;
	}
	
	/**
	 * Returns true when the current hour and minute fall inside the stored start and end times,
	 * both ends included.
	 */
	private boolean isOperatingTime() {
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("ipopcorn.package.manage", MODE_PRIVATE);
		boolean result = false;
		try {
			// Formatting and re-parsing now drops the date, so it lines up with the parsed start
			// and end times.
			currentTime = timeFormat.parse(timeFormat.format(new Date(System.currentTimeMillis())));
			startTime = timeFormat.parse(sharedPreferences.getString("ipopcorn.operate.start", "00;00"));
			endTime = timeFormat.parse(sharedPreferences.getString("ipopcorn.operate.end", "23;59"));
			// Inclusive on both ends: with 09:00 to 18:00, 18:00 passes but 18:01 is after the end
			// and fails.
			if(currentTime.before(startTime) || currentTime.after(endTime)) {
				result = false;
			} else {
				result = true;
			}
		} catch (ParseException e) {
			// an unparsable time setting does not restrict operation
			result = true;
		}
		return result;
	}
	
	/**
	 * Stored flag, false by default; postRequest uses it to choose the gateway URL.
	 */
	public boolean getTestOption() {
		return getApplicationContext().getSharedPreferences("ipopcorn.package.manage", MODE_PRIVATE).getBoolean("ipopcorn.test.option", false);
	}
}
