// Stand-in for me.kiip.sdk.Kiip of the Kiip SDK (a reward service, not served by Maven Central): sessions
// start and end without error and bring no reward (no Poptart). Works whether or not init() was called.
package me.kiip.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Kiip {

    /** Told on the main looper how a session call ended. */
    public interface Callback {
        void onFinished(Kiip kiip, Poptart poptart);

        void onFailed(Kiip kiip, Exception exception);
    }

    private static Kiip instance;

    private final String appKey;
    private boolean inSession;

    private Kiip(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized Kiip init(Application application, String appKey, String appSecret) {
        instance = new Kiip(appKey);
        return instance;
    }

    /** The instance made by init(), or one made now for an app that never calls it. */
    public static synchronized Kiip getInstance() {
        if (instance == null) {
            instance = new Kiip(null);
        }
        return instance;
    }

    public void startSession(final Callback callback) {
        inSession = true;
        Log.i("Kiip", "session started (app key " + appKey + ")");
        finish(callback);
    }

    public void endSession(final Callback callback) {
        if (inSession) {
            inSession = false;
            Log.i("Kiip", "session ended");
        }
        finish(callback);
    }

    private void finish(final Callback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished(Kiip.this, null);
            }
        });
    }
}
