/*
 * Shows the splash screen, then after a three-second delay decides where the app opens. onCreate
 * builds the loading and alert helpers, computes and stores a device id, and creates the shared
 * login client and Gson. It then posts a delayed task that runs only if the activity is not
 * finishing and a connection is reported; that task checks Google Play Services, starts push
 * registration if needed and requests static content. The content response stores the about and
 * terms texts, then either logs in again with the saved session or opens the welcome screen. The
 * login response saves the profile and opens the main or tutorial screen, or clears the session
 * and opens sign-up or welcome; the callbacks share staticContentParser and userDetails.
 */
package zallevio.es.splash;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.apache.http.Header;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.progressbar.UIProgressLoading;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.application.InfrqncyApplication;
import zallevio.es.aws.RegisterService;
import zallevio.es.base.activities.BaseActivity;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.userdata.UserDetails;
import zallevio.es.base.userdata.Utils;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.constants.AppConstants;
import zallevio.es.login.LoginParser;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.signuppageone.SignUpPageOneActivity;
import zallevio.es.tutorial.TutorialViewPagerActivity;
import zallevio.es.welcome.WelcomeActivity1;

/**
 * The class uses deprecated APIs such as GooglePlayServicesUtil, GoogleCloudMessaging and
 * AsyncTask, so deprecation warnings are suppressed for the whole class.
 */
