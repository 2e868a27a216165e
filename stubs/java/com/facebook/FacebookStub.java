// Stand-in for the Facebook SDK 4.x (not served by Maven Central): the account the stand-in signs in as,
// read from facebook-stub.properties beside this file, and the hand-over of results that the SDK's own
// screens would send back to the calling activity. No counterpart in the SDK.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class FacebookStub {

    public static final String TAG = "FacebookStub";

    private static Properties settings;

    private FacebookStub() {
    }

    /** The settings file, read once from the class path. */
    public static synchronized Properties settings() {
        if (settings == null) {
            settings = new Properties();
            try {
                InputStream in = FacebookStub.class.getResourceAsStream("facebook-stub.properties");
                if (in != null) {
                    try {
                        settings.load(in);
                    } finally {
                        in.close();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "facebook-stub.properties: " + e);
            }
        }
        return settings;
    }

    /** A field of the signed-in account (user.&lt;field&gt;), or null. */
    public static String user(String field) {
        return settings().getProperty("user." + field);
    }

    /** The account's friends, each {id, name}, in the file's order. */
    public static List<String[]> friends() {
        List<String[]> friends = new ArrayList<String[]>();
        for (int i = 1; ; i++) {
            String line = settings().getProperty("friend." + i);
            if (line == null) {
                return friends;
            }
            int bar = line.indexOf('|');
            friends.add(new String[]{line.substring(0, bar).trim(), line.substring(bar + 1).trim()});
        }
    }

    /**
     * Hands a result to activity.onActivityResult on the main looper, as the SDK's own screen would when
     * it finishes; no screen is started. The activity forwards it to its CallbackManager.
     */
    public static void deliverResult(final Activity activity, final int requestCode, final int resultCode,
                                     final Intent data, final Runnable before) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isDestroyed()) {
                    return;
                }
                if (before != null) {
                    before.run();
                }
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, resultCode, data);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
