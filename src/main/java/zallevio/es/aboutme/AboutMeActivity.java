/*
 * Shows another user's profile and lets the viewer follow or unfollow, message or block that user.
 * The user id and a profile record come from the launching intent, or from a later intent that
 * reuses this screen, and each time they trigger a GET that fills in the picture, name, decoded
 * profile text and follow label. Each follow or block request is a POST with the access token, and
 * on success it sends local broadcasts so other screens refresh their lists. Two local broadcasts
 * close this screen and a third reloads it, and these receivers stay registered until onDestroy.
 */
package zallevio.es.aboutme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.imageview.ImageButtonSelectable;
import project.library.ui.imageview.RoundedImageView;
import project.library.ui.progressbar.UIProgressLoading;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.activities.BaseActivity;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.Capitalize;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PAsyncHttpResponseHandler;
import zallevio.es.base.utils.PlatformRequestParams;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.compose.ComposeDataModel;
import zallevio.es.compose.ComposeFragmentActivity;
import zallevio.es.constants.AppConstants;
import zallevio.es.parser.BlockUnBlockParser;
import zallevio.es.parser.FollowUnFollowParser;
import zallevio.es.postuserdetails.PostUserDetailActivity;
import zallevio.es.postuserdetails.PostUserDetailAdapter;
import zallevio.es.postuserdetails.PostUserDetailData;
import zallevio.es.postuserdetails.PostUserDetailParser;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.unreadcount.UnReadCount;
import zallevio.es.userdetail.UserDetailParser;

/**
 * Holds all views and request state for the screen, and runs every network callback on this
 * instance. postUserDetailData is read by the follow, message, block and image click handlers.
 */
public class AboutMeActivity extends BaseActivity {

    private LinearLayout topLayout;
    /**
     * AsyncHttpClient
     */
    private AsyncHttpClient asyncHttpClientTabs;

    private TextViewFonted txtTitle, txtFollow, txtMessage, txtBlock;

    private ImageButtonSelectable imgMenu;

    /**
     * LinearLayout
     */
    private LinearLayout lnrMenu;

    /**
     * ProgressBar
     */
    private ProgressBar progressBar, followProgBar, blockProgressBar;

    /**
     * PullToRefreshGridView
     */
    private PullToRefreshGridView mPullRefreshGridView;

    /**
     * GridView
     */
    private GridView mGridView;

    /**
     * ArrayList<PostUserDetailParser.Data>
     */
    private ArrayList<PostUserDetailParser.Data> postUserDetailListData;

    /**
     * PostUserDetailData
     */
    private PostUserDetailData postUserDetailData;

    /**
     * UIProgressLoading
     */
    private UIProgressLoading uiProgressLoading;
    /**
     * UIAlertDialog
     */
    private UIAlertDialog uiAlertDialog;

    /**
     * RoundedImageView
     */
    private RoundedImageView userimage;

    /**
     * TextViewFonted
     */
    private TextViewFonted txtUsername;
    private TextViewFonted txtUserProfile;

    private int category_type = 0;
    private int post_type = -1;
    private int start_count = 0;
    private int total_list_count = 0;
    private int total_fetched_count = 0;

    private int oldSelectedposition = 0;
    /*
    * Gson
    */
    private Gson gson;

    private PostUserDetailAdapter postUserDetailAdapter;

    private boolean isFromCommunity;
    /**
     * Set only from the PostSiteHistoryDetail extra, and read by the menu button to decide whether
     * to set RESULT_OK before finishing.
     */
    private boolean isFromSiteHistory;
    /**
     * Id sent to the user detail request; it is read from PostDetailUserId and replaced by
     * onNewIntent, and the updateAboutMeTabs receiver reuses its current value.
     */
    private String userId;

    private TextViewFonted txtAboutText;
    private View emptyView;
    private TextViewFonted emptyText;
    private TextView txtNoPostFound;

