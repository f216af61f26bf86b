/*
 * Shows a push message as a popup image that wakes the device and appears over the lock screen,
 * then lets the user open the linked content or close. onCreate turns the screen on, disables the
 * keyguard and takes a wake lock, and onDestroy gives both back. The intent extras decide the yes
 * button: an index opens a featured detail, an entprSeq query parameter in the schema URI opens a
 * store detail, and with neither, yes gets no handler. No and close just finish.
 */
package net.fennovik.youke.ui.common.popup;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetFeaturedListRes;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.ui.common.views.ScalableImageView;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;

public class PopupPushImage extends Activity {

    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyLock;
    private String index;
    private String schema;
    private String title;
    private String entprSeq;
    /**
     * Acquired with no timeout in onCreate and released in onDestroy, and only if it is still
     * held.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //팝업 백그라운드를 투명하도록 flag와 투명도 설정
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        //강제로 화면을 켜주도록
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        keyLock = keyguardManager.newKeyguardLock("keyguard");
        // Disabling the keyguard lets the popup be used without unlocking; this same lock object
        // is re-enabled in onDestroy, so it has to be kept in a field.
        keyLock.disableKeyguard();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        @SuppressWarnings("deprecation")
        PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        mWakeLock.acquire();
        wakeLock = mWakeLock;


        // 인텐트 데이터 읽어오기
        if (getIntent() == null) {
            finish();
        }

        // 데이터 읽어오기
        Bundle bun = getIntent().getExtras();
        title = bun.getString("title");
        bun.getString("message");
        String url = bun.getString("url");
        index = bun.getString("index");

        // The schema is read only when index is missing, so a push carrying both opens the
        // featured detail; e.g. a schema whose query holds entprSeq=7 gives entprSeq "7".
        if (index == null) {

            schema = bun.getString("schema");
            Uri uri = schema != null ? Uri.parse(schema) : null;
            if (uri != null) {
                entprSeq = uri.getQueryParameter("entprSeq");
            }
        }

        setContentView(R.layout.popup_push_image);

        //Displays using picasso
        ImageLoaderMgr imageLoaderMgr = new ImageLoaderMgr(this);
        ScalableImageView iv_image = (ScalableImageView) findViewById(R.id.iv_image);
        imageLoaderMgr.DisplayImageToPicasso(url, iv_image, R.drawable.ic_launcher);


        View view = findViewById(R.id.btn_yes);
        // With neither index nor entprSeq, the yes button keeps no listener, so tapping it does
        // nothing and the popup stays open.
        if (index != null) {
            view.setOnClickListener(new FeaturedOnClickListener());
        } else if (entprSeq != null) {
            view.setOnClickListener(new StoreOnClickListener());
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
        // Each lock is undone only if it was created; isHeld guards release, since releasing a
        // reference-counted wake lock that is not held throws.
        if (keyLock != null) {
            keyLock.reenableKeyguard();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    private class FeaturedOnClickListener implements View.OnClickListener {

        public FeaturedOnClickListener() {
        }

        @Override
        public void onClick(View v) {

            // Only the featured index and title are filled in; the rest of the Featured object
            // keeps whatever its constructor set when it is passed to the detail screen.
            GetFeaturedListRes.Featured data = new GetFeaturedListRes.Featured();
            data.setFeaturedIdx(index);
            data.setTitle(title);

            Intent popupIntent = new Intent(v.getContext(), FeaturedDetailActivity.class);
            popupIntent.putExtra(GetFeaturedListRes.INTENT_FEATURED_RES_ITEM, data);
            startActivity(popupIntent);

            // Finishing after starting the detail removes the popup from the back stack, and
            // onDestroy then hands back the keyguard and the wake lock.
            finish();
        }
    }

    private class StoreOnClickListener implements View.OnClickListener {

        public StoreOnClickListener() {
        }

        @Override
        public void onClick(View v) {

            // Only entpSeq is set, taken from the entprSeq query parameter read in onCreate.
            GetStoreListRes.Store data = new GetStoreListRes.Store();
            data.setEntpSeq(entprSeq);

            Intent intent = new Intent(v.getContext(), StoreDetailActivity.class);
            intent.putExtra(GetStoreListRes.INTENT_STORE_RES_ITEM, data);
            startActivity(intent);

            finish();
        }
    }

}
