package zallevio.es.application;

import android.content.Context;
import android.content.SharedPreferences;

import zallevio.es.aws.SimpleNotification;
import zallevio.es.sharedpreferences.AppSharedPreferences;

/**
 * Push (SNS/GCM) state, reached through InfrqncyApplication.getSnsPreference(). The device token
 * is stored in the preferences so registration survives a restart; the page flags, the message
 * type and the last push message live as long as the process.
 */
public class SnsPreference {

	static final String PREF_DEVICE_TOKEN = "SNS_DEVICE_TOKEN";

	private Context context;
	/** 2 = inbox, 1 = sent, as MessageListFragment sets it. */
	private int messageType;
	private boolean messagePageVisible;
	private boolean mainActivityVisible;
	private SimpleNotification messageDetail;

	SnsPreference(Context context) {
		this.context = context;
	}

	private SharedPreferences getPreferences() {
		return AppSharedPreferences.getSharedPreferences(context);
	}

	/**
	 * Stores the token GCM returned. Called off the main thread.
	 */
	public void register(String gcmToken) {
		getPreferences().edit().putString(PREF_DEVICE_TOKEN, gcmToken).commit();
	}

	public boolean isRegistered() {
		return getDeviceToken().length() > 0;
	}

	public String getDeviceToken() {
		String token = getPreferences().getString(PREF_DEVICE_TOKEN, "");
		return token == null ? "" : token;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getMessageType() {
		return messageType;
	}

	/**
	 * Set by the message list while it is shown; read back by isMessagePageVisible().
	 */
	public void setMessageVisible(boolean visible) {
		this.messagePageVisible = visible;
	}

	public boolean isMessagePageVisible() {
		return messagePageVisible;
	}

	public void setMainActivityVisible(boolean visible) {
		this.mainActivityVisible = visible;
	}

	public boolean isMainActivityVisible() {
		return mainActivityVisible;
	}

	/**
	 * The user's push setting as login and the profile store it ("0" = off); on while it is
	 * blank.
	 */
	public boolean isNotificationIsOn() {
		String status = AppSharedPreferences.getPushNotificationStatus(context);
		return status == null || status.trim().length() == 0 || !status.trim().equals("0");
	}

	public void setMessageDetail(SimpleNotification messageDetail) {
		this.messageDetail = messageDetail;
	}

	/**
	 * The last push message kept for MainActivity, or null when none is stored.
	 */
	public SimpleNotification getMessageDetail() {
		return messageDetail;
	}

	public void removeSimpleMessageDetail() {
		this.messageDetail = null;
	}
}
