/*
 * Stand-in for ShareSDK (not available here): one social platform ("QQ", "SinaWeibo"). authorize()
 * signs the device's user in as the platform's own login page would: the user id stays the same
 * for this app's data (a fresh one is made on the first sign-in; a test may preset it with
 * ShareSDK.setSignedInUser); a new token valid for 30 days is issued. Every action answers on
 * its own thread through the PlatformActionListener.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    private static final long TOKEN_LIFE = 30L * 24 * 3600 * 1000;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    Platform(Context context, String name) {
        this.name = name;
        this.db = new PlatformDb(context, name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return db.getToken() != null && db.getExpiresTime() > System.currentTimeMillis();
    }

    /** true: sign in on the web page instead of the platform's app (same outcome here). */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    private synchronized void signIn() {
        String userId = db.getUserId();
        if (userId == null) {
            userId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 10000000000L));
        }
        db.putUser(userId, UUID.randomUUID().toString().replace("-", ""), System.currentTimeMillis() + TOKEN_LIFE);
    }

    public void authorize() {
        final PlatformActionListener l = listener;
        new Thread(new Runnable() {
            public void run() {
                signIn();
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
                }
            }
        }, "ShareSDK").start();
    }

    /** Fetches a user's profile (account null: the signed-in user); signs in first when needed. */
    public void showUser(final String account) {
        final PlatformActionListener l = listener;
        new Thread(new Runnable() {
            public void run() {
                if (!isAuthValid()) {
                    signIn();
                }
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("id", account != null ? account : db.getUserId());
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        }, "ShareSDK").start();
    }

    void setSignedInUser(String userId) {
        db.putUser(userId, null, 0);
    }
}
