/*
 * Activity that shows a store name, store code and content passed as intent extras, and vibrates
 * for three seconds. It forces itself into view over the lock screen: window flags show it when
 * locked and keep the screen on, the keyguard is disabled, and a wake lock that turns the screen
 * on is acquired. onDestroy releases the wake lock and re-enables the keyguard. The device goes
 * back to its normal locked behaviour only once this activity is destroyed.
 */
package net.fennovik.youke.framework.beacon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import net.fennovik.youke.R;

public class AlertScreen extends Activity{
	private String mCode;
	private String mName;
	private String mContent;
	
	private KeyguardManager keyguardManager;
	private KeyguardManager.KeyguardLock keyLock;
	private PowerManager.WakeLock wakeLock;
	
	@SuppressLint("Wakelock")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_screen);

		// A missing extra gives null, which the string concatenation below prints as the text
		// "null".
		mCode = getIntent().getStringExtra("store_code");
		mName = getIntent().getStringExtra("store_name");
		mContent = getIntent().getStringExtra("cms_content");

		TextView storeName = (TextView) findViewById(R.id.txtStName);
		storeName.setText("매장명 : " + mName);
		TextView strCode = (TextView) findViewById(R.id.txtStCode);
		strCode.setText("매장코드 : " + mCode);
		TextView cmsContent = (TextView) findViewById(R.id.txtResult);
		cmsContent.setText("컨텐츠 내용 : " + mContent);

		// 화면 해제 샤용
		getWindow()
				.setFlags(
						LayoutParams.FLAG_SHOW_WHEN_LOCKED
								| LayoutParams.FLAG_TURN_SCREEN_ON
								| LayoutParams.FLAG_KEEP_SCREEN_ON,
						LayoutParams.FLAG_SHOW_WHEN_LOCKED

						| LayoutParams.FLAG_TURN_SCREEN_ON
								| LayoutParams.FLAG_KEEP_SCREEN_ON);

		Vibrator mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// The duration is in milliseconds, so 3000L vibrates for three seconds.
		mVibrator.vibrate(3000L);

		// 화면 안 잠기게
		keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		keyLock = keyguardManager.newKeyguardLock("keyguard");
		keyLock.disableKeyguard();

		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | 
				                                     PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"TAG");
		wakeLock.acquire();


	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// The isHeld check keeps release from being called on a lock that is not held, which would
		// throw.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (keyLock != null) {
			keyLock.reenableKeyguard();
		}
		super.onDestroy();
	}

}
