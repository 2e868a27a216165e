/*
 * Receives push broadcasts and flattens their extras into a SimpleNotification. For a logged-in
 * user it then either refreshes the open message list in place, or fetches static content over
 * HTTP and then posts a system notification. onSuccess either broadcasts ACTION to a visible
 * MainActivity or builds the tap intent in the instance field intent. getIntent hands that intent
 * to postNotification only while the app is in the background. Notification ids rotate through 0
 * to MAX_NOTIFICATION-1, so cancelAllNotification can clear every one of them by id.
 */
package zallevio.es.aws;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import zallevio.es.R;
import zallevio.es.application.InfrqncyApplication;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.constants.AppConstants;
import zallevio.es.main.MainActivity;
import zallevio.es.main.OnMessageNotificationUpdate;
import zallevio.es.messagelisting.MessageListFragment;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.splash.StaticContentParser;

/*
 *  Broadcast reciever for Android snsPush Notifications
 */
public class PushMessageReceiver extends BroadcastReceiver {
	/**
	 * The push onReceive parsed last, shared by every receiver instance. The HTTP callbacks use the
	 * push they were started for.
	 */
	static SimpleNotification message;
	/**
	 * Holds the last status-"1" static-content response. When MainActivity is not visible, this
	 * object is attached to the tap intent.
	 */
	private StaticContentParser staticContentParser;
	/**
	 * The tap target built in onSuccess for the not-visible case. It stays null until then.
	 */
	private Intent intent;
	private Context context;
	public static final String KEY_PUSH_MESSAGE = "push_message";
	/**
	 * Static so the rotation carries on across receiver instances. It serves as both the notify id
	 * and the PendingIntent request code.
	 */
	private static int notificationId = 0;
	private static final String TAG="PushMessageReceiver";
	
	private static final int MAX_NOTIFICATION = 5; //Maximum notifications to show
	
	/**
	 * Action of the broadcast sent to a visible MainActivity, carrying the message under
	 * KEY_PUSH_MESSAGE.
	 */
	public static final String ACTION ="com.android.NEW_MESSAGE";
	
