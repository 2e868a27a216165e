// Stand-in for com.google.android.gms.analytics.Tracker of Google Play services (not served by Maven
// Central as a whole): keeps the screen name last set and logs each hit sent, nothing leaves the device.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final int configResId;
    private String screenName;
    private boolean advertisingIdCollection;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void send(Map<String, String> params) {
        Log.i("GoogleAnalytics", "tracker 0x" + Integer.toHexString(configResId) + " hit " + params
                + " screen=" + screenName + " adid=" + advertisingIdCollection);
    }
}