    @Override
    protected void onDestroy() {
        // The dialog helper is stopped before the superclass tears the activity down.
        uiAlertDialog.stop();
        super.onDestroy();

        // Both receivers were registered in setupDefaults, so finishClass is removed under the
        // same check; any exception is logged rather than thrown, so destruction still completes.
        if (updateAboutMeTabs != null) {
            try {
                // finishClass was registered under two filters, and one unregisterReceiver call on
                // LocalBroadcastManager removes every registration of that receiver.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(finishClass);
                LocalBroadcastManager.getInstance(this).unregisterReceiver(updateAboutMeTabs);
            } catch (Exception e) {
                PrintLog.debug("TAG", "AboutMe onDestroy   Exception: " + e.toString());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PrintLog.debug("TAG", "onNewIntent");
        // Repeats the extra handling of setupDefaults for an intent delivered to this existing
        // instance, then reloads the detail for the new user id.
        if (intent.getExtras() != null) {
            userId = intent.getExtras().getString("PostDetailUserId");
            if (intent.hasExtra("PostUserDetailData") && intent.getSerializableExtra("PostUserDetailData") != null) {
                isFromCommunity = intent.getExtras().getBoolean("isFromCommunity");
                postUserDetailData = (PostUserDetailData) intent.getSerializableExtra("PostUserDetailData");

                // The ids are compared ignoring case; when the profile is the signed-in user's
                // own, topLayout is hidden.
                if (postUserDetailData.getUserId().equalsIgnoreCase(AppSharedPreferences.getUserId(AboutMeActivity.this))) {
                    topLayout.setVisibility(View.GONE);
                }
            }
            // If both extras are present, this block runs second, so the site history record wins
            // over the community one.
            if (intent.hasExtra("PostSiteHistoryDetail") && intent.getSerializableExtra("PostSiteHistoryDetail") != null) {
                isFromSiteHistory = intent.getExtras().getBoolean("isFromSiteHistory");
                postUserDetailData = (PostUserDetailData) intent.getSerializableExtra("PostSiteHistoryDetail");
                if (postUserDetailData.getUserId().equalsIgnoreCase(AppSharedPreferences.getUserId(AboutMeActivity.this))) {
                    topLayout.setVisibility(View.GONE);
                }
            }
            PrintLog.debug("TAG", "onNewIntent  AboutMe userId: " + userId);
            // Called only when the new intent has extras; without them the screen keeps the
            // earlier user.
            infrqncyTaskUserDetail(userId);
        }

        PrintLog.debug("TAG", "onNewIntent   AboutMe  -----   userId: " + userId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog helpers are created before anything else so they exist before any request or
        // callback can use them.
        uiProgressLoading = new UIProgressLoading();
        uiProgressLoading.init(this);
        uiAlertDialog = new UIAlertDialog();
        uiAlertDialog.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about_me);
        // Order matters: init finds the views, setupDefaults may hide topLayout and starts the
        // request, and setUpEvents attaches listeners to the views found by init.
        init();
        setupDefaults();
        setUpEvents();

    }

    private void init() {
        txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);
        txtFollow = (TextViewFonted) findViewById(R.id.txtFollow);
        txtMessage = (TextViewFonted) findViewById(R.id.txtMessage);
        txtBlock = (TextViewFonted) findViewById(R.id.txtBlock);
        imgMenu = (ImageButtonSelectable) findViewById(R.id.imgMenu);
        lnrMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
        userimage = (RoundedImageView) findViewById(R.id.image);
        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtUsername = (TextViewFonted) findViewById(R.id.txtUserName);

        followProgBar = (ProgressBar) findViewById(R.id.followProgressBar);
        blockProgressBar = (ProgressBar) findViewById(R.id.blockProgressBar);

        txtUserProfile = (TextViewFonted) findViewById(R.id.txtUserProfile);
        // Starts empty; nothing else in this class adds to it.
        postUserDetailListData = new ArrayList<>();

        // Registers this screen with the analytics tracker under the name "About Me".
        GoogleAnalyticsHelper googleAnalyticsHelper = new GoogleAnalyticsHelper();
        googleAnalyticsHelper.getDefaultTracker(AboutMeActivity.this, "About Me");
    }


    private void setupDefaults() {
        // Both close broadcasts go to the same receiver, which finishes the screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishClass, new IntentFilter("close_all_activities"));
        LocalBroadcastManager.getInstance(this).registerReceiver(finishClass, new IntentFilter("close_all_for_reposts"));
        LocalBroadcastManager.getInstance(this).registerReceiver(updateAboutMeTabs, new IntentFilter("update_about_me_page"));

        // If PostDetailUserId is absent, userId stays null, and String.format in
        // infrqncyTaskUserDetail writes it into the URL as the text null.
        if (getIntent().hasExtra("PostDetailUserId")) {
            userId = getIntent().getExtras().getString("PostDetailUserId");
            PrintLog.debug("TAG", "userId: " + userId);
        }
        // The extra must be present and deserialize to a non-null object before its user id is
        // compared.
        if (getIntent().hasExtra("PostUserDetailData") && getIntent().getSerializableExtra("PostUserDetailData") != null) {
            isFromCommunity = getIntent().getExtras().getBoolean("isFromCommunity");
            postUserDetailData = (PostUserDetailData) getIntent().getSerializableExtra("PostUserDetailData");

            if (postUserDetailData.getUserId().equalsIgnoreCase(AppSharedPreferences.getUserId(AboutMeActivity.this))) {
                topLayout.setVisibility(View.GONE);
            }
        }
        if (getIntent().hasExtra("PostSiteHistoryDetail") && getIntent().getSerializableExtra("PostSiteHistoryDetail") != null) {
            isFromSiteHistory = getIntent().getExtras().getBoolean("isFromSiteHistory");
            postUserDetailData = (PostUserDetailData) getIntent().getSerializableExtra("PostSiteHistoryDetail");

            if (postUserDetailData.getUserId().equalsIgnoreCase(AppSharedPreferences.getUserId(AboutMeActivity.this))) {
                topLayout.setVisibility(View.GONE);
            }
        }
        // The detail request starts right after the extras are read, so the first screen draw
        // shows the layout without user data.
        infrqncyTaskUserDetail(userId);

    }


    /**
     * Builds a GET from the INFRQNCY_USER_DETAIL template and sends user_id both in the path and
     * as a parameter. On status_code "1" it fills the image, name, profile text and follow label;
     * on error_code "1003" it shows the logout alert; any other status leaves the views unchanged.
     */
    private void infrqncyTaskUserDetail(String userId) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

        PlatformRequestParams platformRequestParams = new PlatformRequestParams(this);
        platformRequestParams.put("user_id", userId);


        // String.format puts userId into the template's placeholder, so the template must hold
        // exactly one string placeholder.
        String url = String.format(AppConstants.INFRQNCY_USER_DETAIL, userId);
        LogUtils.WHAT_IS_IN_BACKGROUND("user detail URL: " + url);

        asyncHttpClient.get(url, platformRequestParams, new PAsyncHttpResponseHandler(this) {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtils.WHAT_IS_IN_BACKGROUND("user detail response:" + response);

                Gson gson = new Gson();
                // Gson maps the JSON response onto UserDetailParser; a body that does not parse
                // throws out of this callback.
                UserDetailParser userDetailParser = gson.fromJson(response, UserDetailParser.class);
                if (userDetailParser.getStatus_code().equalsIgnoreCase("1")) {

                    //  User Profile Image
                    try {
                        AQuery aQuery = new AQuery(AboutMeActivity.this);
                        // progressBar is shown while the image loads, and default_user is the
                        // fallback picture; the callback sets the bitmap itself and switches the
                        // view to CENTER_CROP.
                        aQuery.id(userimage).progress(progressBar).image(userDetailParser.getData().getProfile_image(), false, true, 0, R.drawable.default_user, new BitmapAjaxCallback() {
                            @Override
                            public void callback(String url, ImageView imageView, Bitmap bitmap, AjaxStatus status) {
                                imageView.setImageBitmap(bitmap);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        });
                        // If the image URL is null, toString in this log line throws, and the
                        // catch below only logs it.
                        PrintLog.debug("AboutMe Activity", "try: " + userDetailParser.getData().getProfile_image().toString());
                    } catch (Exception e) {
                        PrintLog.debug("AboutMe Activity", "Exception: " + e.toString());
                    }

                    //  User name
                    txtUsername.setText(Capitalize.capitalize(userDetailParser.getData().getFirst_name()) + " " + Capitalize.capitalize(userDetailParser.getData().getLast_name()));

                    // User Profile Details
                    try {
                        // The profile text is accepted only when it is non-null, non-empty and not
                        // the literal text "null"; all three other cases give an empty view.
                        if (userDetailParser.getData().getUser_details() != null && !userDetailParser.getData().getUser_details().equalsIgnoreCase("") && !userDetailParser.getData().getUser_details().equalsIgnoreCase("null")) {
                            // The text arrives Base64 encoded with no line breaks and is read as
                            // UTF-8; for example "SGk=" decodes to the bytes of "Hi". Bad Base64
                            // throws, and the catch clears the view.
                            byte[] data = Base64.decode(userDetailParser.getData().getUser_details(), Base64.NO_WRAP);
                            String userComments = new String(data, "UTF-8");
                            txtUserProfile.setText(userComments);
                        } else {
                            txtUserProfile.setText("");
                        }
                    } catch (Exception e) {
                        PrintLog.debug("TAG", "UserDetail ecxeption: " + e.toString());
                        txtUserProfile.setText("");
                    }


                    //  Follow status

                    if (userDetailParser.getData().getAlready_follow() != null && userDetailParser.getData().getAlready_follow().equalsIgnoreCase("0"))
                        txtFollow.setText("Follow");
                    else
                        txtFollow.setText("Following");

                } else if (userDetailParser.getError_code().equalsIgnoreCase("1003")) {
                    // Error code "1003" leads to showLogoutAlert, which comes from BaseActivity.
                    AboutMeActivity.this.showLogoutAlert();
                }
            }
        });
    }

