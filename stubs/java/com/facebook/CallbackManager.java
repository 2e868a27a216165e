// Stand-in for com.facebook.CallbackManager (and its Factory) of the Facebook SDK 4.x (not served by Maven
// Central): routes a result that reaches the activity's onActivityResult to the callback registered for
// its request code (login, share).
package com.facebook;

import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackManager {

    /** Request codes of the results the stand-in hands back (see FacebookStub.deliverResult). */
    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final int SHARE_REQUEST_CODE = 0xface + 1;

    /** What a registered callback does with a result of its request code. */
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Callback> callbacks = new ConcurrentHashMap<Integer, Callback>();

    private CallbackManager() {
    }

    /** Used by LoginManager and ShareDialog; a later registration for the same code replaces the earlier. */
    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    /** @return true when the result was one of the SDK's and reached a callback */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
