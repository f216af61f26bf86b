/*
 * Application subclass that stores itself in a static field when created and then creates the
 * app-wide managers in a fixed order. It also offers a static context accessor and a helper that
 * opens a store page. getInstance and getContext return null until onCreate has run.
 */
package net.fennovik.youke.framework.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import net.fennovik.youke.framework.beacon.BeaconMgr;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocol.user_agent.UserAgentMgr;
import net.fennovik.youke.framework.push.PushMgr;
import net.fennovik.youke.framework.utils.FileMgr;
import net.fennovik.youke.ui.chatting.scenarios.ChattingMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.more.scenarios.SettingMgr;

public class YoukeApplication extends Application {

	private static String TAG = YoukeApplication.class.getSimpleName();
	private static YoukeApplication sYoukeApplication = null;

	public static synchronized YoukeApplication getInstance() {
		return sYoukeApplication;
	}

	
	/** {@inheritDoc} */
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the manager calls below, so that getInstance and getContext return this
		// object rather than null while those calls run.
		sYoukeApplication = this;
		Log.d(TAG, "onCreate");

		SettingMgr.getInstance(sYoukeApplication);

		UserAgentMgr.getInstance(sYoukeApplication);
		FileMgr.getInstance(sYoukeApplication);
		MyProfileMgr.getInstance(sYoukeApplication);

		PushMgr.getInstance(sYoukeApplication);
		ChattingMgr.getInstance();
		
		// BeaconMgr is created last, and its constructor starts a work object at once.
		BeaconMgr.getInstance(sYoukeApplication);
	}

	/**
	 * Get the context of YoukeApplication.
	 * 
	 * @return the application context of YoukeApplication, or null if it is not created yet
	 */
	public static Context getContext() {
		Context applicationContext = null;
		YoukeApplication application = YoukeApplication.getInstance();

		if (application != null) {
			applicationContext = application.getApplicationContext();
		}

		return applicationContext;
	}

		
	/**
	 * Opens the store page of the app in the market this build was made for.
	 * 
	 * @param act
	 */
public void updateFromMarket(Activity act) {
	// Picks the store URL by comparing the literal "2" against each market code. As written, only
	// the "2" branch matches, so this opens that store's page with an ACTION_VIEW intent.
	if ("2".equals("0")) {
		act.startActivity(new Intent(Intent.ACTION_VIEW, Uri .parse(Constants.APP_STORE_ANDROIDMARKET_URL)));
	} else if ("2".equals("1")) {
		act.startActivity(new Intent(Intent.ACTION_VIEW, Uri .parse(Constants.APP_STORE_XIAOMI_URL)));
	} else if ("2".equals("2")) {
		act.startActivity(new Intent(Intent.ACTION_VIEW, Uri .parse(Constants.APP_STORE_BAIDU_URL)));
	} else if ("2".equals("3")) {
		act.startActivity(new Intent(Intent.ACTION_VIEW, Uri .parse(Constants.APP_STORE_BAIDU91_URL)));
	} else if ("2".equals("4")) {
		act.startActivity(new Intent(Intent.ACTION_VIEW, Uri .parse(Constants.APP_STORE_ANZHUO_URL)));
	} else if ("2".equals("5")) {
		act.startActivity(new Intent(Intent.ACTION_VIEW, Uri .parse(Constants.APP_STORE_360_URL)));
	}

}


}
