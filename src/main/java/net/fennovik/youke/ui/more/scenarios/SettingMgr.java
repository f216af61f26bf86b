/*
 * Reads and writes three boolean settings in PreferenceMgr's Settings group behind one lazily
 * created shared instance. Each accessor looks up PreferenceMgr again instead of caching it; a
 * missing value defaults to false for useBeacon and to true for showAgreement and offlineMode. The
 * first context passed to getInstance is kept, and the contexts of later calls are ignored.
 */
package net.fennovik.youke.ui.more.scenarios;

import android.content.Context;

import net.fennovik.youke.framework.prefer.PreferenceMgr;

public class SettingMgr {
	private static String TAG = SettingMgr.class.getSimpleName();

	private static SettingMgr instance = null;

	private Context context = null;

	public static SettingMgr getInstance(Context context) {
		if (instance == null) {
			instance = new SettingMgr(context);
		}
		return instance;
	}

	/**
	 * Public, so a caller can build a second instance; it reads the same stored values.
	 */
	public SettingMgr(Context context) {
		this.context = context;
	}
	
	public boolean getUseBeacon() {
		return PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.Settings).getBoolean("useBeacon", false);
	}
	
	public void setUseBeacon(boolean bUse) {
		PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.Settings).setBoolean("useBeacon", bUse);
	}
	
	public boolean isShowAgreement(){
		return PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.Settings).getBoolean("showAgreement", true);
	}
	
	public void setShowAgreement(boolean sAgreement){
		PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.Settings).setBoolean("showAgreement", sAgreement);
	}
	
	public boolean isOfflineMode(){
		return PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.Settings).getBoolean("offlineMode", true);
	}
	
	public void setOfflineMode(boolean sAgreement){
		PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.Settings).setBoolean("offlineMode", sAgreement);
	}

	/*	setting value clear나 원복을 위한 함수이다.
	 */
	public void clear() {
		// Calls reset on the Settings group, the same group that every accessor above uses.
		PreferenceMgr pref = PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.Settings);
		pref.reset();
	}
}
