// Stand-in for com.facebook.FacebookSdk of the Facebook SDK 4.x (not served by Maven Central): keeps the
// application context and restores the signed-in account's token saved by an earlier run.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            AccessToken.loadSaved(applicationContext);
        }
    }

    static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
