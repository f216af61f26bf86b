/* Stand-in for ShareSDK (not available here): what a platform remembers of the signed-in user, kept in preferences. */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {
    private final SharedPreferences prefs;

    PlatformDb(Context context, String platformName) {
        prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return prefs.getString("userId", null);
    }

    public String getToken() {
        return prefs.getString("token", null);
    }

    public long getExpiresTime() {
        return prefs.getLong("expiresTime", 0);
    }

    void putUser(String userId, String token, long expiresTime) {
        prefs.edit().putString("userId", userId).putString("token", token).putLong("expiresTime", expiresTime).commit();
    }
}
