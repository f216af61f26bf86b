/*
 * Shows the splash layout and, after a short countdown driven by handler messages, opens either
 * SplashTutorialActivity, when SettingMgr still says to show the agreement, or MainActivity, and
 * then finishes.
 */
package net.fennovik.youke.ui.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.activities.identify.YoukeRoot;
import net.fennovik.youke.ui.more.scenarios.SettingMgr;

/**
 * スプラッシュ画面　クラス
 */
public class SplashActivity extends YoukeBaseActivity implements YoukeRoot{
	/**
	 * Counts handled ticks. It is not reset in onStop, so a restarted splash continues from the
	 * count already reached.
	 */
	private int splashTime = 0;

	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            splashTime++;
        	// Trace: the onStart tick gives 1, the ticks after 1s and 2s give 2 and 3, and 3 > 2
        	// navigates, about two seconds after start.
        	if (splashTime > 2) {
				SettingMgr mySettingMgr =  SettingMgr.getInstance(SplashActivity.this);
        		if(mySettingMgr.isShowAgreement()){
        			gotoActivity(new Intent(SplashActivity.this, SplashTutorialActivity.class));
        		}
        		else{
        			gotoActivity(new Intent(SplashActivity.this, MainActivity.class));
        		}
    			finish();
        	} else {
        		mHandler.sendEmptyMessageDelayed(0, 1000);
        	}
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
    }
    
    @Override
    public void onStart() {
    	super.onStart();
        mHandler.sendEmptyMessage(0);   
    }
    
    @Override
    public void onStop() {
    	super.onStop();
        // Drops the pending tick so navigation cannot fire while stopped; onStart sends a new one.
        mHandler.removeMessages(0);
    }
}
