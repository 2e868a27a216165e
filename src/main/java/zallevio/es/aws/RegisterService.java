/*
 * A service that, once created, registers the device for push in a background AsyncTask and stops
 * itself when that finishes. It offers no binding.
 */
package zallevio.es.aws;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

/**
 * Service used to register devices with google
 */

public class RegisterService extends Service {
    private PushRegister mRegister;

    @Override
    public void onCreate() {
        super.onCreate();
        mRegister = new PushRegister(this);
        // Registration starts in onCreate, so a repeat start while the service is still alive does
        // not register again.
        startRegister();
        Log.e("tagis", "coming");
    }

    //Registers in the background, then stops the service
    private void startRegister() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Runs the blocking GCM registration off the main thread.
                return mRegister.registerSns();
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // The Boolean result is ignored, so the service stops after success and failure
                // alike.
                stopSelf();
            }
        }.execute();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
