// Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services (not served by Maven
// Central as a whole; GCM is not served at all).
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
