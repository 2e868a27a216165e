/*
 * Lifecycle base for plain support FragmentActivity screens without a Kiip session, keeping the
 * same background bookkeeping as BaseActivity. The shared static flag and the stored preference
 * are cleared on resume and set on pause, and on stop the stored value is replaced with the
 * application's background check.
 */
package zallevio.es.base.activities;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import zallevio.es.application.InfrqncyApplication;
import zallevio.es.base.utils.LogUtils;

public class BaseFragActivity extends FragmentActivity {

	private BroadcastReceiver mReceiver;

	public InfrqncyApplication getApp() {
	    return (InfrqncyApplication) getApplication();
	}

	@Override
	protected void onResume() {
		// Cleared before super.onResume, the same way as in the other base activities that write
		// this static field.
		InfrqncyApplication.isAppBackground = false;
		LogUtils.WHAT_IS_IN_BACKGROUND("isAppBack base = "+InfrqncyApplication.isAppBackground);
		getApp().getUserPreference().setWasInBackground(this, false);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		InfrqncyApplication.isAppBackground= true;
		LogUtils.WHAT_IS_IN_BACKGROUND("isAppBack base = "+InfrqncyApplication.isAppBackground);

		Log.d("tag", "isappback method:"+InfrqncyApplication.isApplicationBroughtToBackground(this));
		getApp().getUserPreference().setWasInBackground(this, true);
		super.onPause();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();

		Log.d("tag", "isappback method:"+InfrqncyApplication.isApplicationBroughtToBackground(this));
		// The true written in onPause is overwritten here by the application's check, after
		// super.onStop has run.
		getApp().getUserPreference().setWasInBackground(this, InfrqncyApplication.isApplicationBroughtToBackground(this));
	}

}
