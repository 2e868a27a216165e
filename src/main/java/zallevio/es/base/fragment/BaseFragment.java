/*
 * Base for the app's fragments that adds a forced-logout dialog on top of the support Fragment,
 * while onStart and onStop only pass through to the superclass. The logout path mirrors the
 * activity version. After OK is pressed it clears the stored session, resets the install source,
 * drops the Facebook token, broadcasts close_all_activities, opens the welcome screen and finishes
 * the host activity.
 */
package zallevio.es.base.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.AccessToken;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.constants.AppConstants;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.welcome.WelcomeActivity1;

/**
 * Base Fragment overrides default methods.
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public void onStart() {
		// Passes straight through; subclasses that override it must still call super, as the
		// Fragment lifecycle requires.
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	
	/**
	 * Show logout alert using dialog
	 */
	public void showLogoutAlert()
	{
		// Must be called while the fragment is attached, since getActivity() supplies both the
		// dialog's context and the OK label.
		AlertDialogSelector.OpenSingleAlertBackCancelableSelector(getActivity(), getString(R.string.app_name), "User is deleted" , getActivity().getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener()
		{
			@Override
			public void onOptionSelected() 
			{
			// getActivity() is read again for every call, so the fragment must still be attached
			// when OK is pressed, or these calls get a null context.
			AppSharedPreferences.setAccessToken(getActivity(), "");
			AppSharedPreferences.setUserId(getActivity(), "");
			AppSharedPreferences.setFirstName(getActivity(), "");
			AppSharedPreferences.setLastName(getActivity(), "");
			AppSharedPreferences.setProfileImage(getActivity(), "");
			AppSharedPreferences.setGender(getActivity(), "");
			AppSharedPreferences.setBirthDate(getActivity(), "");
			AppSharedPreferences.setEmail(getActivity(), "");
			AppSharedPreferences.setIsShare(getActivity(), "");
			AppSharedPreferences.setIsFacebookShare(getActivity(), "");
			AppSharedPreferences.setIsPrivateUser(getActivity(), "");
			AppSharedPreferences.setIsFacebookLogin(getActivity(), false);
			AppSharedPreferences.setFacebookId(getActivity(), "");
			AppSharedPreferences.setPushNotificationStatus(getActivity(), "");
			AppSharedPreferences.setLoggedIn(getActivity(), false);
			AppSharedPreferences.setBadgeCount(getActivity(), "");
			AppSharedPreferences.setSignUpPopup(getActivity(), false);
			AppSharedPreferences.setAmazonCode(getActivity(), "");
			AppSharedPreferences.setAmazonCodeAmount(getActivity(), "");
			AppSharedPreferences.setUserStuff(getActivity(), "");
			AppSharedPreferences.setRewardUsed(getActivity(), "");
			AppSharedPreferences.setUserDetails(getActivity(), "");
			AppSharedPreferences.setIsViewedTutorialScreen(getActivity(), false);
			AppSharedPreferences.setInfluencerData(getActivity(), "");

			/**
			 * source set back to playstore
			 */
			AppSharedPreferences.setAppInstallationSourceType(getActivity(),"FromPlayStore");
			
			// Runs only after the stored fields are cleared, so the welcome screen starts with the
			// stored login already set to false.
			AccessToken.setCurrentAccessToken(null);
			Intent intent = new Intent("close_all_activities");
			LocalBroadcastManager.getInstance(getActivity())
					.sendBroadcast(intent);
			Intent welcomeIntent = new Intent(getActivity(), WelcomeActivity1.class);
			welcomeIntent.putExtra("STATIC_CONTENT", AppConstants.staticContentParser);
			startActivity(welcomeIntent);
			
			// Finishes the host activity and not just this fragment, which removes that activity
			// from the back stack behind the welcome screen.
			getActivity().finish();
			}
		});
	}
}
