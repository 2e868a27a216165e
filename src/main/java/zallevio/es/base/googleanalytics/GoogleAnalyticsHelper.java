/*
 * Lazily builds one Analytics tracker per helper from the global_tracker XML config. Every call
 * then tags it with the given screen name and sends a screen-view hit.
 */
package zallevio.es.base.googleanalytics;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import zallevio.es.R;

public class GoogleAnalyticsHelper {

    Tracker mTracker;

    /**
     * Synchronized so that concurrent first calls on one helper create only one tracker.
     */
    synchronized public Tracker getDefaultTracker(Activity context, String screenName) {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }

        mTracker.setScreenName(screenName);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        return mTracker;
    }
}