	private static OnMessageNotificationUpdate onMessageNotificationUpdate;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(TAG, "PushMessageReceiver Reciever. Message Initial.");
		// Assigned to the shared static field before any check, so a push that fails to parse
		// leaves the field null.
		message = parseMassage(intent);
		if (message != null) {
			PrintLog.debug(TAG, "onReceive: "+message.toString());
			
			this.context=context;

			PrintLog.debug(TAG, "onReceive  AppSharedPreferences.IsLoggedIn(context): " + AppSharedPreferences.IsLoggedIn(context) + " ---message.type: " + message.type + " ---isMessagePageVisible(): " + isMessagePageVisible());
			
			// Pushes are dropped without any UI when no user is logged in.
			if (message != null && AppSharedPreferences.IsLoggedIn(context)) {

				// The in-place update needs four things at once: a MESSAGE-type push, a visible
				// message page, the app in the foreground and a stored message type of 2. If any
				// one of them fails, the push takes the notification path.
				if ( message.type.equalsIgnoreCase(NotificationType.MESSAGE) && isMessagePageVisible() &&  !InfrqncyApplication.isAppBackground && InfrqncyApplication.getSnsPreference().getMessageType() == 2 ) {
					
						// If the fragment's static reference is null, nothing is updated and no
						// notification is posted either.
						if (MessageListFragment.messageListFragment != null) {
							PrintLog.debug(TAG, "Updating same msg page    MessageListFragment.messageListFragment" + MessageListFragment.messageListFragment);
							MessageListFragment.messageListFragment.updateMessageFromNotification();
						}
						
					} else {
						
						PrintLog.debug(TAG, "InfrqncyApplication.getSnsPreference().isNotificationIsOn(): " + InfrqncyApplication.getSnsPreference().isNotificationIsOn());
						
						// With notifications switched off, the push is consumed without showing
						// anything.
						if(InfrqncyApplication.getSnsPreference().isNotificationIsOn()) {
							// The returned Intent is ignored here; the HTTP callback posts the
							// notification itself.
							infrqncyTaskGetMessageContent(context, message);
						}
					}
									
			
			}
		}
		
	}

	/**
	 * Builds an auto-cancelling notification titled with the app name, with the push text as body
	 * and ticker and default sound, light and vibration. It is tapped through getIntent's result,
	 * and the method then advances the rotating id.
	 */
	private void postNotification(Context context,SimpleNotification message) {
		Intent i=getIntent(context,message);
		
		
		 NotificationCompat.Builder mBuilder = null;
		 NotificationManager mNotificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// With no target intent, the tap opens an empty Intent under request code 0. Otherwise
		// the notification's id is the request code, so each shown notification has its own
		// PendingIntent. FLAG_ONE_SHOT lets it fire once, and FLAG_UPDATE_CURRENT replaces the
		// extras of the earlier notification under the same id.
		PendingIntent notIntent =i == null ?PendingIntent.getActivity(context.getApplicationContext(),0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT):PendingIntent.getActivity(context,notificationId, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		
		mBuilder =new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher).setContentTitle(context.getString(R.string.app_name)).setContentText(message.message).setTicker(message.message).setDefaults(Notification.DEFAULT_ALL).setContentIntent(notIntent).setAutoCancel(true);
		  
		
		Notification notification = mBuilder.build();
		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Post-increment means the notification uses the current id before the counter moves on.
		// For example, it is shown as id 4 and the counter becomes 5.
		mNotificationManager.notify(notificationId++, notification);
		
		// Wraps at MAX_NOTIFICATION, so with 5 the ids run 0, 1, 2, 3, 4, 0, and the sixth
		// notification replaces the first.
		if(notificationId>=MAX_NOTIFICATION)notificationId=0;
		
	 }
	

	private boolean isMessagePageVisible() {
		return InfrqncyApplication.getSnsPreference().isMessagePageVisible();
	}

	/**
	 * In the foreground this returns null, which makes postNotification use an empty Intent. In
	 * the background it returns the intent built by onSuccess. That intent is still null if the
	 * request failed or its status was not "1".
	 */
	private Intent getIntent(Context context, SimpleNotification message){
				if( !InfrqncyApplication.isAppBackground ) {
					return null;
				} else {
					return intent;
				}
	 }

	/**
	 * Cancels ids 0 to MAX_NOTIFICATION-1, the range postNotification cycles through. It is static
	 * so callers need no receiver instance.
	 */
	public static void cancelAllNotification(Context context) {
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		for(int i = 0; i< MAX_NOTIFICATION; i++) {
			nm.cancel(i);
		}
	}
	
	/**
	 * Parses the intent to get data for push notification
	 * @param intent
	 * @return SimpleNotification
	 */
	private SimpleNotification parseMassage(Intent intent) {
		if (intent != null) {
			Bundle unParsed = intent.getExtras();
			if (unParsed != null) {
				if (unParsed.keySet() != null) {
					Iterator<String> keys = unParsed.keySet().iterator();

					String msg = null, badge = null, type = null, processId = null,userId="",unreadMessage="";
					Map<String, String> map=new HashMap<String, String>();
					while (keys.hasNext()) {
						String key = keys.next();
						// Bundle.getString gives null for extras that are not Strings, and such
						// keys still go into the map with a null value.
						String value = unParsed.getString(key);
						map.put(key, value);
					}
					
					JSONObject jSONObject=new JSONObject(map);
					
					try{
					if(map.containsKey("message"))
					{
						// Every key read here must be present. A missing one throws JSONException,
						// which is logged, and no message is returned.
						msg = jSONObject.getString("message");
						badge = jSONObject.getString("badge");
						type = jSONObject.getString("type");
						userId = jSONObject.getString("userId");
						unreadMessage = jSONObject.getString("unreadMessage");
						processId = jSONObject.getString("processId");
						
						// The constructor takes unreadMessage, message, userId, badge, type,
						// processId, which is not the order the keys are read above.
						return new SimpleNotification(unreadMessage, msg, userId, badge, type,processId);
					}
					} catch (JSONException e) {
						Log.w(TAG, "Ex:" + e);
						e.printStackTrace();
						
					}
					
					
				}
			}
			// A push without "message" or another key yields no message.
			return null;
		}
		return null;
	}

	/**
	 * @param context
	 * @param simpleNotification
	 * This method is used to update StaticContent from the notification
	 * @return
	 */
	private Intent infrqncyTaskGetMessageContent(final Context context,
			final SimpleNotification simpleNotification) {
		// POSTs only the fixed platform and version parameters to the static-content URL; nothing
		// from the push is sent.
		String url=AppConstants.INFRQNCY_STATIC_CONTENT;
		// Each push creates its own client, so concurrent pushes run separate requests, each with
		// its own callbacks.
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams requestParams=new RequestParams();
		requestParams.put("platform","android");
		requestParams.put("version", "v2");
		
		// The request is asynchronous: this call returns at once and the handler methods run
		// later.
		client.post(url, requestParams, new AsyncHttpResponseHandler() {
		
			@Override
			public void onStart() {
				Log.d(TAG, "onStart");
				super.onStart();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				Log.d(TAG, "onFinish");
				// The library calls onFinish after onSuccess or onFailure, so a notification is
				// posted even when the request fails. On success, onSuccess has already set intent
				// by this point.
				postNotification(context,simpleNotification);
				
			};
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				try {
					// UTF-8 is a charset every Java platform must support, but the checked
					// exception still has to be caught.
					String response=new String(responseBody,"UTF-8");
					Log.d(TAG, "onSuccess:"+response);
					LogUtils.WHAT_IS_IN_BACKGROUND(response);
					Gson gson = new Gson();
					staticContentParser=gson.fromJson(response, StaticContentParser.class);
					// Only a status_code of "1", in any case, counts as success. Any other
					// response leaves intent unchanged.
					if(staticContentParser!=null && staticContentParser.getStatus_code()!=null && staticContentParser.getStatus_code().equalsIgnoreCase("1"))
					{
						
						// A visible MainActivity gets the message at once by broadcast. The
						// notification from onFinish still follows, tapped through getIntent's
						// result.
						if(InfrqncyApplication.getSnsPreference().isMainActivityVisible()){
							PrintLog.debug(TAG, "MainActivity  visible ---- message: " + simpleNotification);
							Intent i=new Intent();
							i.setAction(ACTION);
							i.putExtra(KEY_PUSH_MESSAGE, simpleNotification);
							InfrqncyApplication.getSnsPreference().setMessageDetail(simpleNotification);
							context.sendBroadcast(i);	
						}else{
							PrintLog.debug(TAG, "MainActivity not visible");
							// Each field of the push is copied as a separate extra so MainActivity
							// can read them from the tap. setFlags replaces any flags rather than
							// adding to them.
							intent=new Intent(context, MainActivity.class);
							intent.putExtra("STATIC_CONTENT", staticContentParser);
							intent.putExtra("isSignedUp", false);
							intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
							intent.putExtra("NotificationUserId", simpleNotification.userId);
							intent.putExtra("NotificationUnReadMessage", simpleNotification.unreadMessage);
							intent.putExtra("NotificationMessage", simpleNotification.message);
							intent.putExtra("NotificationBadge", simpleNotification.badge);
							intent.putExtra("NotificationType", simpleNotification.type);
							intent.putExtra("NotificationProcessId", simpleNotification.processId);
							// Both branches store the message in the SNS preference before
							// onFinish posts the notification.
							InfrqncyApplication.getSnsPreference().setMessageDetail(simpleNotification);
						}
						
						Log.d(TAG, "onSuccess finished:");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
				// The failure is only logged; onFinish still posts the notification afterwards.
				Log.d(TAG, "onFailure:"+error.toString());
				
			}
		});
		
		
		// Returns before the request completes, so the caller gets the intent field as it stood at
		// the time of the call, not the one onSuccess will build.
		return intent;
		
		
	}
	
}
