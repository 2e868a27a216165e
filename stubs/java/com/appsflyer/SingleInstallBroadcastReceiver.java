// Stand-in for com.appsflyer.SingleInstallBroadcastReceiver of the AppsFlyer SDK 4.x (an install-tracking service,
// kept out of the build): receives the store's com.android.vending.INSTALL_REFERRER broadcast, whose "referrer" extra
// is the install's query string (utm_source=...&utm_campaign=...), and hands it to AppsFlyerLib.
package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SingleInstallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            AppsFlyerLib.getInstance().onReferrer(context, referrer);
        }
    }
}
