/* Stand-in for ShareSDK (not available here): the SDK entry point that hands out one Platform per name. */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static Context appContext;
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    public static synchronized void initSDK(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            if (appContext == null) {
                throw new IllegalStateException("ShareSDK.initSDK was not called");
            }
            p = new Platform(appContext, name);
            platforms.put(name, p);
        }
        return p;
    }

    /** For tests: the platform account the device's user signs in with (not yet signed in). */
    public static void setSignedInUser(Context context, String platformName, String userId) {
        initSDK(context);
        getPlatform(platformName).setSignedInUser(userId);
    }
}
