/*
 * On each broadcast, checks internet connectivity and opens TransparentActivity in a new task when
 * no connection is found.
 */
package project.library.networkreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import project.library.activities.TransparentActivity;

public class NetworkReceiver extends BroadcastReceiver {

	// Connection detector class
	private ConnectionDetector cd;

	@Override
	public void onReceive(Context context, Intent intent) {
		cd = new ConnectionDetector(context);

		// Check for internet connection
		if (!cd.isConnectingToInternet()) {
			Intent i = new Intent(context, TransparentActivity.class);
			// Starting an activity from a non-activity context requires the new-task flag.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
