/*
 * Validates the e-mail and password fields and posts them to the login endpoint with the push
 * device token and the device's manufacturer and model. When status_code is "1" it stores the
 * session, marks the login as not Facebook, keeps the password, opens the next screen and finishes
 * its activity. View setup runs init, then setupDefaults, then setupEvents, because the later two
 * use the views that init looks up. storeLogin and openHome are static and take the context or
 * activity as a parameter, and the static-content object read at setup is handed on to whichever
 * screen opens.
 */
package zallevio.es.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import project.library.ui.button.ButtonSelectable;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.application.InfrqncyApplication;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.PAsyncHttpResponseHandler;
import zallevio.es.constants.AppConstants;
import zallevio.es.forgotpassword.ForgotPasswordSlidingActivity;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.splash.StaticContentParser;
import zallevio.es.tutorial.TutorialViewPagerActivity;
import zallevio.es.welcome.WelcomeActivity1;

/**
 * E-mail login: the e-mail (prefilled with the last one used) and the password are checked here,
 * then posted. On success the same preferences as the splash's auto-login are stored, the password
 * included so the next start logs in by itself; otherwise the server's message is shown.
 */
public class InfrqncyLoginFragment extends BaseFragment {
    private View rootView;
    private EditText edtEmail, edtPassword;
    private ButtonSelectable btnLogin;
    private TextViewFonted txtForgotPassword;
    /**
     * Static content handed on to the screen opened after login: taken from the activity's
     * STATIC_CONTENT extra, or from the app-wide copy in AppConstants when that extra is missing.
     */
    private StaticContentParser staticContentParser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_login, null);
        init();
        setupDefaults();
        setupEvents();
        return rootView;
    }

    private void init() {
        edtEmail = (EditText) rootView.findViewById(R.id.edtEmail);
        edtPassword = (EditText) rootView.findViewById(R.id.edtPassword);
        btnLogin = (ButtonSelectable) rootView.findViewById(R.id.btnLogin);
        txtForgotPassword = (TextViewFonted) rootView.findViewById(R.id.txtForgotPassword);
    }

    private void setupDefaults() {
        staticContentParser = (StaticContentParser) getActivity().getIntent().getSerializableExtra("STATIC_CONTENT");
        if (staticContentParser == null) {
            staticContentParser = AppConstants.staticContentParser;
        }
        // Fills the e-mail that storeLogin saves on each successful login, so a returning user
        // only has to type the password.
        edtEmail.setText(AppSharedPreferences.getPrePopulatingEmail(getActivity()));
    }

    private void setupEvents() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                String email = edtEmail.getText().toString().trim();
                // Only the e-mail is trimmed; the password is checked and sent exactly as typed,
                // so a password made only of spaces passes the empty check.
                if (email.length() == 0) {
                    showAlert(getString(R.string.please_enter_email));
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    showAlert(getString(R.string.please_enter_valid_email));
                } else if (edtPassword.getText().toString().length() == 0) {
                    showAlert(getString(R.string.please_enter_password));
                } else if (ConnectionDetector.isAppConnectedToInternet(getActivity())) {
                    infrqncyTaskLogin(email, edtPassword.getText().toString());
                }
            }
        });
        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ForgotPasswordSlidingActivity.class));
            }
        });
    }

    private void infrqncyTaskLogin(String email, final String password) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("password", password);
        params.put("platform", "android");
        // device_token comes from the SNS preference held by the application; user_data is the
        // manufacturer and the model joined by one space.
        params.put("device_token", InfrqncyApplication.getSnsPreference().getDeviceToken());
        params.put("user_data", Build.MANUFACTURER + " " + Build.MODEL);
        new AsyncHttpClient().post(AppConstants.INFRQNCY_LOGIN_URL, params, new PAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(String response) {
                LoginParser loginParser = new Gson().fromJson(response, LoginParser.class);
                // A null parse, or an activity that is gone or finishing, ends the handler, so a
                // late reply neither writes preferences nor starts screens.
                if (loginParser == null || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // On success the session is stored before openHome starts the next screen, and the
                // Facebook flag and the password are written here because storeLogin itself does
                // not set them.
                if (loginParser.getStatus_code().equalsIgnoreCase("1")) {
                    storeLogin(getActivity(), loginParser);
                    AppSharedPreferences.setIsFacebookLogin(getActivity(), false);
                    AppSharedPreferences.setPassword(getActivity(), password);
                    openHome(getActivity(), staticContentParser);
                    // The login activity is closed after the next screen is started, so Back from
                    // that screen does not return to this form.
                    getActivity().finish();
                } else {
                    showAlert(loginParser.getMessage());
                }
            }
        });
    }

    /**
     * Stores what a successful login answers, as SplashActivity's auto-login does.
     */
    public static void storeLogin(Context context, LoginParser loginParser) {
        // Each value is copied from the parsed answer as is, with no checks, so a field the reply
        // lacks is written with whatever the parser holds for it.
        AppSharedPreferences.setLoggedIn(context, true);
        AppSharedPreferences.setAccessToken(context, loginParser.getAccess_token());
        AppSharedPreferences.setUserId(context, loginParser.getUser_id());
        AppSharedPreferences.setFirstName(context, loginParser.getFirst_name());
        AppSharedPreferences.setLastName(context, loginParser.getLast_name());
        AppSharedPreferences.setProfileImage(context, loginParser.getProfile_image());
        AppSharedPreferences.setGender(context, loginParser.getGender());
        AppSharedPreferences.setBirthDate(context, loginParser.getBirth_date());
        AppSharedPreferences.setEmail(context, loginParser.getEmail());
        // The login's e-mail also becomes the prefill that this form and the forgot-password form
        // read the next time they open.
        AppSharedPreferences.setPrePopulatingEmail(context, loginParser.getEmail());
        AppSharedPreferences.setIsShare(context, loginParser.getIs_share());
        AppSharedPreferences.setIsFacebookShare(context, loginParser.getIs_facebook_share());
        AppSharedPreferences.setIsPrivateUser(context, loginParser.getIs_private());
        AppSharedPreferences.setPushNotificationStatus(context, loginParser.getPush_notification());
        AppSharedPreferences.setBadgeCount(context, loginParser.getTotal_unread_count());
        AppSharedPreferences.setAmazonCode(context, loginParser.getCode());
        AppSharedPreferences.setAmazonCodeAmount(context, loginParser.getCode_amount());
        AppSharedPreferences.setUserStuff(context, loginParser.getUser_stuff());
        AppSharedPreferences.setRewardUsed(context, loginParser.getReward_used());
    }

    /**
     * After a login: the home screen, or the tutorial until it has been seen once; the welcome
     * screen below is closed.
     */
    public static void openHome(Activity activity, StaticContentParser staticContentParser) {
        // The tutorial flag picks the target: false on a first login opens
        // TutorialViewPagerActivity, and true afterwards opens MainActivity; both get the static
        // content and isSignedUp set to false.
        Intent intent = new Intent(activity, AppSharedPreferences.getIsViewedTutorialScreen(activity)
                ? MainActivity.class : TutorialViewPagerActivity.class);
        intent.putExtra("STATIC_CONTENT", staticContentParser);
        intent.putExtra("isSignedUp", false);
        activity.startActivity(intent);
        // The welcome screen is closed through its static reference, and only when that reference
        // is set.
        if (WelcomeActivity1.welcomeActivity1 != null) {
            WelcomeActivity1.welcomeActivity1.finish();
        }
    }

    private void showAlert(String message) {
        // The OK listener does nothing, so after an error the form keeps what was typed.
        AlertDialogSelector.OpenSingleAlertSelector(getActivity(), getString(R.string.app_name), message, getString(R.string.ok), false,
                new AlertDialogSelector.OnSingleSelectorListener() {
                    @Override
                    public void onOptionSelected() {
                    }
                });
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The e-mail field's window token serves both fields because they share one window, so the
        // keyboard hides whichever field has focus.
        inputManager.hideSoftInputFromWindow(edtEmail.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
