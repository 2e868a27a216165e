package zallevio.es.base.internet;

import android.app.Activity;
import android.content.Context;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.application.InfrqncyApplication;

/**
 * Network checks made before each request.
 */
public class ConnectionDetector {

	/**
	 * True when the device has a working connection. A null context (a detached fragment's
	 * activity) is answered from the application context.
	 */
	public static boolean isAppConnectedToInternet(Context context) {
		if (context == null) {
			context = InfrqncyApplication.getContext();
		}
		return new project.library.networkreceiver.ConnectionDetector(context).isConnectingToInternet();
	}

	/**
	 * Like isAppConnectedToInternet; when offline it also shows the no-internet alert, whose OK
	 * closes the activity.
	 */
	public static boolean isAppConnectedToInternetClose(final Activity activity) {
		if (isAppConnectedToInternet(activity)) {
			return true;
		}
		AlertDialogSelector.OpenSingleAlertSelector(activity, activity.getString(R.string.app_name), activity.getString(R.string.internet_con_alert), activity.getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
			@Override
			public void onOptionSelected() {
				activity.finish();
			}
		});
		return false;
	}
}
