// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging of Google Play services (GCM is not served
// by Maven Central): register() makes up a registration token per sender id and installation, the same on
// every call; the installation id is kept in the app's preferences.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static final String PREFS = "com.google.android.gms.gcm.stub";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        String senders = android.text.TextUtils.join(",", senderIds);
        String token = "gcm-" + UUID.nameUUIDFromBytes((installationId() + "/" + senders)
                .getBytes(Charset.forName("UTF-8")));
        Log.i("GoogleCloudMessaging", "registered for " + senders + ": " + token);
        return token;
    }

    private synchronized String installationId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("installation_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("installation_id", id).commit();
        }
        return id;
    }
}
