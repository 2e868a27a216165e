/*
 * Drives the welcome screen's buttons and the Facebook login. init finds the views and builds the
 * callback manager, setupDefaults picks the static content and registers the login callback, and
 * setupEvents wires the taps. A Facebook login comes back through onActivityResult into that
 * callback, which asks the Graph API for the user's fields, reshapes birthday and gender into
 * UserDetails and posts them to the server. The returned status code then leads to the home screen
 * or to sign-up page one. The static welcomeActivity1 is shared with other screens and is cleared
 * only by the instance that set it.
 */
package zallevio.es.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.Arrays;

import org.json.JSONObject;

import project.library.ui.button.ButtonSelectable;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.application.InfrqncyApplication;
import zallevio.es.base.activities.BaseActivity;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.userdata.UserDetails;
import zallevio.es.base.utils.PAsyncHttpResponseHandler;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.constants.AppConstants;
import zallevio.es.login.InfrqncyLoginActivity;
import zallevio.es.login.InfrqncyLoginFragment;
import zallevio.es.login.LoginParser;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.signuppageone.SignUpPageOneActivity;
import zallevio.es.splash.StaticContentParser;
import zallevio.es.termsofservice.TermsOfServiceSlidingFragmentActivity;

/**
 * The logged-out start: log in with Facebook, log in with e-mail, sign up, or read the terms. A
 * Facebook account the server knows is logged in here; an unknown one goes to sign-up page one with
 * its Facebook details filled in. Every hop carries the static content.
 */
