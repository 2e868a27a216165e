// Stand-in for com.google.android.gms.analytics.GoogleAnalytics of Google Play services (not served by
// Maven Central as a whole): hands out Trackers that log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** @param configResId the tracker's XML configuration (only named in the log) */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
