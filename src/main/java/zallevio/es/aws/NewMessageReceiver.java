/*
 * An abstract broadcast receiver that, on any broadcast, clears the notifications this app has
 * posted and logs the intent and its "Count" extra. Subclasses supply the two onNewMessage
 * callbacks, and a type code and a user id are stored for them.
 */
package zallevio.es.aws;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class NewMessageReceiver extends BroadcastReceiver {

    public static final String KEY_PUSH_MESSAGE = "push_message";
    public static final int TYPE_INBOX = 0;
    public static final int TYPE_CHAT = 1;

    private int mType;
    private String mUserId = "";

    public NewMessageReceiver(int type) {
        mType = type;
    }

    public abstract void onNewMessage();

    public abstract void onNewMessage(String sender);

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This runs before the intent is looked at, so every broadcast clears the app's
        // notifications, whatever extras it carries.
        notificationManager.cancelAll();

        // getStringExtra returns null when "Count" is absent, so in that case the log shows the
        // text "null".
        Log.d("NewMessageReceiver", "intent: " + intent.toString() + "intent.getStringExtra(\"Count\"): " + intent.getStringExtra("Count"));
        if (intent.hasExtra("Count")) {
            intent.getStringExtra("Count");
        }

        Log.d("TAG", "onReceive -------  intent: " + intent);
    }

    private void getNewMessages(String userId) {

    }
}