    private void setUpEvents() {

        //  Follow and Unfollow user
        txtFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click handler here does nothing while there is no internet connection.
                if (ConnectionDetector.isAppConnectedToInternet(AboutMeActivity.this)) {

                    // The button label decides the action: if it matches small_unfollow the
                    // request sends process "2", otherwise "1". After a successful "1" the label
                    // becomes small_unfollow, so the next tap sends "2".
                    if (txtFollow.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.small_unfollow))) {
                        infrqncyTaskFollowUnFollow(postUserDetailData.getUserId(), "2", followProgBar, txtFollow);
                    } else {
                        infrqncyTaskFollowUnFollow(postUserDetailData.getUserId(), "1", followProgBar, txtFollow);
                    }
                }
            }
        });
        //  Message the user
        txtMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isAppConnectedToInternet(AboutMeActivity.this)) {
                    // The message screen opens only when a profile record came with the intent; it
                    // gets that user's id and full name.
                    if (postUserDetailData != null) {
                        ComposeDataModel composeDataModel = new ComposeDataModel();
                        composeDataModel.setUserId(postUserDetailData.getUserId());
                        composeDataModel.setUserName(postUserDetailData.getFullName());

                        Intent composeIntent = new Intent(AboutMeActivity.this, ComposeFragmentActivity.class);
                        composeIntent.putExtra("intent_compose_data", composeDataModel);
                        startActivity(composeIntent);
                    }
                }
            }
        });

        //  Block the user
        txtBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isAppConnectedToInternet(AboutMeActivity.this)) {
                    // Blocking always sends process "1" and goes through a confirmation dialog
                    // first.
                    blockUserDialog(postUserDetailData.getUserId(), "1", blockProgressBar, txtBlock);
                }
            }
        });


        //  Menu Button
        lnrMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromSiteHistory) {
                    // RESULT_OK is set only when the screen was opened from site history.
                    setResult(RESULT_OK);
                }
                // The soft keyboard is hidden before finishing, so it does not stay open over the
                // previous screen.
                InputMethodManager inputManager = (InputMethodManager) AboutMeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(lnrMenu.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                AboutMeActivity.this.finish();
            }
        });

        userimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isAppConnectedToInternet(AboutMeActivity.this)) {

                    // A fresh record carrying only the id, profile text and capitalized full name
                    // is passed on, with isFromCommunity forced to true; 1001 is the request code
                    // this screen gets back.
                    PostUserDetailData postUserDetailDataNew = new PostUserDetailData();
                    postUserDetailDataNew.setUserId(postUserDetailData.getUserId());
                    postUserDetailDataNew.setUserDetails(postUserDetailData.getUserDetails());
                    postUserDetailDataNew.setFullName(Capitalize.capitalize(postUserDetailData.getFullName()));

                    Intent postDetailIntent = new Intent(AboutMeActivity.this, PostUserDetailActivity.class);
                    postDetailIntent.putExtra("PostUserDetailData", postUserDetailDataNew);
                    postDetailIntent.putExtra("PostDetailUserId", postUserDetailData.getUserId());
                    postDetailIntent.putExtra("STATIC_CONTENT", AppConstants.staticContentParser);
                    postDetailIntent.putExtra("isFromCommunity", true);
                    startActivityForResult(postDetailIntent, 1001);
                }
            }
        });


    }

    //  Follow and Unfollow a user
    public void infrqncyTaskFollowUnFollow(String userID, final String followStatus, final ProgressBar progressBar, final TextViewFonted btnFwStatus) {
        // A new client is made for each request, and the parameters are built here with platform
        // and access token added by hand.
        AsyncHttpClient asyncHttpClientFollowUnFollow = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();

        requestParams.put("platform", "android");
        requestParams.put("access_token", AppSharedPreferences.getAccessToken(AboutMeActivity.this));
        requestParams.put("user_id", userID);
        requestParams.put("process", followStatus);

        // The access token is left out of the log
        LogUtils.WHAT_IS_IN_BACKGROUND("user_id=" + userID + "&process=" + followStatus);

        // The progress bar appears in onStart and is hidden again in both onSuccess and onFailure.
        asyncHttpClientFollowUnFollow.post(AppConstants.INFRQNCY_FOLLOW_UNFOLLOW, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    progressBar.setVisibility(View.GONE);
                    // The body is read as UTF-8 before JSON parsing; the catch below covers only
                    // that decoding step.
                    String response = new String(responseBody, "UTF-8");
                    LogUtils.WHAT_IS_IN_BACKGROUND(response);
                    Gson gson = new Gson();
                    final FollowUnFollowParser followUnFollowParser = gson.fromJson(response, FollowUnFollowParser.class);
                    if (followUnFollowParser.getStatus_code().equalsIgnoreCase("1")) {

                        // On success the label is set to the opposite action: process "1" shows
                        // small_unfollow and process "2" shows small_follow.
                        if (followStatus.equalsIgnoreCase("1")) {
                            btnFwStatus.setText(getString(R.string.small_unfollow));
                        } else {
                            btnFwStatus.setText(getString(R.string.small_follow));
                        }

                        // Three local broadcasts ask other screens to refresh their post lists
                        // after the follow state changes.
                        Intent intent = new Intent("update_user_posts");
                        LocalBroadcastManager.getInstance(AboutMeActivity.this).sendBroadcast(intent);
                        Intent networkIntent = new Intent("update_network_posts");
                        LocalBroadcastManager.getInstance(AboutMeActivity.this).sendBroadcast(networkIntent);
                        Intent shareIntent = new Intent("update_search_user_posts");
                        LocalBroadcastManager.getInstance(AboutMeActivity.this).sendBroadcast(shareIntent);

                    } else if (followUnFollowParser.getError_code().equalsIgnoreCase("1003")) {
                        showLogoutAlert();
                    } else {
                        // The server message is shown in a dialog posted 200 ms later on a new
                        // Handler.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                AlertDialogSelector.OpenSingleAlertSelector(AboutMeActivity.this, getString(R.string.app_name), followUnFollowParser.getMessage(), getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
                                    @Override
                                    public void onOptionSelected() {

                                    }
                                });

                            }
                        }, 200);

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                try {
                    // A failure may have no body, which is logged as an empty string.
                    String response = responseBody == null ? "" : new String(responseBody, "UTF-8");
                    LogUtils.WHAT_IS_IN_BACKGROUND(response);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //  Asks for confirmation before blocking the user
    private void blockUserDialog(final String userID, final String blockStatus, final ProgressBar progressBar, final TextViewFonted btnFwStatus) {
        // Only the positive button sends the block request; the negative one just closes the
        // dialog.
        AlertDialogSelector.OpenDoubleAlertSelector(AboutMeActivity.this, getString(R.string.app_name), getString(R.string.alert_block_user), getString(R.string.yes), getString(R.string.no), false, new AlertDialogSelector.OnDoubleSelectorListener() {
            @Override
            public void onPositiveClick() {
                infrqncyTaskBlockUser(userID, blockStatus, progressBar, btnFwStatus);
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }


    //   Blocks the user
    public void infrqncyTaskBlockUser(String userID, final String blockStatus, final ProgressBar progressBar, final TextViewFonted btnFwStatus) {
        // Same request shape as the follow call, but sent to INFRQNCY_BLOCK_UNBLOCK.
        AsyncHttpClient asyncHttpClientFollowUnFollow = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();

        requestParams.put("platform", "android");
        requestParams.put("access_token", AppSharedPreferences.getAccessToken(AboutMeActivity.this));
        requestParams.put("user_id", userID);
        requestParams.put("process", blockStatus);

        // The access token is left out of the log
        LogUtils.WHAT_IS_IN_BACKGROUND("user_id=" + userID + "&process=" + blockStatus);

        asyncHttpClientFollowUnFollow.post(AppConstants.INFRQNCY_BLOCK_UNBLOCK, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The unread count is refreshed after every block request, whether it succeeded or
                // failed.
                UnReadCount.infrqncyTaskUnReadCount(AboutMeActivity.this);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    progressBar.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    LogUtils.WHAT_IS_IN_BACKGROUND(response);
                    Gson gson = new Gson();
                    final BlockUnBlockParser blockUnBlockParser = gson.fromJson(response, BlockUnBlockParser.class);
                    if (blockUnBlockParser.getStatus_code().equalsIgnoreCase("1")) {

                        // The label change may never be seen, because the screen finishes a few
                        // lines below.
                        btnFwStatus.setText("Blocked");

                        // RESULT_BLOCKED_POST_ID is not one of the Activity result constants, so the
                        // caller can tell a block apart from the RESULT_OK set by the menu button.
                        setResult(AppConstants.RESULT_BLOCKED_POST_ID);

                        // finish only schedules the close, so the broadcasts below are still sent
                        // in this callback.
                        AboutMeActivity.this.finish();

                        // close_user_posts is sent here instead of update_user_posts, and the
                        // network and search lists are told to refresh.
                        Intent intent = new Intent("close_user_posts");
                        LocalBroadcastManager.getInstance(AboutMeActivity.this).sendBroadcast(intent);
                        Intent networkIntent = new Intent("update_network_posts");
                        LocalBroadcastManager.getInstance(AboutMeActivity.this).sendBroadcast(networkIntent);
                        Intent shareIntent = new Intent("update_search_user_posts");
                        LocalBroadcastManager.getInstance(AboutMeActivity.this).sendBroadcast(shareIntent);

                    } else if (blockUnBlockParser.getError_code().equalsIgnoreCase("1003")) {
                        showLogoutAlert();
                    } else {
                        // Unlike the follow path, the server message here is shown at once,
                        // without the 200 ms delay.
                        AlertDialogSelector.OpenSingleAlertSelector(AboutMeActivity.this, getString(R.string.app_name), blockUnBlockParser.getMessage(), getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
                            @Override
                            public void onOptionSelected() {

                            }
                        });
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                try {
                    String response = responseBody == null ? "" : new String(responseBody, "UTF-8");
                    LogUtils.WHAT_IS_IN_BACKGROUND(response);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Reloads the user detail when the about-me page has to be updated
     */
    private BroadcastReceiver updateAboutMeTabs = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.debug("TAG", "updateAboutMeTabs");
            // Reloads using the current userId, which may have been changed by onNewIntent since
            // the screen opened.
            infrqncyTaskUserDetail(userId);
        }
    };

    /**
     * FinishClass
     */
    private BroadcastReceiver finishClass = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.debug("TAG", "finishedClass");
            // Triggered by either close_all_activities or close_all_for_reposts.
            finish();
        }
    };

}
