/*
 * Collects gender and birth date, posts the full registration with the page-one details, and on
 * success stores the login and routes to the next screen. onCreateView inflates the layout, binds
 * the views, prefills them from the USER_DETAILS extra and wires the sign-up button. A click needs
 * a checked gender and a connection before infrqncyTaskRegister sends the request. Its callback
 * parses the reply and shows the server message when status_code is not "1". Otherwise it saves
 * login, credential and campaign data, starts the chosen screen, and finishes this activity
 * together with page one and the welcome screen.
 */
package zallevio.es.signuppagetwo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import project.library.ui.button.ButtonSelectable;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.application.InfrqncyApplication;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.userdata.UserDetails;
import zallevio.es.base.utils.PAsyncHttpResponseHandler;
import zallevio.es.constants.AppConstants;
import zallevio.es.login.InfrqncyLoginFragment;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.signuppageone.SignUpPageOneActivity;
import zallevio.es.splash.StaticContentParser;
import zallevio.es.tutorial.TutorialViewPagerActivity;
import zallevio.es.welcome.WelcomeActivity1;

/**
 * Sign-up page two: gender and birth date, then the account is created with page one's details
 * (USER_DETAILS). The new user is logged in as after a login, and the influencer campaign the
 * server answers with is stored for MediaSourceUserActivity. A campaign user goes on to its
 * question (SignUpFishing for the fishing campaign, else the shopping questions); any other user
 * goes to the tutorial.
 */
public class SignUpPageTwoFragment extends BaseFragment {
	private View rootView;
	private RadioButton rbMale, rbFemale;
	private EditText edtBirthDate;
	private ButtonSelectable btnSignUp;
	/**
	 * Page one's details; setupDefaults and the registration request both read them.
	 */
	private UserDetails userDetails;
	private StaticContentParser staticContentParser;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_sign_up_page_two, null);
		init();
		setupDefaults();
		setupEvents();
		return rootView;
	}

	private void init() {
		rbMale = (RadioButton) rootView.findViewById(R.id.rbMale);
		rbFemale = (RadioButton) rootView.findViewById(R.id.rbFemale);
		edtBirthDate = (EditText) rootView.findViewById(R.id.edtBirthDate);
		btnSignUp = (ButtonSelectable) rootView.findViewById(R.id.btnSignUp);
	}

	private void setupDefaults() {
		staticContentParser = (StaticContentParser) getActivity().getIntent().getSerializableExtra("STATIC_CONTENT");
		userDetails = (UserDetails) getActivity().getIntent().getSerializableExtra("USER_DETAILS");
		// A Facebook account brings its gender and birthday.
		rbMale.setChecked("Male".equalsIgnoreCase(userDetails.getGender()));
		rbFemale.setChecked("Female".equalsIgnoreCase(userDetails.getGender()));
		// Page one's empty default leaves the field blank for the user to fill.
		edtBirthDate.setText(userDetails.getBirthDate());
	}

	private void setupEvents() {
		btnSignUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only gender is required here; the birth date is sent as typed, even when empty.
				if (!rbMale.isChecked() && !rbFemale.isChecked()) {
					showAlert(getString(R.string.please_select_gender));
				} else if (ConnectionDetector.isAppConnectedToInternet(getActivity())) {
					infrqncyTaskRegister();
				}
			}
		});
	}

	private void infrqncyTaskRegister() {
		RequestParams params = new RequestParams();
		params.put("first_name", userDetails.getFirstName());
		params.put("last_name", userDetails.getLastName());
		params.put("email", userDetails.getEmail());
		// Exactly one credential goes out: the Facebook id for a Facebook account, otherwise the
		// password from page one.
		if (userDetails.isFetchedFromFB()) {
			params.put("facebook_id", userDetails.getProfileId());
		} else {
			params.put("password", userDetails.getPassword());
		}
		// The click check guarantees that one radio is checked, so any state other than Male sends
		// Female.
		params.put("gender", rbMale.isChecked() ? "Male" : "Female");
		// Read at send time, so the server receives any edits made after prefilling.
		params.put("birth_date", edtBirthDate.getText().toString().trim());
		params.put("platform", "android");
		params.put("device_token", InfrqncyApplication.getSnsPreference().getDeviceToken());
		// Device description made of the manufacturer and model strings joined by one space.
		params.put("user_data", Build.MANUFACTURER + " " + Build.MODEL);
		new AsyncHttpClient().post(AppConstants.INFRQNCY_REGISTER_URL, params, new PAsyncHttpResponseHandler(getActivity()) {
			@Override
			public void onSuccess(String response) {
				Gson gson = new Gson();
				// Gson returns null for an empty body, and the guard below catches that.
				SignUpPageTwoParser signUpPageTwoParser = gson.fromJson(response, SignUpPageTwoParser.class);
				// The callback also stops when the fragment is detached or its activity is
				// finishing, because every later step needs a live activity.
				if (signUpPageTwoParser == null || getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				// Any status other than "1" shows the server's message and leaves the user on this
				// screen to retry.
				if (!signUpPageTwoParser.getStatus_code().equalsIgnoreCase("1")) {
					showAlert(signUpPageTwoParser.getMessage());
					return;
				}
				// Stores the same login values a normal login would, read from the LoginParser
				// fields this parser inherits.
				InfrqncyLoginFragment.storeLogin(getActivity(), signUpPageTwoParser);
				// The saved credential matches how the account was created: the Facebook id or the
				// password.
				AppSharedPreferences.setIsFacebookLogin(getActivity(), userDetails.isFetchedFromFB());
				if (userDetails.isFetchedFromFB()) {
					AppSharedPreferences.setFacebookId(getActivity(), userDetails.getProfileId());
				} else {
					AppSharedPreferences.setPassword(getActivity(), userDetails.getPassword());
				}
				Intent intent;
				// A campaign in the reply is kept as JSON in the preferences. The fishing flag,
				// set elsewhere, then picks which question screen follows.
				if (signUpPageTwoParser.getInfluencer() != null) {
					AppSharedPreferences.setInfluencerData(getActivity(), gson.toJson(signUpPageTwoParser.getInfluencer()));
					intent = new Intent(getActivity(), AppSharedPreferences.getAppNonOrganicIsFishingSelected(getActivity())
							? SignUpFishing.class : SignupSneakersQuestionOneActivity.class);
				} else {
					intent = new Intent(getActivity(), TutorialViewPagerActivity.class);
				}
				intent.putExtra("STATIC_CONTENT", staticContentParser);
				// Tells the next screen that it was reached straight from sign-up.
				intent.putExtra("isSignedUp", true);
				startActivity(intent);
				// Back from the next screen must not lead into sign-up again.
				if (SignUpPageOneActivity.signUpPageOneActivity != null) {
					SignUpPageOneActivity.signUpPageOneActivity.finish();
				}
				if (WelcomeActivity1.welcomeActivity1 != null) {
					WelcomeActivity1.welcomeActivity1.finish();
				}
				// Finished last, after the next screen has been started and the earlier sign-up
				// screens closed.
				getActivity().finish();
			}
		});
	}

	private void showAlert(String message) {
		// The same one-button alert as on page one; its listener is empty.
		AlertDialogSelector.OpenSingleAlertSelector(getActivity(), getString(R.string.app_name), message, getString(R.string.ok), false,
				new AlertDialogSelector.OnSingleSelectorListener() {
					@Override
					public void onOptionSelected() {
					}
				});
	}
}
