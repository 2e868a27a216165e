package zallevio.es.base.activities;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.util.Log;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import me.kiip.basekiiputils.KiipHelper;
import me.kiip.sdk.Poptart;

import zallevio.es.application.InfrqncyApplication;
import zallevio.es.base.utils.LogUtils;

/**
 * BaseSlidingFragmentActivity is the base for Activities used with SlidingMenu. It extends
 * com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity and manages the Kiip session.
 */
public class BaseSlidingFragmentActivity extends SlidingFragmentActivity implements KiipHelper.Listener{

	private BroadcastReceiver mReceiver;

	public InfrqncyApplication getApp() {
	    return (InfrqncyApplication) getApplication();
	}

	@Override
	protected void onResume() {
		// Cleared before super.onResume(), so code run from there sees the app as in the
		// foreground.
		InfrqncyApplication.isAppBackground = false;
		LogUtils.WHAT_IS_IN_BACKGROUND("isAppBack base = "+InfrqncyApplication.isAppBackground);

		Log.d("tag", "isappback method:"+InfrqncyApplication.isApplicationBroughtToBackground(this));
		getApp().getUserPreference().setWasInBackground(this, false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Set on every pause. A following screen of this app clears it again in its onResume.
		InfrqncyApplication.isAppBackground= true;
		LogUtils.WHAT_IS_IN_BACKGROUND("isAppBack base = "+InfrqncyApplication.isAppBackground);

		Log.d("tag", "isappback method:"+InfrqncyApplication.isApplicationBroughtToBackground(this));

		getApp().getUserPreference().setWasInBackground(this, true);
		super.onPause();

	}

	/**
	 * Helper that manages the Kiip session.
	 */
	private KiipHelper mKiipHelper;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This activity is both the context and the session listener. onStart, onStop and
		// getKiipHelper depend on this assignment, so onCreate must run first or mKiipHelper stays
		// null.
		mKiipHelper = new KiipHelper(BaseSlidingFragmentActivity.this, BaseSlidingFragmentActivity.this);
		mKiipHelper.onCreate(this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The Kiip session starts only after the platform's onStart has finished.
		mKiipHelper.onStart(this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();

		// The Kiip session is stopped before the background check runs.
		mKiipHelper.onStop(this);

		Log.d("tag", "isappback method:"+InfrqncyApplication.isApplicationBroughtToBackground(this));

		// Overwrites the true stored in onPause with what isApplicationBroughtToBackground reports
		// after the stop.
		getApp().getUserPreference().setWasInBackground(this, InfrqncyApplication.isApplicationBroughtToBackground(this));

	}
	
	
	@Override
	protected void onDestroy() {
		LogUtils.WHAT_IS_IN_BACKGROUND("isAppBack onDestroy BaseSlidingFragmentActivity");

		super.onDestroy();
	}
	
	/**
	 * KiipHelper
	 * @return mKiipHelper
	 */
	public KiipHelper getKiipHelper() {
		// Returns null if called before onCreate.
		return mKiipHelper;
	}

	/**
	 * Show the kiip poptart; does nothing unless overridden
	 * @param poptart Poptart
	 */
	public void showPoptart(Poptart poptart){}

	/*
	 * (non-Javadoc)
	 * @see me.kiip.basekiiputils.KiipHelper.Listener#onStartSession(me.kiip.basekiiputils.KiipHelper, me.kiip.sdk.Poptart, java.lang.Exception)
	 */
	@Override
	public void onStartSession(KiipHelper helper, Poptart poptart, Exception exception) {
		// A session may start without a poptart. It is shown only when one is given.
		if (poptart != null) {
			showPoptart(poptart);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see me.kiip.basekiiputils.KiipHelper.Listener#onEndSession(me.kiip.basekiiputils.KiipHelper, java.lang.Exception)
	 */
	@Override
	public void onEndSession(KiipHelper helper, Exception exception) {
	}

	/**
	 * This method shows a Kiip error alert.
	 * @param exception Exception
	 */
	private void showError(Exception exception) {
		getKiipHelper().showAlert("Kiip Error", exception);
	}

}
