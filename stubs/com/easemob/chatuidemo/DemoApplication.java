/* Stand-in for the Easemob demo's DemoApplication (the app's modified copy is not available here): holds the application context for the demo code. */
package com.easemob.chatuidemo;

import android.content.Context;

public class DemoApplication {
    private static DemoApplication instance;
    public final Context applicationContext;

    private DemoApplication(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DemoApplication getInstance(Context context) {
        if (instance == null) {
            instance = new DemoApplication(context);
        }
        return instance;
    }
}
