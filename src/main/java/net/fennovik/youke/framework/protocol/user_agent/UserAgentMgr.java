/*
 * Builds one UserAgent from the installed package's version name when first created and serves it
 * from a process-wide singleton. The first getInstance call must pass a usable Context because
 * init queries the PackageManager through it; later calls ignore their argument, which lets
 * requestSync pass null.
 */
package net.fennovik.youke.framework.protocol.user_agent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class UserAgentMgr {
	private static String TAG = UserAgentMgr.class.getSimpleName();

	private static UserAgentMgr instance = null;
	private Context context;
	private UserAgent userAgent;

	public static UserAgentMgr getInstance(Context context) {
		if(instance == null) {
			instance = new UserAgentMgr(context);
		}
		return instance;
	}

	public UserAgentMgr(Context context) {
		this.context = context;
		init();
	}

	private void init() {
		PackageManager packageManager = context.getPackageManager();
		String packName = context.getPackageName();
		String version = "0.0.0.1";
		int versionCode = 1;

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packName, 0);
			versionCode = packageInfo.versionCode;
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		// The version name, not the integer code, becomes appversion, even though UserAgent
		// exposes it through getVersionCode.
		userAgent = new UserAgent(version);
	}

	private void getMetaData() {
		PackageManager packageManager = context.getPackageManager();
		String packName = context.getPackageName();

		ApplicationInfo appInfo;

		try {
			appInfo = packageManager.getApplicationInfo(packName, PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			if(bundle != null) {
				String value = bundle.getString("meta1");

			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.toString());
		}
	}

	public UserAgent getUserAgent() {
		return userAgent;
	}
}
