/*
 * Obtains a GCM registration token for the device and stores it through the app's SNS preference.
 * registerSns first checks Google Play Services. If they are unavailable and the context is an
 * Activity that is not finishing, an alert is shown whose OK finishes that Activity. gcm.register
 * blocks on the network, so RegisterService calls registerSns from a background task. With a null
 * context, registerSns returns false and getDeviceId returns null without doing any work.
 */
package zallevio.es.aws;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.UUID;

import org.codehaus.jackson.map.ObjectMapper;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.application.InfrqncyApplication;
import zallevio.es.base.utils.PrintLog;

public class PushRegister {
    static final String TAG = "PushRegister";
    private static final ObjectMapper objectMapper = new ObjectMapper();
    private Context mContext;

    /**
     * This is null when the object is built with a null context. registerSns does not reach it
     * then, because checkPlayServices returns false first.
     */
    private GoogleCloudMessaging gcm;

    public PushRegister(Context context) {
        mContext = context;
        if (mContext != null)
            gcm = GoogleCloudMessaging.getInstance(mContext);
    }

    /**
     * Registers with GCM and stores the received token
     *
     * @return true if registration succeeded
     */
    public boolean registerSns() {
        String token;
        boolean gcmRegistered = false;
        if (checkPlayServices()) {
            if (mContext != null) {
                try {
                    // The project number from resources is used as the sender id. If this throws,
                    // the token is not stored and gcmRegistered stays false.
                    token = gcm.register(mContext.getResources().getString(R.string.project_number_live));
                    PrintLog.debug(TAG, "registerSns   -- IS_LIVE -- " + mContext.getResources().getString(R.string.project_number_live));

                    InfrqncyApplication.getSnsPreference().register(token);
                    // Set only after the token is stored, so true means the token was both
                    // received and saved.
                    gcmRegistered = true;

                    // Computed only for the log line below. An exception here is caught with
                    // gcmRegistered already true.
                    String deviceId = getDeviceId();
                    Log.d("tag", "DeviceId:" + deviceId);
                } catch (Exception e) {
                    // Any exception ends up here, including a network failure during register; the
                    // method then returns whatever gcmRegistered holds.
                    Log.e(TAG, e.getMessage());
                }
            }
        } else {
            // Reached with a non-null context only when checkPlayServices reported Play Services
            // as unavailable.
            if (mContext != null) {
                // isFinishing stops a dialog from being shown on an Activity that is already
                // closing.
                if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                    AlertDialogSelector.OpenSingleAlertBackCancelableSelector((Activity) mContext, mContext.getResources().getString(R.string.app_name), "No valid Google Play Services APK found.", InfrqncyApplication.getContext().getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {

                        @Override
                        public void onOptionSelected() {
                            ((Activity) mContext).finish();
                        }
                    });

                }
            }
        }

        return gcmRegistered;
    }

    private String getDeviceId() {
        String deviceId = null;
        if (mContext != null) {
            final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

            // Concatenating with "" turns a null result into the text "null", so hashCode below
            // never sees null.
            final String tmDevice = "" + tm.getDeviceId();
            final String tmSerial = "" + tm.getSimSerialNumber();
            final String androidId = "" + android.provider.Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

            // The upper 64 bits of the UUID are the Android ID hash, sign-extended from an int.
            // The lower 64 bits hold the device id hash in their top half and the SIM serial hash
            // in their bottom half. The 0xffffffffL mask matters because of sign extension: a
            // serial hash of -1 becomes 0x00000000FFFFFFFF, where without the mask the sign bits
            // would overwrite the device id half with ones.
            final UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
            deviceId = deviceUuid.toString();
        }

        return deviceId;
    }


    /**
     * Convert an object to JSON
     *
     * @param message Object to jsonify
     * @return This object in JSON form
     */
    private static String jsonify(Object message) {
        try {
            return objectMapper.writeValueAsString(message);
        } catch (Exception e) {
            e.printStackTrace();
            throw (RuntimeException) e;
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that finishes the activity.
     */
    private boolean checkPlayServices() {
        if (mContext != null) {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
            if (resultCode != ConnectionResult.SUCCESS) {
                if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                    AlertDialogSelector.OpenSingleAlertBackCancelableSelector((Activity) mContext, mContext.getString(R.string.app_name), "This device is not supported for google play.", InfrqncyApplication.getContext().getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {

                        @Override
                        public void onOptionSelected() {
                            ((Activity) mContext).finish();
                        }
                    });
                }

                // Returned for any non-SUCCESS code, whether or not a dialog could be shown.
                return false;
            }
        } else return false;

        return true;
    }
}
