/*
 * Hosts the home screen: a search field that opens SearchStoreActivity and a banner fragment in
 * contentBanner. onCreate turns offline mode off and opens a network-error popup when ProtocolMgr
 * reports no network. It then triggers auto login and starts a WorkGetAppInfo request. The result
 * arrives through mWorkResultListener, which is registered with WorkerHttp only between onStart
 * and onStop. When the request ends with HTTP 200 and the server's Android version string differs
 * from the installed versionName, an update popup appears whose positive button calls
 * updateFromMarket.
 */
package net.fennovik.youke.ui.home.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.io.IOException;
import java.net.HttpURLConnection;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.db.DbUtils;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.more.WorkGetAppInfo;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.activities.identify.YoukeRoot;
import net.fennovik.youke.ui.common.popup.PopupAppUpdateConfirmCancel;
import net.fennovik.youke.ui.common.popup.PopupNetworkErrorConnectConfirmCancel;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.home.views.HomeBannerFragment;
import net.fennovik.youke.ui.more.scenarios.SettingMgr;
import net.fennovik.youke.ui.search.activities.SearchStoreActivity;

/**
 * メイン画面　クラス
 */
public class MainActivity extends  YoukeBaseActivity implements YoukeRoot{
	/**
	 * Handed to WorkerHttp together with the listener, so work results are dispatched through this
	 * handler.
	 */
	private Handler handler = new Handler();
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			String newVersionStr;
			// Reacts only to the app-info work and only once it reaches State.Stop; other works
			// reported by WorkerHttp are ignored.
			if ((work instanceof WorkGetAppInfo) && state == State.Stop) {
				WorkGetAppInfo theWork = (WorkGetAppInfo) work;
				if (theWork.getResponse().getCode() == HttpURLConnection.HTTP_OK) {
					String nowVersionStr = null;
					try {
						PackageInfo i = getPackageManager().getPackageInfo(getPackageName(), 0);
						nowVersionStr = i.versionName;
					} catch (PackageManager.NameNotFoundException e) {
					}
					newVersionStr = theWork.getResponse().getResult().getAndroidVersion();
					// Plain string equality: "1.2.0" against "1.3.0" shows the popup, and so does
					// any other difference, including an older server version.
					if (!nowVersionStr.equals(newVersionStr)) {
						PopupAppUpdateConfirmCancel popup = new PopupAppUpdateConfirmCancel(
								MainActivity.this, new DialogInterface.OnClickListener() {
			                	@Override
								public void onClick(DialogInterface dialog, int whichButton) {
			                		// Only the positive button acts here; every other button falls
			                		// to the empty default case.
			                		switch (whichButton) {
			                			case DialogInterface.BUTTON_POSITIVE: {
			                				YoukeApplication app = YoukeApplication.getInstance();
			                				app.updateFromMarket(MainActivity.this);
			                				break;
			                			}
			                			default:
			                				break;
			                		}
			                	}
			                },newVersionStr + getString(R.string.update_popup_title));
			        			popup.show();
					}
				}
			}
		}
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        
        init();
        viewContent();
        SettingMgr mySettingMgr =  SettingMgr.getInstance(this);
        // Reset to online on every creation, before the network check.
        mySettingMgr.setOfflineMode(false);
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(this);
    	// With no network a popup activity is started with request code 0; its return reaches
    	// onActivityResult, which rebuilds the banner.
    	if(!protocolMgr.isNetworkStatus(this)){
			Intent popupIntent = new Intent(this, PopupNetworkErrorConnectConfirmCancel.class);
			popupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			popupIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			gotoActivityForResult(PopupNetworkErrorConnectConfirmCancel.class, popupIntent, 0);
    	}
    	
    	LoginMgr loginMgr = LoginMgr.getInstance(this);
		loginMgr.autoLogin();
		// Started here in onCreate, while the listener is only added later in onStart.
		WorkGetAppInfo workInfo = new WorkGetAppInfo();
		workInfo.start();
    }
    
  
    /**
     * 初期化
     */
    private void init(){
    	View view = findViewById(R.id.edtSearch);
    	view.setFocusable(false);
    	view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoActivity(SearchStoreActivity.class);
			}
		});

		// A failed database copy is only logged, and startup continues.
		try {
			DbUtils.copyDataBaseToSD();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * コンテンツの設定
     */
	public void viewContent() {
		// Because it uses replace rather than add, repeated calls leave a single
		// HomeBannerFragment in contentBanner.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		Fragment fragment = new HomeBannerFragment();
		fragmentTransaction.replace(R.id.contentBanner, fragment);
		
		fragmentTransaction.commit();
	}
    @Override
    public void onStart() {
    	super.onStart();
    	// Results that arrive while the activity is stopped are not delivered to this listener,
    	// because onStop removes it.
    	WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every request and result code, so the banner is rebuilt after the network popup
		// or any other child activity returns.
		viewContent();
	}
}
