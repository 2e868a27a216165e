// Stand-in for me.kiip.basekiiputils.KiipHelper, the session helper of Kiip's sample code (not served):
// starts a Kiip session when a screen starts and ends it when the screen stops, telling the Listener.
// It shows no poptart itself; the listener does (BaseFragmentActivity.showPoptart), so it shows once.
package me.kiip.basekiiputils;

import android.app.AlertDialog;
import android.content.Context;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.Poptart;

public class KiipHelper {

    public interface Listener {
        void onStartSession(KiipHelper helper, Poptart poptart, Exception exception);

        void onEndSession(KiipHelper helper, Exception exception);
    }

    private final Context context;
    private final Listener listener;

    public KiipHelper(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onCreate(Context context) {
    }

    public void onStart(Context context) {
        Kiip.getInstance().startSession(new Kiip.Callback() {
            @Override
            public void onFinished(Kiip kiip, Poptart poptart) {
                listener.onStartSession(KiipHelper.this, poptart, null);
            }

            @Override
            public void onFailed(Kiip kiip, Exception exception) {
                listener.onStartSession(KiipHelper.this, null, exception);
            }
        });
    }

    public void onStop(Context context) {
        Kiip.getInstance().endSession(new Kiip.Callback() {
            @Override
            public void onFinished(Kiip kiip, Poptart poptart) {
                listener.onEndSession(KiipHelper.this, null);
            }

            @Override
            public void onFailed(Kiip kiip, Exception exception) {
                listener.onEndSession(KiipHelper.this, exception);
            }
        });
    }

    public void showAlert(String title, Exception exception) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(exception.getMessage())
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
