// Stand-in for com.facebook.AccessToken of the Facebook SDK 4.x (not served by Maven Central): the
// current sign-in of the stand-in's account, kept across runs in the app's preferences; setting it to
// null signs out (the current Profile goes with it).
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Unlike the SDK's token, this one has no application id, expiry, declined permissions or source,
 * so it never expires or needs refreshing.
 */
public final class AccessToken {

    private static final String PREFS = "com.facebook.stub.AccessToken";

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Collection<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
        if (accessToken == null) {
            Profile.setCurrentProfile(null);
        }
        Context context = FacebookSdk.getApplicationContext();
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            if (accessToken == null) {
                editor.clear();
            } else {
                editor.putString("token", accessToken.token)
                        .putString("user_id", accessToken.userId)
                        .putString("permissions", TextUtils.join(",", accessToken.permissions));
            }
            editor.apply();
        }
    }

    /** Restores the token saved by an earlier run (FacebookSdk.sdkInitialize). */
    static synchronized void loadSaved(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (currentAccessToken == null && token != null) {
            String userId = prefs.getString("user_id", "");
            currentAccessToken = new AccessToken(token, userId,
                    Arrays.asList(TextUtils.split(prefs.getString("permissions", ""), ",")));
            if (userId.equals(FacebookStub.user("id"))) {
                Profile.setCurrentProfile(new Profile(userId, FacebookStub.user("name")));
            }
        }
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    @Override
    public String toString() {
        return "{AccessToken token:ACCESS_TOKEN_REMOVED permissions:" + permissions + "}";
    }
}
