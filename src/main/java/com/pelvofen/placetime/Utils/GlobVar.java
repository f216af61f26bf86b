/*
 * Holds the SDK's shared constants (endpoints, identifiers, interface codes and timing values) and
 * a static logger controlled by setDev, setLocalLog and setRemoteLog. Log does nothing unless dev
 * mode is on and at least one target is enabled. When it does run, it writes to logcat under the
 * LOG tag, or sends the URL-encoded message with the device id and brand id as query parameters to
 * the remote log endpoint, or both. Remote sends go through the nested HttpGetTask, which issues a
 * GET off the calling thread and ignores the result. The switches and device id are static fields,
 * so they apply to every caller in the process, and setDeviceId should come before remote logging
 * is enabled.
 */
package com.pelvofen.placetime.Utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class GlobVar {

	/**
	 * Tag passed to Log.d for every local log line.
	 */
	public static final String LOG	= "pt_sdk";
	
	/* 콘텐츠 서버 요청 URL 및 브랜드 아이디 */
	public static final String REQUEST_PLACETIME_CONTENT_URL_DCMS = "http://cms.dev.service.example/content.if";                          // 테스트 요청 (개발 서버)
	public static final String REQUEST_PLACETIME_CONTENT_URL = "https://cms.service.example/content.if";                          // 리얼 요청
	
	/* API 서버 요청 URL 및 브랜드 아이디 */
	public static final String REQUEST_PLACETIME_POPCORN_URL_DROK = "http://api.dev.service.example/api.php";                   // 테스트 요청
	public static final String REQUEST_PLACETIME_POPCORN_URL = "https://api.service.example/api.php";                          // 리얼 요청
	
  /**
   * Sent as the cid parameter of every remote log request.
   */
  public static final String PLACETIME_BRAND_ID = "YOUR_CLIENT_ID";
  public static final String PLACETIME_PARTNER_ID = "YOUR_CLIENT_ID";
  
	
	/* 라이브러리 아이디 및 MASTER CP 아이디 */
	public static final String PLACETIME_LIBRARY_ID = "YOUR_LIBRARY_ID";                                                              // 라이브러리 아이디
	public static final String PLACETIME_MASTER_CP_ID = "POPC";                                                                       // MASTER CP 아이디
	
	/* 국가 아이디 및 라이브러리 버전 */
	public static final String PLACETIME_COUNTRY_ID = "410";                                                                          // 대한민국
	public static final String PLACETIME_LIBRARY_VERSION = "1.0.0.0.BS";                                                              // 라이브러리 버전

	/**
	 * Interface codes kept as strings: 1010 stands alone, the 102x values carry BLUETOOTH in their
	 * names and the 103x values carry BLE, with last digits 0 to 3 following the plain, S, L and
	 * SL name prefixes.
	 */
	public static final String PLACETIME_IF_CODE_PATTERRN = "1010";
	public static final String PLACETIME_IF_CODE_BLUETOOTH = "1020";
	public static final String PLACETIME_IF_CODE_BLE = "1030";
	public static final String PLACETIME_IF_CODE_SBLUETOOTH = "1021";
	public static final String PLACETIME_IF_CODE_SBLE = "1031";
	public static final String PLACETIME_IF_CODE_LBLUETOOTH = "1022";
	public static final String PLACETIME_IF_CODE_LBLE = "1032";
	public static final String PLACETIME_IF_CODE_SLBLUETOOTH = "1023";
	public static final String PLACETIME_IF_CODE_SLBLE = "1033";


	public static final String REQUEST_PLACETIME_REMOTE_LOG_DEV_URL = "http://app.dev.service.example/log.do";

	public static final int PACKAGE_FOREGROUND_LISTEN_TIME = 10;
	public static final int PACKAGE_INSTANT_IDLE_TIME = 5;
	public static final int PACKAGE_DEFAULT_SCAN_IDLE_TIME = 18;
	public static final int PACKAGE_DEFAULT_LISTEN_IDLE_TIME = 26;
	public static final int PACKAGE_MOTION_DETECT_IDLE_TIME = 10;
	public static final int PACKAGE_FINISH_IDLE_TIME = 60;
	public static final int PACKAGE_NOT_OPERATE_IDLE_TIME = 300;
	public static final int PACKAGE_OVERLAP_IDLE_TIME = 60;
	public static final int PACKAGE_OVERLAP_INTERVAL_TIME = 60;
	public static final int PACKAGE_AUDIO_LISTEN_IDLE_TIME = 4;
	public static final int PACKAGE_AUDIO_LISTEN_TIME = 8;
	public static final int PACKAGE_AUDIO_SCREEN_ON_LISTEN_TIME = 4;
	public static final int PACKAGE_BLE_SCAN_TIME = 2;
	public static final int PACKAGE_RSSI_RESCAN_IDLE_TIME = 4;
	/**
	 * A count, unlike the neighbouring values, which are named as times.
	 */
	public static final int PACKAGE_RSSI_RESCAN_COUNT = 3;
	public static final int PACKAGE_BLUETOOTH_ON_SCAN_TIME = 0;
	public static final int PACKAGE_BLUETOOTH_SCAN_TIME = 6;
	public static final int PACKAGE_BLUETOOTH_OFF_SCAN_TIME = 2;
	public static final int PACKAGE_BLUETOOTH_MAX_WAIT_TIME = 12;
	public static final int PACKAGE_BLUETOOTH_DELAY_TIME = 250;
	
	/**
	 * All switches start off, so Log is silent until setDev(true) and at least one of
	 * setLocalLog(true) or setRemoteLog(true) have been called.
	 */
	private static boolean localLog = false;
	private static boolean remoteLog = false;
	private static boolean devMode = false;
	/**
	 * Stays null until setDeviceId runs, and string concatenation in Log then sends the text null
	 * as udid.
	 */
	private static String deviceId = null;
	
	@SuppressLint("NewApi")
	public static void Log(String msg) {
		// The null check keeps msg away from Log.d and URLEncoder, and with every switch off the
		// method returns without doing any work.
		if (devMode && (localLog || remoteLog) && msg != null) {
			if (localLog) {
				Log.d(LOG, msg);
			}
			if (remoteLog) {
				String encodedMsg = null;
				try {
					// Encoding makes the message safe for a query string, so a=b&c becomes
					// a%3Db%26c and cannot add extra parameters to the request.
					encodedMsg = URLEncoder.encode(msg, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				String url = REQUEST_PLACETIME_REMOTE_LOG_DEV_URL +  "?udid=" + deviceId + "&cid=" + PLACETIME_BRAND_ID + "&msg=" + encodedMsg;
				// executeOnExecutor exists from API 11. The thread pool lets several log requests
				// run at once instead of queuing on the serial executor that execute() uses from
				// that level on. The guard is why the NewApi lint warning is suppressed.
				if (Build.VERSION.SDK_INT >= 11) {
					new HttpGetTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
				} else {
					new HttpGetTask().execute(new String[] {url});
				}
			}
		}
	}

	public static void setDev(boolean isDev) {
		devMode = isDev;
	}

	public static void setLocalLog(boolean isLocalLog) {
		GlobVar.localLog = isLocalLog;
	}

	public static void setRemoteLog(boolean isRemoteLog) {
		GlobVar.remoteLog = isRemoteLog;
	}

	public static void setDeviceId(String deviceId) {
		GlobVar.deviceId = deviceId;
	}

	/**
	 * Each instance runs once with a single URL, making the network call in doInBackground on a
	 * worker thread, and the result it hands on is always null.
	 */
	private static final class HttpGetTask extends AsyncTask<String, Void, HttpResponse> {
		@Override
		protected final HttpResponse doInBackground(final String... params) {
			return requestUrl(params);
		}

		@Override
		protected final void onPostExecute(final HttpResponse httpResponse) {
			// Adds nothing beyond the superclass, so no work comes back to the main thread.
			super.onPostExecute(httpResponse);
		}

		// Fire-and-forget GET; the response is discarded.
		private static HttpResponse requestUrl(final String... params) {
			try {
				// Only params[0] is used. BasicResponseHandler throws for error statuses, and that
				// exception, like any network failure, is swallowed by the empty catch, so logging
				// never raises errors to callers.
				new DefaultHttpClient().execute(new HttpGet(params[0]), new BasicResponseHandler());
			} catch (Exception e) {
			}
			return null;
		}
	}
}
