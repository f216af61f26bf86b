/*
 * Holds the app version, the fixed os "android" and the device's Android release read at
 * construction; Gson serializes all three into requestSync's headers.
 */
package net.fennovik.youke.framework.protocol.user_agent;

import android.os.Build;

public class UserAgent {
	String appversion;
	String os = "android";
	String osversion;
	
	public UserAgent(String appVersion){
		this.appversion = appVersion;
		osversion = Build.VERSION.RELEASE;
	}
	

	public String getOs() {
		return os;
	}

	public String getVersionCode() {
		return appversion;
	}



	public String getOsVersion() {
		return osversion;
	}
}