public class WelcomeActivity1 extends BaseActivity {
    private String TAG = "WelcomeActivity1";
    /**
     * The latest instance, so the login and sign-up screens can close it once the user is in.
     */
    public static Activity welcomeActivity1;
    private StaticContentParser staticContentParser;
    private ButtonSelectable btnFacebookLogin, btnLogin, btnSignUp;
    private TextViewFonted txtTermsOfService;
    /**
     * Created in init before setupDefaults registers the login callback on it, and fed by
     * onActivityResult, so init has to run first.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        welcomeActivity1 = this;
        // Order matters: init creates callbackManager and finds the buttons that setupDefaults and
        // setupEvents use, so running either of those first would dereference null fields.
        init();
        setupDefaults();
        setupEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static reference; clearing it only when
        // it still points here keeps the newer one reachable.
        if (welcomeActivity1 == this) {
            welcomeActivity1 = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook login answers here and reaches the callback registered in setupDefaults.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void init() {
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        btnFacebookLogin = (ButtonSelectable) findViewById(R.id.btnFacebookLogin);
        btnLogin = (ButtonSelectable) findViewById(R.id.btnLogin);
        btnSignUp = (ButtonSelectable) findViewById(R.id.btnSignUp);
        txtTermsOfService = (TextViewFonted) findViewById(R.id.txtTermsOfService);
    }

    private void setupDefaults() {
        // The extra may be null (a logout after the process was restarted): the global copy is used then.
        staticContentParser = (StaticContentParser) getIntent().getSerializableExtra("STATIC_CONTENT");
        if (staticContentParser == null) {
            staticContentParser = AppConstants.staticContentParser;
        }
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The login result's access token authorises a "me" request. Its callback runs
                // when the Graph response arrives, possibly after the screen has started
                // finishing, which the isFinishing check covers by alerting instead of logging in.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        if (object == null || isFinishing()) {
                            showAlert(getString(R.string.facebook_login_failed));
                            return;
                        }
                        // Facebook gives the birthday as MM/dd/yyyy; the server keeps yyyy-MM-dd.
                        String birthday = object.optString("birthday");
                        // For example 07/04/1990 becomes 1990-07-04: substring(6) is the year, 0
                        // to 2 the month, 3 to 5 the day. Any other shape, including the empty
                        // string optString gives for a missing key, passes unchanged.
                        if (birthday.matches("\\d{2}/\\d{2}/\\d{4}")) {
                            birthday = birthday.substring(6) + "-" + birthday.substring(0, 2) + "-" + birthday.substring(3, 5);
                        }
                        String gender = object.optString("gender");
                        // Gender is capitalised, so "male" becomes "Male"; an empty gender is sent
                        // as "0".
                        UserDetails userDetails = new UserDetails(object.optString("id"), object.optString("first_name"),
                                object.optString("last_name"), object.optString("name"), "",
                                gender.length() > 0 ? gender.substring(0, 1).toUpperCase() + gender.substring(1) : "0",
                                birthday, object.optString("email"), "", "", "", "", "", true);
                        infrqncyTaskFacebookLogin(userDetails);
                    }
                });
                Bundle parameters = new Bundle();
                // This list decides which keys the JSON object carries; a key left out here reads
                // as an empty string in onCompleted.
                parameters.putString("fields", "id,name,first_name,last_name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancel only logs; unlike onError, it shows no alert.
                PrintLog.debug(TAG, "facebook login canceled");
            }

            @Override
            public void onError(FacebookException error) {
                showAlert(getString(R.string.facebook_login_failed));
            }
        });
    }

    private void setupEvents() {
        btnFacebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection the tap does nothing: no login starts and no message is
                // shown.
                if (ConnectionDetector.isAppConnectedToInternet(WelcomeActivity1.this)) {
                    LoginManager.getInstance().logInWithReadPermissions(WelcomeActivity1.this,
                            Arrays.asList("public_profile", "user_friends", "user_birthday", "email"));
                }
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WelcomeActivity1.this, InfrqncyLoginActivity.class);
                intent.putExtra("STATIC_CONTENT", staticContentParser);
                startActivity(intent);
            }
        });
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WelcomeActivity1.this, SignUpPageOneActivity.class);
                intent.putExtra("STATIC_CONTENT", staticContentParser);
                startActivity(intent);
            }
        });
        txtTermsOfService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WelcomeActivity1.this, TermsOfServiceSlidingFragmentActivity.class));
            }
        });
    }

    /**
     * Status 1 logs in as SplashActivity's auto-login does; status 0 (the Facebook account is not
     * registered) opens sign-up page one with the Facebook details.
     */
    private void infrqncyTaskFacebookLogin(final UserDetails userDetails) {
        RequestParams params = new RequestParams();
        // The request carries the e-mail and Facebook id from the Graph answer, the device token
        // from the app's SNS preferences, and user_data as manufacturer and model joined by a
        // space.
        params.put("email", userDetails.getEmail());
        params.put("facebook_id", userDetails.getProfileId());
        params.put("platform", "android");
        params.put("device_token", InfrqncyApplication.getSnsPreference().getDeviceToken());
        params.put("user_data", Build.MANUFACTURER + " " + Build.MODEL);
        new AsyncHttpClient().post(AppConstants.INFRQNCY_FB_LOGIN_URL, params, new PAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(String response) {
                // Gson returns null for an empty body, and the screen may have started finishing
                // while the request ran; in both cases nothing happens.
                LoginParser loginParser = new Gson().fromJson(response, LoginParser.class);
                if (loginParser == null || isFinishing()) {
                    return;
                }
                // A status other than "1" or "0" falls through both branches and leaves the user
                // on this screen.
                if (loginParser.getStatus_code().equalsIgnoreCase("1")) {
                    InfrqncyLoginFragment.storeLogin(WelcomeActivity1.this, loginParser);
                    // The session is stored first, then the Facebook flag and id, all before
                    // openHome navigates away.
                    AppSharedPreferences.setIsFacebookLogin(WelcomeActivity1.this, true);
                    AppSharedPreferences.setFacebookId(WelcomeActivity1.this, userDetails.getProfileId());
                    // openHome also closes this screen.
                    InfrqncyLoginFragment.openHome(WelcomeActivity1.this, staticContentParser);
                } else if (loginParser.getStatus_code().equalsIgnoreCase("0")) {
                    Intent intent = new Intent(WelcomeActivity1.this, SignUpPageOneActivity.class);
                    // The filled UserDetails goes along under "USER_DETAILS" together with the
                    // static content.
                    intent.putExtra("USER_DETAILS", userDetails);
                    intent.putExtra("STATIC_CONTENT", staticContentParser);
                    startActivity(intent);
                }
            }
        });
    }

    private void showAlert(String message) {
        // A single-button alert whose listener does nothing, so OK only dismisses it.
        AlertDialogSelector.OpenSingleAlertSelector(this, getString(R.string.app_name), message, getString(R.string.ok), false,
                new AlertDialogSelector.OnSingleSelectorListener() {
                    @Override
                    public void onOptionSelected() {
                    }
                });
    }
}
