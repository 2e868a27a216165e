/*
 * Gives the activities built on it a common base that tracks whether the app is in the background
 * and offers a forced logout. The lifecycle callbacks write a shared static flag on the
 * application class and a stored "was in background" value in the user preferences. onResume
 * clears both and onPause sets both. onStop then overwrites the stored value with the
 * application's own background check. Kiip session-start callbacks go to the poptart display or an
 * error alert, and showLogoutAlert wipes the stored session before sending the user to the welcome
 * screen.
 */
package zallevio.es.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.facebook.AccessToken;

import me.kiip.basekiiputils.BaseFragmentActivity;
import me.kiip.basekiiputils.KiipHelper;
import me.kiip.sdk.Poptart;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.application.InfrqncyApplication;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.constants.AppConstants;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.welcome.WelcomeActivity1;

public class BaseActivity extends BaseFragmentActivity{

	
	/**
	 * Casts the Application object to the app's own class, which holds only when the manifest
	 * declares that class as the application; otherwise a ClassCastException is thrown.
	 */
	public InfrqncyApplication getApp() {
	    return (InfrqncyApplication) getApplication();
	}
	
	@Override
	protected void onResume() {
		// The static flag is shared with every other class that writes it, including the other
		// base activities, so the activity that resumes last decides its value. It is cleared
		// before super.onResume, so it is already false while the superclass resumes.
		InfrqncyApplication.isAppBackground = false;
		LogUtils.WHAT_IS_IN_BACKGROUND("isAppBack base = "+InfrqncyApplication.isAppBackground);
		getApp().getUserPreference().setWasInBackground(this, false);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Pausing marks the app as backgrounded unconditionally. When one activity of the app
		// opens another, the new activity's onResume clears the flag again.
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
		LogUtils.WHAT_IS_IN_BACKGROUND("isAppBack onStart BaseActivity");
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("tag", "isappback method:"+InfrqncyApplication.isApplicationBroughtToBackground(this));
		// Runs after super.onStop and overwrites the true written in onPause with the result of
		// the application's check, so the stored flag ends up matching that check rather than the
		// pause alone.
		getApp().getUserPreference().setWasInBackground(this, InfrqncyApplication.isApplicationBroughtToBackground(this));
	}

	
	
	 @Override
	 public void onStartSession(KiipHelper helper, Poptart poptart, Exception exception) {
	  // Each non-null argument is handled on its own, so when both are non-null the poptart is
	  // shown first and then the error alert.
	  if (poptart != null) {
	   showPoptart(poptart);
	  }

	  if (exception != null) {
	   showError(exception);
	  }
	 }
	

	 /**
	  * Nothing needs handling when a session ends.
	  */
	 @Override
	 public void onEndSession(KiipHelper helper, Exception exception) {}

	 /**
	  * Shows the exception through the helper that the superclass provides.
	  */
	 private void showError(Exception exception) {
	  getKiipHelper().showAlert("Kiip Error", exception);
	 }
	 
	 /**
		 * Show logout alert using dialog
		 */
		public void showLogoutAlert()
		{
			// The dialog offers a single OK button, and nothing is cleared until it is pressed.
			AlertDialogSelector.OpenSingleAlertBackCancelableSelector(BaseActivity.this, getString(R.string.app_name), "User is deleted " , InfrqncyApplication.getContext().getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener()
			{
				@Override
				public void onOptionSelected() 
				{
				// Every stored user field is reset to an empty string or false, so no account data
				// is left for the next login.
				AppSharedPreferences.setAccessToken(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setUserId(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setFirstName(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setLastName(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setProfileImage(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setGender(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setBirthDate(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setEmail(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setIsShare(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setIsFacebookShare(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setIsPrivateUser(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setIsFacebookLogin(InfrqncyApplication.getContext(), false);
				AppSharedPreferences.setFacebookId(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setPushNotificationStatus(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setLoggedIn(InfrqncyApplication.getContext(), false);
				AppSharedPreferences.setBadgeCount(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setSignUpPopup(InfrqncyApplication.getContext(), false);
				AppSharedPreferences.setAmazonCode(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setAmazonCodeAmount(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setUserStuff(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setRewardUsed(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setUserDetails(InfrqncyApplication.getContext(), "");
				AppSharedPreferences.setIsViewedTutorialScreen(InfrqncyApplication.getContext(), false);
				AppSharedPreferences.setInfluencerData(InfrqncyApplication.getContext(), "");
				

				/**
				 * source set back to playstore
				 */
				AppSharedPreferences.setAppInstallationSourceType(InfrqncyApplication.getContext(),"FromPlayStore");
				
				// Clears the Facebook SDK's current token, then asks every activity that listens
				// locally for this action to close.
				AccessToken.setCurrentAccessToken(null);
				Intent intent = new Intent("close_all_activities");
				LocalBroadcastManager.getInstance(BaseActivity.this)
						.sendBroadcast(intent);
				// The welcome screen is handed the static content held in AppConstants under the
				// STATIC_CONTENT key.
				Intent welcomeIntent = new Intent(InfrqncyApplication.getContext(), WelcomeActivity1.class);
				welcomeIntent.putExtra("STATIC_CONTENT", AppConstants.staticContentParser);
				BaseActivity.this.startActivity(welcomeIntent);
				
				// This activity finishes itself rather than relying on a close_all_activities
				// receiver of its own, so it leaves the back stack even if it registers none.
				finish();
				}
			});
		}
}
