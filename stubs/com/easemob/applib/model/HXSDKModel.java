/* Stand-in for the Easemob demo's applib (not available here): chat settings and the stored account, kept in preferences. */
package com.easemob.applib.model;

import android.content.Context;
import android.content.SharedPreferences;

public class HXSDKModel {
    private final SharedPreferences prefs;

    public HXSDKModel(Context context) {
        prefs = context.getSharedPreferences("hxsdk_model", Context.MODE_PRIVATE);
    }

    public void setSettingMsgNotification(boolean enabled) {
        prefs.edit().putBoolean("setting_msg_notification", enabled).apply();
    }

    public boolean getSettingMsgNotification() {
        return prefs.getBoolean("setting_msg_notification", true);
    }

    public void saveHXId(String hxId) {
        prefs.edit().putString("hx_id", hxId).apply();
    }

    public String getHXId() {
        return prefs.getString("hx_id", null);
    }

    public void savePassword(String password) {
        prefs.edit().putString("hx_password", password).apply();
    }

    public String getPassword() {
        return prefs.getString("hx_password", null);
    }
}
