/*
 * Shows a text-only push popup over the lock screen, with the same flow as the image variant but
 * without a picture. onCreate wakes the screen, disables the keyguard, takes a bright wake lock
 * and reads title, message, index and schema from the extras. A featured index wires the yes
 * button to the featured detail screen. Failing that, the entprSeq parameter of the schema URI
 * wires it to the store detail screen. The no and close buttons finish the activity, and onDestroy
 * re-enables the keyguard and releases the wake lock.
 */
package net.fennovik.youke.ui.common.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetFeaturedListRes;
import net.fennovik.youke.framework.protocols.GetFeaturedListRes.Featured;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.protocols.GetStoreListRes.Store;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;

@SuppressLint("NewApi")
public class PopupPushText extends Activity {
	private Handler handler = new Handler();
	private KeyguardManager keyguardManager ;
	private KeyguardLock keyLock;
	private String title;
	/**
	 * When it is non-null, this featured index decides the yes button, and schema is then not read
	 * at all.
	 */
	private String index = null;
	private String schema = null;
	/**
	 * Taken from the schema URI's entprSeq query parameter; null when the schema or the parameter
	 * is absent.
	 */
	private String entprSeq = null;
	private PowerManager.WakeLock wakeLock;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		{
			// Requested before setContentView, as window features must be.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			// The same three flags serve as mask and value, so these are turned on and the rest
			// stay unchanged.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,

					WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

			keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
			keyLock = keyguardManager.newKeyguardLock("keyguard");
			// The lock is kept in keyLock so onDestroy can call reenableKeyguard on it.
			keyLock.disableKeyguard();

			// 화면 깨우기 , 잠금화면 위에 Activity 띄우기
			PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
			// The wake lock turns the screen on at acquire; with no timeout it stays held until
			// onDestroy.
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
			wakeLock.acquire();
		}

		if(getIntent() == null) {
			finish();
		}

		Bundle bun = getIntent().getExtras();
		title = bun.getString("title");
		String message = bun.getString("message");
		// The url value is read but not kept, since this layout has no image.
		bun.getString("url");
		index = bun.getString("index");

		// The store route applies only when no index came in, so index wins if both are present.
		if(index == null) {
			schema = bun.getString("schema");
			Uri uri = schema != null ? Uri.parse( schema) : null;
			if(uri != null) {
				entprSeq = uri.getQueryParameter("entprSeq");

			}
		}

		setContentView(R.layout.popup_push_text);

		TextView txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title .setText(title);

		TextView txt_message = (TextView)findViewById(R.id.txt_message);
		txt_message.setText(message);

		View view = findViewById(R.id.btn_yes);
		// With neither index nor entprSeq, the yes button has no listener and does nothing.
		if(index != null) {
			view.setOnClickListener(new FeaturedOnClickListener());
		}else if(entprSeq != null) {
			view .setOnClickListener(new StoreOnClickListener());
		}

		view = findViewById(R.id.btn_no);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		view = findViewById(R.id.btn_close);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Releases in reverse of onCreate; the checks skip a lock that was never created or a wake
		// lock that is no longer held.
		if(keyLock != null) {
			keyLock.reenableKeyguard();
		}
		if(wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onDestroy();
	}

	private class FeaturedOnClickListener implements View.OnClickListener {
		public FeaturedOnClickListener() {
		}

		@Override
		public void onClick(View v) {
			Featured data = new Featured();
			// Only the index and title from the push are put into the Featured handed to the
			// detail screen.
			data.setFeaturedIdx(index);
			data.setTitle(title);

			Intent popupIntent = new Intent(v.getContext(), FeaturedDetailActivity.class);
			popupIntent.putExtra(GetFeaturedListRes.INTENT_FEATURED_RES_ITEM, data);
			startActivity(popupIntent);
			// Finishing closes the popup after the detail screen starts, which triggers
			// onDestroy's cleanup.
			finish();
		}
	}

	private class StoreOnClickListener implements View.OnClickListener {
		public StoreOnClickListener() {
		}

		@Override
		public void onClick(View v) {
			Store store = new Store();
			// Only the parsed store sequence is set before the Store goes out as an intent extra.
			store.setEntpSeq(entprSeq);

			Intent intent = new Intent(v.getContext(), StoreDetailActivity.class);
			intent.putExtra(GetStoreListRes.INTENT_STORE_RES_ITEM, store);
			startActivity(intent);
			finish();
		}
	}

}