@SuppressWarnings("deprecation")
public class SplashActivity extends BaseActivity {
    private String TAG = "SplashActivity";
    /**
     * Delay in milliseconds before the connection check and network work start; the splash layout
     * stays visible for at least this long.
     */
    private static final int SPLASH_TIME = 3000;
    /**
     * Created in init on the thread running onCreate, which is the main thread, so the delayed
     * runnable also runs there and may open dialogs.
     */
    private Handler splashHandler;
    private AppSharedPreferences mPreferences;
    /**
     * Filled from the static content response and passed as the "STATIC_CONTENT" extra to each
     * screen this activity opens; it stays null until that response parses.
     */
    public StaticContentParser staticContentParser;
    /**
     * Raised in onDestroy and checked before the static content request, so no request is started
     * for an activity that is already destroyed.
     */
    private boolean isActivityDestroyed;
    private UIAlertDialog uiAlertDialog;
    private UIProgressLoading uiProgressLoading;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityDestroyed = true;
        // Both helpers are created at the top of onCreate, so they are non-null here whenever
        // onCreate ran.
        uiAlertDialog.stop();
        uiProgressLoading.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog and progress helpers are built before super.onCreate, so they exist for
        // onDestroy and for network callbacks that arrive later.
        uiAlertDialog = new UIAlertDialog();
        uiAlertDialog.init(this);
        uiProgressLoading = new UIProgressLoading();
        uiProgressLoading.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Log.d(TAG,
                "AppSharedPreferences.getPrefBaseUrl(): "
                        + AppSharedPreferences.getPrefBaseUrl(this));
        // init must run before setupDefaults, because setupDefaults posts to the splashHandler
        // that init creates.
        this.init();
        this.setupDefaults();
    }

    private void init() {
        splashHandler = new Handler();
        // The language is reset to "en" on every launch, before any screen text is read.
        Utils.updateLanguage(getApplicationContext(), "en");
        mPreferences = new AppSharedPreferences();
        Utils.printHashKey(getApplicationContext());
    }

    private void setupDefaults() {

        // The id is saved to preferences so later code can read it without recomputing it.
        String deviceId = getDeviceId_2();
        AppSharedPreferences.setDeviceId(this, deviceId);
        PrintLog.debug(TAG, "SplashActivity getDeviceId(): " + deviceId);
        // The login client and Gson are built here, before the delayed task is posted, because
        // infrqncyTaskAutoLogin uses them without creating them.
        asyncHttpClientLogin = new AsyncHttpClient();
        gsonLogin = new Gson();
        // Runs once after SPLASH_TIME. The finishing check skips all work if the user left during
        // the delay, and the branches below run only when isAppConnectedToInternetClose returns
        // true.
        splashHandler.postDelayed(new Runnable() {
            public void run() {
                if (!SplashActivity.this.isFinishing()) {
                    if (ConnectionDetector.isAppConnectedToInternetClose(SplashActivity.this)) {
                        // Push registration and the content request start only when Play Services
                        // report success; otherwise the alert's OK button finishes the activity.
                        if (checkPlayServices()) {
                            startRegisterService();
                            infrqncyTaskGetMessageContent();
                        } else {
                            AlertDialogSelector.OpenSingleAlertBackCancelableSelector(
                                    SplashActivity.this,
                                    getString(R.string.app_name),
                                    "No valid Google Play Services APK found.",
                                    InfrqncyApplication.getContext().getString(R.string.ok),
                                    false,
                                    new AlertDialogSelector.OnSingleSelectorListener() {
                                        @Override
                                        public void onOptionSelected() {
                                            finish();
                                        }
                                    });
                        }
                    }
                }
            }
        }, SPLASH_TIME);
        // The tracker is requested at once with the screen name "Splash", not after the delay.
        GoogleAnalyticsHelper googleAnalyticsHelper = new GoogleAnalyticsHelper();
        googleAnalyticsHelper.getDefaultTracker(this, "Splash");
    }

    /**
     * Returns true only when GooglePlayServicesUtil reports SUCCESS. Any other result code returns
     * false and, unless the activity is finishing, opens an alert whose OK closes the splash
     * screen.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        boolean result = false;
        if (resultCode != ConnectionResult.SUCCESS) {
            if (!isFinishing()) {
                AlertDialogSelector.OpenSingleAlertBackCancelableSelector(SplashActivity.this,
                        getString(R.string.app_name), "This device is not supported for google play.",
                        InfrqncyApplication.getContext().getString(R.string.ok), false,
                        new AlertDialogSelector.OnSingleSelectorListener() {
                            @Override
                            public void onOptionSelected() {
                                finish();
                            }
                        });
            }
        } else {
            result = true;
        }
        return result;
    }


    /**
     * Builds an id that depends only on the phone's device id, SIM serial and Android id, so the
     * same inputs give the same UUID string on every launch.
     */
    private String getDeviceId_2() {
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Prefixing "" turns a null result into the text "null", so the hashCode calls below never
        // run on null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The Android id hash fills the high 64 bits of the UUID. The low 64 bits put the device
        // id hash in the upper half and OR in the SIM serial hash; with hashes 1 and 2 the low
        // half is 0x0000000100000002.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
                | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    //------------------------------Play services--------------------------//
    public class AsyncCall extends AsyncTask<Void, Void, Void> {
        /**
         * Registers with Google Cloud Messaging off the main thread, since gcm.register blocks on
         * the network, and hands the returned token to the sns preference. Any exception is caught
         * and only logged, so in that case no token is stored; the task always returns null.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Assign a unique token to this device

                if (gcm == null) {
                    // The GoogleCloudMessaging instance is created once and then reused on later
                    // runs.
                    gcm = GoogleCloudMessaging.getInstance(SplashActivity.this);
                }

                // The sender id passed to register comes from the project_number_live string
                // resource.
                String msg = gcm.register(getResources().getString(
                        R.string.project_number_live));

                PrintLog.debug(TAG,
                        "AsyncCall   -- IS_LIVE  -- "
                                + getResources().getString(
                                R.string.project_number_live));

                InfrqncyApplication.getSnsPreference().register(msg);
                Log.d("Splash", " AsyncCall -- Device Token:" + msg);
            } catch (Exception ex) {
                String errorMessage = "Error :" + ex.getMessage();

                Log.e("tagis", "not done");

            }
            return null;
        }

    }

    /**
     * Starts RegisterService only when the sns preference reports no registration yet, so later
     * launches do not start it again.
     */
    private void startRegisterService() {

        if (!InfrqncyApplication.getSnsPreference().isRegistered()) {

            LogUtils.WHAT_IS_IN_BACKGROUND("sir it is not registered");
            startService(new Intent(this, RegisterService.class));
        }
    }

    //---------WS static content---static content//

    private void infrqncyTaskGetMessageContent() {
        // POSTs platform "android" and version "v2" to the static content endpoint. Each callback
        // first checks isFinishing, so results that arrive after the user left are dropped.
        if (!isActivityDestroyed) {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            RequestParams requestParams = new RequestParams();
            requestParams.put("platform", "android");
            requestParams.put("version", "v2");

            Log.d(TAG, "Url: " + AppConstants.INFRQNCY_STATIC_CONTENT);
            PrintLog.debug(TAG, "Param: platform - android");
            Log.d(TAG, "static content request param~~~~~~~~~~~~" + requestParams.toString());
            asyncHttpClient.post(AppConstants.INFRQNCY_STATIC_CONTENT, requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The progress indicator appears only while the activity is alive;
                            // onSuccess and onFailure both stop it.
                            if (!SplashActivity.this.isFinishing()) {
                                uiProgressLoading.showProgressLoading(getString(R.string.loading));
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            if (!SplashActivity.this.isFinishing()) {
                                uiProgressLoading.stop();

                                String response = "";
                                try {
                                    // The body is decoded as UTF-8, a charset every Java platform
                                    // must support, so the catch below is not reached in practice.
                                    response = new String(responseBody, "UTF-8");
                                    Log.d("ss", "static content response param~~~~~~~~~~~~" + response.toString());
                                    LogUtils.WHAT_IS_IN_BACKGROUND(response);
                                    PrintLog.debug(TAG, "Response:" + response);
                                    // An empty body or the literal text "null" skips everything
                                    // below, which leaves the splash screen open with the progress
                                    // already stopped.
                                    if (response != null && !response.equalsIgnoreCase("") && !response.equalsIgnoreCase("null")) {
                                        Gson gson = new Gson();
                                        staticContentParser = gson.fromJson(response, StaticContentParser.class);
                                        // The parsed content is kept in the field for intent
                                        // extras and in the static
                                        // AppConstants.staticContentParser for other screens to
                                        // read.
                                        AppConstants.staticContentParser = staticContentParser;
                                        LogUtils.WHAT_IS_IN_BACKGROUND("splash content parser:" + staticContentParser.toString());
                                        // Only status code "1", compared case-insensitively, leads
                                        // anywhere; any other code leaves the splash screen open
                                        // without an alert.
                                        if (staticContentParser != null && staticContentParser.getStatus_code() != null && staticContentParser.getStatus_code().equalsIgnoreCase("1")) {
                                            // Terms of service is the first content item, About Us the third
                                            if (staticContentParser.getData().getStatic_content().getCms_content().size() > 2)
                                                mPreferences.setAboutUs(SplashActivity.this, staticContentParser.getData().getStatic_content().getCms_content().get(2).getDescription());
                                            // Like the size test above, which needs at least three
                                            // items before reading index 2, this check keeps
                                            // get(0) in range: a two-item list stores only the
                                            // terms text, and an empty list stores neither.
                                            if (!staticContentParser.getData().getStatic_content().getCms_content().isEmpty())
                                                mPreferences.setTermsOfService(SplashActivity.this, staticContentParser.getData().getStatic_content().getCms_content().get(0).getDescription());
                                            // A non-Facebook session without its e-mail cannot log in again, so the welcome screen opens
                                            if (!AppSharedPreferences.getAccessToken(SplashActivity.this).toString().trim().equalsIgnoreCase("")
                                                    && (AppSharedPreferences.getFacebookLogin(SplashActivity.this) || !AppSharedPreferences.getEmail(SplashActivity.this).equalsIgnoreCase(""))) {
                                                // Facebook sessions log in again with the stored
                                                // Facebook id and e-mail; the others use the stored
                                                // e-mail and password.
                                                if (AppSharedPreferences.getFacebookLogin(SplashActivity.this)) {
                                                    // The Facebook id is the first constructor argument
                                                    // and the last flag is true; infrqncyTaskAutoLogin
                                                    // later branches on userDetails.isFetchedFromFB().
                                                    userDetails = new UserDetails(AppSharedPreferences.getFacebookId(SplashActivity.this), "", "", "", "", "0", "", AppSharedPreferences.getEmail(SplashActivity.this), "", "", "", "", "", true);
                                                    infrqncyTaskAutoLogin();
                                                } else {
                                                    // When the Facebook flag is false, the outer
                                                    // condition already required a non-empty e-mail, so
                                                    // this test always passes here.
                                                    if (!AppSharedPreferences.getEmail(SplashActivity.this).equalsIgnoreCase("")) {
                                                        // The password read here is the one saved by an
                                                        // earlier successful e-mail login in
                                                        // infrqncyTaskAutoLogin.
                                                        userDetails = new UserDetails("", "", "", "", "", "0", "", AppSharedPreferences.getEmail(SplashActivity.this), "", AppSharedPreferences.getPassword(SplashActivity.this), "", "", "", false);
                                                        infrqncyTaskAutoLogin();
                                                    }
                                                }
                                            } else {
                                                // This branch runs when the stored access token is
                                                // blank, for example after a rejected login cleared
                                                // it to an empty string.
                                                Intent splashIntent = new Intent(SplashActivity.this, WelcomeActivity1.class);
                                                // Passing the parser as an extra requires
                                                // StaticContentParser to be Serializable or
                                                // Parcelable.
                                                splashIntent.putExtra("STATIC_CONTENT", staticContentParser);
                                                Log.e("rvg", "splash static conternt if  " + staticContentParser.getData().getCategory().getPost_category().size());
                                                startActivity(splashIntent);
                                                finish();
                                            }
                                        }
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Any failed request shows an alert whose OK button finishes the splash
                        // screen; the request is not retried.
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable e) {
                            if (!SplashActivity.this.isFinishing()) {
                                uiProgressLoading.stop();
                                AlertDialogSelector.OpenSingleAlertSelector(SplashActivity.this, SplashActivity.this.getString(R.string.app_name), "Problem in Connecting to server", SplashActivity.this.getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
                                    @Override
                                    public void onOptionSelected() {
                                        finish();
                                    }
                                });
                            }
                        }
                    });
        }
    }

    //------------login------auto---------------------//

    private AsyncHttpClient asyncHttpClientLogin;
    /**
     * Built in the content callback just before infrqncyTaskAutoLogin runs, and read by that
     * method's callbacks, so it must be set before each call.
     */
    private UserDetails userDetails;
    private Gson gsonLogin;
    /**
     * Holds the endpoint chosen by the latest auto-login call; it is used only for the post and
     * its log line.
     */
    private String WSURL = "";
    /**
     * Created on first use inside AsyncCall.
     */
    private GoogleCloudMessaging gcm;

    /**
     * Sends one login POST for userDetails: to the Facebook endpoint with email and facebook_id,
     * or to the regular endpoint with email and password. Both requests carry the platform, the
     * push token and the device name, and the response decides which screen opens next.
     */
    private void infrqncyTaskAutoLogin() {
        RequestParams params = new RequestParams();

        if (userDetails.isFetchedFromFB()) {

            WSURL = AppConstants.INFRQNCY_FB_LOGIN_URL;
            params.put("email", userDetails.getEmail());
            params.put("facebook_id", userDetails.getProfileId());
            params.put("platform", "android");
        } else {

            WSURL = AppConstants.INFRQNCY_LOGIN_URL;
            params.put("password", userDetails.getPassword());
            params.put("email", userDetails.getEmail());
            params.put("platform", "android");
        }
        // The token is read from the sns preference when the call is made, so it is whatever push
        // registration has stored by then.
        params.put("device_token", InfrqncyApplication.getSnsPreference().getDeviceToken());
        // The device maker and model, joined by one space.
        params.put("user_data", Build.MANUFACTURER + " " + Build.MODEL);
        // The request parameters may hold the password, so only the endpoint is logged
        LogUtils.WHAT_IS_IN_BACKGROUND("Login: " + WSURL);
        asyncHttpClientLogin.post(WSURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // If decoding fails, the response stays "". Gson returns null for empty input, so
                // the null check below then skips all handling.
                String response = "";
                try {
                    response = new String(responseBody, "UTF-8");
                    // The raw response holds the access token and is not logged
                    LogUtils.WHAT_IS_IN_BACKGROUND("login response received");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

// Get The Key and values Read......:-
                LoginParser loginParser = gsonLogin.fromJson(response, LoginParser.class);
                if (loginParser != null) {
// Set the Preferences & Open New Activity :-
                    LogUtils.WHAT_IS_IN_BACKGROUND(loginParser.toString());
                    // Status "1" saves every returned profile value to preferences and records how
                    // the user logged in, then opens the next screen.
                    if (loginParser.getStatus_code().equalsIgnoreCase("1")) {
                        AppSharedPreferences.setLoggedIn(SplashActivity.this, true);
                        AppSharedPreferences.setAccessToken(SplashActivity.this, loginParser.getAccess_token());
                        AppSharedPreferences.setUserId(SplashActivity.this, loginParser.getUser_id());
                        AppSharedPreferences.setFirstName(SplashActivity.this, loginParser.getFirst_name());
                        AppSharedPreferences.setLastName(SplashActivity.this, loginParser.getLast_name());
                        AppSharedPreferences.setProfileImage(SplashActivity.this, loginParser.getProfile_image());
                        AppSharedPreferences.setGender(SplashActivity.this, loginParser.getGender());
                        AppSharedPreferences.setBirthDate(SplashActivity.this, loginParser.getBirth_date());
                        AppSharedPreferences.setEmail(SplashActivity.this, loginParser.getEmail());
                        AppSharedPreferences.setPrePopulatingEmail(SplashActivity.this, loginParser.getEmail());
                        AppSharedPreferences.setIsShare(SplashActivity.this, loginParser.getIs_share());
                        AppSharedPreferences.setIsFacebookShare(SplashActivity.this, loginParser.getIs_facebook_share());
                        AppSharedPreferences.setIsPrivateUser(SplashActivity.this, loginParser.getIs_private());
                        AppSharedPreferences.setPushNotificationStatus(SplashActivity.this, loginParser.getPush_notification());
                        AppSharedPreferences.setBadgeCount(SplashActivity.this, loginParser.getTotal_unread_count());
                        AppSharedPreferences.setAmazonCode(SplashActivity.this, loginParser.getCode());
                        AppSharedPreferences.setAmazonCodeAmount(SplashActivity.this, loginParser.getCode_amount());
                        AppSharedPreferences.setUserStuff(SplashActivity.this, loginParser.getUser_stuff());
                        AppSharedPreferences.setRewardUsed(SplashActivity.this, loginParser.getReward_used());

                        // A Facebook login stores the Facebook id for the next launch; an e-mail
                        // login stores the password, which the next launch's auto-login reads
                        // back.
                        if (userDetails.isFetchedFromFB()) {
                            AppSharedPreferences.setIsFacebookLogin(SplashActivity.this, true);
                            AppSharedPreferences.setFacebookId(SplashActivity.this, userDetails.getProfileId());
                        } else {
                            AppSharedPreferences.setIsFacebookLogin(SplashActivity.this, false);
                            AppSharedPreferences.setPassword(SplashActivity.this, userDetails.getPassword());
                        }

                        PrintLog.debug("TAG", "setBirthDate    Splash infrqncyTaskAutoLogin IF1: " + loginParser.getBirth_date());

                        // Users who have already viewed the tutorial go straight to MainActivity
                        // and the others see the tutorial first; both intents carry the content
                        // and set isSignedUp to false.
                        if (AppSharedPreferences.getIsViewedTutorialScreen(SplashActivity.this)) {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            intent.putExtra("STATIC_CONTENT", staticContentParser);
                            intent.putExtra("isSignedUp", false);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(SplashActivity.this, TutorialViewPagerActivity.class);
                            intent.putExtra("STATIC_CONTENT", staticContentParser);
                            intent.putExtra("isSignedUp", false);
                            startActivity(intent);
                        }


                        // Finishing removes the splash screen from the back stack, so pressing
                        // Back on the next screen does not return here.
                        finish();
                    }
                    // Status "0" clears the stored profile, so the next launch finds a blank
                    // access token and opens the welcome screen. Any status other than "0" or "1"
                    // matches neither check and leaves the splash screen open.
                    if (loginParser.getStatus_code().equalsIgnoreCase("0")) {
                        AppSharedPreferences.setLoggedIn(SplashActivity.this, false);
                        // A rejected Facebook login moves on to sign-up, passing userDetails with
                        // the Facebook id and e-mail along with the content.
                        if (userDetails.isFetchedFromFB()) {
                            AppSharedPreferences.setAccessToken(SplashActivity.this, "");
                            AppSharedPreferences.setUserId(SplashActivity.this, "");
                            AppSharedPreferences.setFirstName(SplashActivity.this, "");
                            AppSharedPreferences.setLastName(SplashActivity.this, "");
                            AppSharedPreferences.setProfileImage(SplashActivity.this, "");
                            AppSharedPreferences.setGender(SplashActivity.this, "");
                            AppSharedPreferences.setBirthDate(SplashActivity.this, "");
                            AppSharedPreferences.setEmail(SplashActivity.this, "");
                            AppSharedPreferences.setIsShare(SplashActivity.this, "");
                            AppSharedPreferences.setIsFacebookShare(SplashActivity.this, "");
                            AppSharedPreferences.setIsPrivateUser(SplashActivity.this, "");
                            AppSharedPreferences.setIsFacebookLogin(SplashActivity.this, false);
                            AppSharedPreferences.setFacebookId(SplashActivity.this, "");
                            AppSharedPreferences.setPushNotificationStatus(SplashActivity.this, "");
                            AppSharedPreferences.setIsFacebookLogin(SplashActivity.this, false);
                            AppSharedPreferences.setLoggedIn(SplashActivity.this, false);
                            AppSharedPreferences.setFacebookId(SplashActivity.this, "");
                            AppSharedPreferences.setBadgeCount(SplashActivity.this, "");
                            AppSharedPreferences.setAmazonCode(SplashActivity.this, "");
                            AppSharedPreferences.setAmazonCodeAmount(SplashActivity.this, "");
                            AppSharedPreferences.setUserStuff(SplashActivity.this, "");
                            AppSharedPreferences.setRewardUsed(SplashActivity.this, "");
                            PrintLog.debug("TAG", "setBirthDate    Splash      infrqncyTaskAutoLogin IF2: " + loginParser.getBirth_date());

                            Intent intent = new Intent(SplashActivity.this, SignUpPageOneActivity.class);
                            intent.putExtra("USER_DETAILS", userDetails);
                            intent.putExtra("STATIC_CONTENT", staticContentParser);
                            startActivity(intent);
                            finish();
                        } else {
                            // A rejected e-mail login clears the same profile values, then opens
                            // the welcome screen.
                            AppSharedPreferences.setAccessToken(SplashActivity.this, "");
                            AppSharedPreferences.setUserId(SplashActivity.this, "");
                            AppSharedPreferences.setFirstName(SplashActivity.this, "");
                            AppSharedPreferences.setLastName(SplashActivity.this, "");
                            AppSharedPreferences.setProfileImage(SplashActivity.this, "");
                            AppSharedPreferences.setGender(SplashActivity.this, "");
                            AppSharedPreferences.setBirthDate(SplashActivity.this, "");
                            AppSharedPreferences.setEmail(SplashActivity.this, "");
                            AppSharedPreferences.setIsShare(SplashActivity.this, "");
                            AppSharedPreferences.setIsFacebookShare(SplashActivity.this, "");
                            AppSharedPreferences.setIsPrivateUser(SplashActivity.this, "");
                            AppSharedPreferences.setPushNotificationStatus(SplashActivity.this, "");
                            AppSharedPreferences.setIsFacebookLogin(SplashActivity.this, false);
                            AppSharedPreferences.setLoggedIn(SplashActivity.this, false);
                            AppSharedPreferences.setFacebookId(SplashActivity.this, "");
                            AppSharedPreferences.setBadgeCount(SplashActivity.this, "");
                            AppSharedPreferences.setAmazonCode(SplashActivity.this, "");
                            AppSharedPreferences.setAmazonCodeAmount(SplashActivity.this, "");
                            AppSharedPreferences.setUserStuff(SplashActivity.this, "");
                            AppSharedPreferences.setRewardUsed(SplashActivity.this, "");
                            PrintLog.debug("TAG", "setBirthDate    Splash      infrqncyTaskAutoLogin IF3: " + loginParser.getBirth_date());
                            Intent intent = new Intent(SplashActivity.this, WelcomeActivity1.class);
                            intent.putExtra("STATIC_CONTENT", staticContentParser);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable e) {
                // A failed login request shows an alert whose OK button closes the splash screen,
                // as long as the activity is still alive.
                if (!SplashActivity.this.isFinishing()) {
                    AlertDialogSelector.OpenSingleAlertSelector(SplashActivity.this, getString(R.string.app_name), "Problem in Connecting to server", getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
                        @Override
                        public void onOptionSelected() {
                            finish();
                        }
                    });
                }
            }
        });
    }
}
