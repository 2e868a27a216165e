// Stand-in for com.google.android.gms.common.GooglePlayServicesUtil of Google Play services (not served by
// Maven Central as a whole): the stand-in services are always there.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
