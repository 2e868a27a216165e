/*
 * Request parameters prefilled with platform android and the access token stored in shared
 * preferences; callers add only their own keys.
 */
package zallevio.es.base.utils;

import android.app.Activity;

import com.loopj.android.http.RequestParams;

import zallevio.es.sharedpreferences.AppSharedPreferences;

public class PlatformRequestParams extends RequestParams {

    public PlatformRequestParams(Activity mActivity) {
        put("platform", "android");
        put("access_token", AppSharedPreferences.getAccessToken(mActivity));
    }
}
