// Stand-in for com.appsflyer.AppsFlyerLib of the AppsFlyer SDK 4.x (an install-tracking service, kept out
// of the build): in-app events are logged, and the install's conversion data is built from the referrer that
// SingleInstallBroadcastReceiver received (kept in the stand-in's own preferences); nothing leaves the device.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {

    private static AppsFlyerLib instance;

    private AppsFlyerConversionListener conversionListener;

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", "event " + eventName + " " + eventValues);
    }

    /** Hands the install's conversion data to the listener at once, and again when a referrer arrives. */
    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
        deliverConversionData(context);
    }

    void onReferrer(Context context, String referrer) {
        preferences(context).edit().putString("referrer", referrer).apply();
        if (conversionListener != null) {
            deliverConversionData(context);
        }
    }

    private void deliverConversionData(Context context) {
        String referrer = preferences(context).getString("referrer", null);
        Map<String, String> data = new HashMap<String, String>();
        if (referrer == null) {
            data.put("af_status", "Organic");
        } else {
            Uri query = Uri.parse("?" + referrer);
            data.put("af_status", "Non-organic");
            data.put("media_source", query.getQueryParameter("utm_source"));
            data.put("campaign", query.getQueryParameter("utm_campaign"));
        }
        Log.i("AppsFlyer", "conversion data " + data);
        conversionListener.onInstallConversionDataLoaded(data);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("appsflyer_stub", Context.MODE_PRIVATE);
    }
}
