package zallevio.es.unreadcount;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PlatformRequestParams;
import zallevio.es.constants.AppConstants;
import zallevio.es.sharedpreferences.AppSharedPreferences;

/**
 * Refreshes the unread-message count after actions that can change it (follow, block, unblock).
 */
public class UnReadCount {

	private static final String TAG = "UnReadCount";

	/**
	 * Asks the server for the unread count in the background, without loader or alerts, stores it
	 * as the badge count and redraws the badge in the left menu. Does nothing without an activity
	 * (a detached fragment passes null).
	 */
	public static void infrqncyTaskUnReadCount(Activity activity) {
		if (activity == null) {
			return;
		}
		final Context context = activity.getApplicationContext();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		PlatformRequestParams platformRequestParams = new PlatformRequestParams(activity);
		asyncHttpClient.post(AppConstants.INFRQNCY_UNREAD_COUNT, platformRequestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String response = new String(responseBody, "UTF-8");
					LogUtils.WHAT_IS_IN_BACKGROUND(response);
					UnReadCountParser unReadCountParser = new Gson().fromJson(response, UnReadCountParser.class);
					if (unReadCountParser != null && "1".equalsIgnoreCase(unReadCountParser.getStatus_code())
							&& unReadCountParser.getTotal_unread_count() != null) {
						AppSharedPreferences.setBadgeCount(context, unReadCountParser.getTotal_unread_count());
						// The left menu reads the badge count from the preferences when redrawn.
						if (AppConstants.mainActivity != null && !AppConstants.mainActivity.isFinishing()) {
							AppConstants.mainActivity.updateMessageCount();
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JsonSyntaxException e) {
					Log.d(TAG, "onSuccess: " + e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.d(TAG, "onFailure: " + statusCode);
			}
		});
	}
}
