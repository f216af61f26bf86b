/* Stand-in for the Easemob chat SDK (not available here): SDK entry point, keeps the application context. */
package com.easemob.chat;

import android.content.Context;
import android.util.Log;

public class EMChat {
    private static final EMChat instance = new EMChat();
    private Context appContext;
    private boolean debugMode;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    Context getAppContext() {
        return appContext;
    }

    void log(String msg) {
        if (debugMode) {
            Log.d("EMChat", msg);
        }
    }
}
