// Stand-in for com.appsflyer.AppsFlyerConversionListener of the AppsFlyer SDK 4.x (an install-tracking service, kept
// out of the build): how the app is told what the install's attribution says.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    /** af_status ("Organic" or "Non-organic"), and for a campaign install its media_source and campaign. */
    void onInstallConversionDataLoaded(Map<String, String> conversionData);
}
