package zallevio.es.application;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Locale;
import java.util.Map;

import me.kiip.sdk.Kiip;

import zallevio.es.R;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;

/**
 * The app's Application (manifest android:name). Holds the process-wide context, the background
 * flag the base activities keep and the push (SNS) state, and seeds the server base URL.
 */
public class InfrqncyApplication extends Application {

	private static Context context;
	private static SnsPreference snsPreference;

	/**
	 * False while one of the app's screens is resumed; the base activities set it in onResume and
	 * onPause.
	 */
	public static boolean isAppBackground = true;

	private AppSharedPreferences userPreference;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first: AppConstants reads it in its static initializer.
		context = getApplicationContext();
		userPreference = new AppSharedPreferences();
		snsPreference = new SnsPreference(context);

		// Every AppConstants URL is built from this preference, so it is seeded before any
		// screen runs.
		if (AppSharedPreferences.getPrefBaseUrl(context).length() == 0) {
			AppSharedPreferences.setPrefBaseUrl(context, getString(R.string.base_url));
		}

		// KiipHelper starts its sessions on this instance.
		Kiip.init(this, getString(R.string.kiip_app_key), getString(R.string.kiip_app_secret));

		// The install's attribution: a campaign install takes the media source's Facebook share, and a
		// fishing campaign also gets the fishing question at sign-up. An organic install changes nothing.
		AppsFlyerLib.getInstance().registerConversionListener(this, new AppsFlyerConversionListener() {
			@Override
			public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
				if (!"Non-organic".equalsIgnoreCase(conversionData.get("af_status"))) {
					return;
				}
				AppSharedPreferences.setAppInstallationSourceType(context, "FromOtherMediaSource");
				String campaign = conversionData.get("campaign");
				if (campaign != null && campaign.toLowerCase(Locale.US).contains("fishing")) {
					AppSharedPreferences.setAppNonOrganicIsFishingSelected(context, true);
				}
			}
		});
	}

	public static Context getContext() {
		return context;
	}

	public static SnsPreference getSnsPreference() {
		return snsPreference;
	}

	public AppSharedPreferences getUserPreference() {
		return userPreference;
	}

	/** True when the task on top belongs to another package, i.e. the user has left the app. */
	public static boolean isApplicationBroughtToBackground(final Context context) {
		return MainActivity.isApplicationSentToBackground(context);
	}
}
