/*
 * Shows three lists of users: type 1 (friends), type 2 (following) and type 3 (followers). They
 * are switched by three tab texts and loaded a page at a time from the friends-list endpoint with
 * AsyncHttpClient, with each reply parsed by Gson. Type 1 uses its own pull-to-refresh list with a
 * header and an empty layout, while types 2 and 3 share a second list whose empty view is a plain
 * TextView. The paging counters start, totalCount and fetchedCount are shared by both lists.
 * setSelectedPostText resets them, and infrqncyTaskNetworkFriends advances them. Friend sync takes
 * this path: log in if there is no token, store the own id, collect friend ids in
 * updateFacebookFriends, then post them in infrqncyUpdateFriendsList.
 */
package zallevio.es.network;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.progressbar.UIProgressLoading;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.application.InfrqncyApplication;
import zallevio.es.aws.PushMessageReceiver;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.community.CommunityActivity;
import zallevio.es.constants.AppConstants;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.splash.StaticContentParser;

/**
 * The lint check is silenced because the class has a constructor with an argument; when the
 * framework re-creates the fragment it uses the no-argument constructor, so networkType falls back
 * to its default of 1.
 */
@SuppressLint("ValidFragment")
public class NetworksFragment extends BaseFragment {

    /**
     * Built in code in init and used as the empty view of the second list; for types 2 and 3 its
     * text is replaced by the server's message on each reply.
     */
    private TextView emptyView;
    /**
     * Adapter for the type 1 list; onActivityResult removes blocked rows from it when type 1 is
     * selected.
     */
    private NetworksAdapter mFacebookNetworksAdapter;
    /**
     * Pull-to-refresh wrapper for type 1; mListView is the ListView it wraps, which carries
     * headerView and emptyListView.
     */
    private PullToRefreshListView mPullToRefreshFacebookListView;
    private ListView mListView;
    /**
     * Header row of the type 1 list; tapping it while online asks whether to sync friends again.
     */
    private View headerView;
    /**
     * Empty layout for the type 1 list; it holds fbLayout, which offers the same sync dialog, and
     * noUserFoundTxt, which shows the server's message when a reply has no rows.
     */
    private View emptyListView;
    /**
     * Set true when a login is started because no access token exists, and false when a token was
     * already present.
     */
    boolean isPublishPermissonCalled;
    private UIAlertDialog uiAlertDialog;

    /**
     * Created in onCreateView and fed by onActivityResult, so the login result reaches the
     * callback registered with LoginManager.
     */
    CallbackManager callbackManager;
    private MainActivity mainActivity;
    private UIProgressLoading uiProgressLoading;
    private TextViewFonted txtFacebookFriends;
    private RelativeLayout fbRelativeLayout;
    /**
     * Paging state for whichever list is visible: start is the offset sent with the next request,
     * totalCount the server's total and fetchedCount the rows received so far. All three are reset
     * to 0 on a tab change or refresh.
     */
    private int start = 0, totalCount = 0, fetchedCount = 0;
    /**
     * fbFriendsUserId collects friend ids as one comma-separated string, for example "11,22,33",
     * and is sent as fb_friends_id. Both fields are cleared before each sync so ids do not pile
     * up.
     */
    private String fbFriendsUserId, fbOwnUserId;
    private PullToRefreshListView mPullToRefreshNormalListView;
    private ListView mNormalListView;
    /**
     * 1 selects friends, 2 following and 3 followers; setupDefaults titles any other value as user
     * search, but setSelectedPostText only accepts 1 to 3.
     */
    private int networkType = 1;
    private NetworksAdapter mNormalNetworkAdapter;
    /**
     * Reassigned to a new list on each reset; setFacebookData appends to whichever list is
     * current.
     */
    private ArrayList<NetworkFriendsParser.Data> mFacebookList;
    private ArrayList<NetworkFriendsParser.Data> mNormalList;
    private TextView noUserFoundTxt;
    /**
     * Read from the argument "bundle_is_notified_for_following"; when true, the first selection
     * made through isLoadItems picks type 3 instead of type 1.
     */
    private boolean isFromNotification;
    /**
     * One-shot flag: whichever of updateFBFriends or the sync dialog runs first makes the initial
     * tab selection, and later calls skip it.
     */
    private boolean isLoadItems;
    private View rootView;
    /**
     * Taken from the activity's intent when present and forwarded unchanged to CommunityActivity.
     */
    private StaticContentParser staticContentParser;
    private TextViewFonted txtFollowers;
    private TextViewFonted txtFollowing;
    /**
     * Stops the login callback from starting the friend sync more than once for this fragment
     * instance.
     */
    private boolean isCalledFacebookFrnds;
    /**
     * Row index set from outside through setBlockedPosition and read when a blocked result comes
     * back.
     */
    private int blockedPosition;


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unregisters both local receivers registered in setupDefaults, so a destroyed fragment no
     * longer reacts to the broadcasts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintLog.debug("TAG", "NETWORKS onDestroy");
        if (updateNetworkPosts != null) {
            // Any exception from unregistering is logged and swallowed so destruction still
            // completes.
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateNetworkPosts);
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(closeNetworkPage);
            } catch (Exception e) {
                PrintLog.debug("TAG", "NETWORKS onDestroy    Exception: " + e.toString());
            }
        }
    }

    /**
     * On the "update_network_posts" broadcast, reloads the current type from offset 0 with the
     * progress dialog, because setSelectedPostText with true resets the counters and fetches when
     * online.
     */
    private BroadcastReceiver updateNetworkPosts = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.debug("TAG", "NETWORKS updateNetworkPosts");
            setSelectedPostText(getNetworkType(), true);

        }
    };

    /**
     * On the "close_network_page" broadcast, asks the host activity to go back to its tabs page.
     */
    private BroadcastReceiver closeNetworkPage = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            PrintLog.debug("TAG", "NETWORKS closeNetworkPage");
            mainActivity.callTabsPage();

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.WHAT_IS_IN_BACKGROUND("reqCode =" + requestCode + "resultCode = " + resultCode);
        LogUtils.WHAT_IS_IN_BACKGROUND("blocked =" + blockedPosition);
        // Only REQUEST_POST_USER_DETAIL can remove a row or close the page. RESULT_BLOCKED_POST_ID
        // removes the row at blockedPosition from the adapter of the current type, result 1003
        // goes back to the tabs page, and POST_USER_PRIVATE shows the private user's message.
        if (requestCode == AppConstants.REQUEST_POST_USER_DETAIL) {

            if (resultCode == AppConstants.RESULT_BLOCKED_POST_ID) {

                // Types 2 and 3 share the second adapter, so any type other than 1 removes the row
                // from mNormalNetworkAdapter.
                if (getNetworkType() == 1) {
                    mFacebookNetworksAdapter.removeUser(getBlockedPosition());
                } else {
                    mNormalNetworkAdapter.removeUser(getBlockedPosition());
                }
            }

            if (resultCode == 1003) {
                mainActivity.callTabsPage();
            }

            // The message shown comes from the "privateUserAlert" extra, so the alert needs a
            // non-null result intent.
            if (resultCode == AppConstants.POST_USER_PRIVATE && data != null) {
                AlertDialogSelector.OpenSingleAlertSelector(mainActivity, getString(R.string.app_name), data.getStringExtra("privateUserAlert"),
                        getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
                            @Override
                            public void onOptionSelected() {
                            }
                        });
            }

        }
        // Forwarded for every request code, not only the one handled above, so the login
        // activity's result still reaches the LoginManager callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Used by the framework when it re-creates the fragment; networkType then keeps its default of
     * 1.
     */
    public NetworksFragment() {

    }

    // for the particular network page type to instantiate
    public NetworksFragment(int type) {
        setNetworkType(type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize the SDK before executing any other operations,
        // especially, if you're using Facebook UI elements.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());

        // Must exist before the login callback is registered below and before any onActivityResult
        // forwards to it.
        callbackManager = CallbackManager.Factory.create();
        uiAlertDialog = new UIAlertDialog();
        uiAlertDialog.init(getActivity());
        // Loading dialog shared by the login callback, the list requests and the friend sync; each
        // path stops it only while an activity is still attached.
        uiProgressLoading = new UIProgressLoading();
        uiProgressLoading.init(getActivity());
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the layout's root layout parameters are not applied from the
        // container.
        rootView = inflater.inflate(R.layout.fragment_network, null);
        // Opening this page clears every pending push notification of the app.
        PushMessageReceiver.cancelAllNotification(getActivity());
        // The order matters: init finds the views, setupDefaults registers receivers and may start
        // the first load, and setUpEvents attaches listeners to the views that init found.
        init();
        setupDefaults();
        setUpEvents();

        // After a login, an access token is created and saved in the SDK and we
        // need to register a callback to get the result of that request
        // For that we need to override the FacebookCallback class and implement
        // three methods:
        // The onSuccess(LoginResult)
        // The onCancel()
        // The onError(FacebookException)
        // Now we register the callback to the access token through LoginManager
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A login succeeded, so the loading dialog is shown and the user's own
                        // profile is requested to learn the id.
                        Log.v("Success", "OK");

                        if (getActivity() != null && !getActivity().isFinishing()) {
                            uiProgressLoading.showProgressLoading(getString(R.string.loading));
                        }
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object,
                                                            GraphResponse response) {
                                        try {
                                            // The own id is stored in shared preferences, because
                                            // infrqncyUpdateFriendsList sends it as fb_id.
                                            if (object.has("id")) {
                                                object.getString("id");
                                                AppSharedPreferences.setFacebookId(getActivity(), object.getString("id"));
                                                // The friend sync starts without the "list updated"
                                                // alert, and at most once per fragment even if the
                                                // login succeeds again.
                                                if (!isCalledFacebookFrnds) {
                                                    updateFacebookFriends(false);
                                                    isCalledFacebookFrnds = true;
                                                }
                                            }
                                        } catch (Exception e) {
                                            PrintLog.debug("dialog", "Exception : " + e);
                                            // no sync follows, so nothing else stops the loading shown above
                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                uiProgressLoading.stop();
                                            }
                                        }

                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Several profile fields are requested, but only id is read in the
                        // callback.
                        parameters.putString("fields",
                                "id,name,link,birthday,picture,email,gender");
                        request.setParameters(parameters);
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login stops any loading still shown, when an activity is
                        // attached.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            uiProgressLoading.stop();
                        }

                    }

                    @Override
                    public void onError(FacebookException e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            uiProgressLoading.stop();
                        }
                    }
                });

        return rootView;
    }

    /**
     * To initialize the views
     */
    private void init() {


        // The host must be a MainActivity; the cast throws otherwise, and title, search and tab
        // calls go through it.
        mainActivity = (MainActivity) getActivity();
        // Header and empty layout are inflated on their own and attached to the type 1 list in
        // setupDefaults.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_network_list_header, null);
        emptyListView = getActivity().getLayoutInflater().inflate(R.layout.fragment_network_empty_list, null);
        txtFacebookFriends = (TextViewFonted) rootView.findViewById(R.id.txtFacebookFriends);
        // Looked up inside emptyListView, not rootView, since these views live in the empty
        // layout.
        fbRelativeLayout = (RelativeLayout) emptyListView.findViewById(R.id.fbLayout);
        noUserFoundTxt = (TextView) emptyListView.findViewById(R.id.noUserFoundTxt);
        txtFollowing = (TextViewFonted) rootView.findViewById(R.id.txtFollowing);
        txtFollowers = (TextViewFonted) rootView.findViewById(R.id.txtFollowers);
        mPullToRefreshFacebookListView = (PullToRefreshListView) rootView.findViewById(R.id.facebook_list);
        mPullToRefreshFacebookListView.setShowIndicator(false);
        mPullToRefreshNormalListView = (PullToRefreshListView) rootView.findViewById(R.id.normal_list);
        mPullToRefreshNormalListView.setShowIndicator(false);
        mFacebookList = new ArrayList<>();
        // Both adapters start from the same list instance and get a reference to this fragment;
        // the fourth argument is the network type, 1 or 2.
        mFacebookNetworksAdapter = new NetworksAdapter(getActivity(), mFacebookList, true, 1,this);
        mNormalNetworkAdapter = new NetworksAdapter(getActivity(), mFacebookList, true, 2,this);
        emptyView = new TextView(getActivity());

        // Arguments are optional; without them the page opens on the type given to the
        // constructor.
        if (getArguments() != null) {

            isFromNotification = getArguments().
                    getBoolean("bundle_is_notified_for_following", false);

        }

//        GA Analytics
        GoogleAnalyticsHelper googleAnalyticsHelper = new GoogleAnalyticsHelper();
        // Reports this screen to the analytics tracker under the name "Network".
        googleAnalyticsHelper.getDefaultTracker(mainActivity,"Network");

    }

    /**
     * To setup default values of views
     */
    private void setupDefaults() {
    	
    	/* Register the returning intent */
    	LocalBroadcastManager.getInstance(mainActivity).registerReceiver(updateNetworkPosts,
                new IntentFilter("update_network_posts"));
        
    	// Receivers are registered with mainActivity and removed in onDestroy; local broadcasts
    	// only reach receivers in this app process.
    	LocalBroadcastManager.getInstance(mainActivity).registerReceiver(closeNetworkPage,
                new IntentFilter("close_network_page"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPullToRefreshFacebookListView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            mPullToRefreshNormalListView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }

        // Title by type, for example type 3 gives the followers title; any value outside 1 to 3
        // falls to the search title.
        if (networkType == 1) {
            mainActivity.setTitle(getString(R.string.friends));
        } else if (networkType == 2) {
            mainActivity.setTitle(getString(R.string.following_caps));
        } else if (networkType == 3) {
            mainActivity.setTitle(getString(R.string.followers_caps));
        } else {
            mainActivity.setTitle(getString(R.string.find_users));
        }
        mainActivity.setSearchWithoutFilter();
        mainActivity.restrictRightSwiping();
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.BLACK);
        Typeface font = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/MGS45_0.TTF");
        emptyView.setTypeface(font);

        // Pull only from the top triggers a reload; the next page is loaded by the last-item
        // listener in setUpEvents.
        mPullToRefreshFacebookListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mPullToRefreshFacebookListView.getRefreshableView();
        PrintLog.debug("header", "net setupde:" + mListView.getHeaderViewsCount());
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView after an adapter is set.
        mListView.addHeaderView(headerView);
        PrintLog.debug("header", "net setupde After:" + mListView.getHeaderViewsCount());
        mListView.setEmptyView(emptyListView);
        mListView.setAdapter(mFacebookNetworksAdapter);
        mainActivity.setSearchWithView();

        mPullToRefreshNormalListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mNormalListView = mPullToRefreshNormalListView.getRefreshableView();

        mNormalListView.setAdapter(mNormalNetworkAdapter);
        // The second list shows emptyView, whose text the list request fills with the server
        // message.
        mNormalListView.setEmptyView(emptyView);

        // Starts with the type 1 list visible; setSelectedPostText then switches visibility to the
        // real type and loads its first page when online.
        mPullToRefreshFacebookListView.setVisibility(View.VISIBLE);
        mPullToRefreshNormalListView.setVisibility(View.GONE);
        setSelectedPostText(networkType, true);
        // On the friends tab, a friend sync also runs when online, besides the list load started
        // just above.
        if (ConnectionDetector.isAppConnectedToInternet(mainActivity) && networkType == 1) {
            updateFBFriends();
        }

    }

    /**
     * Update the Facebook friends, logging in first if needed
     */
    private void updateFBFriends() {

        // Resets the counters and tab look for the current type without sending a request.
        setSelectedPostText(networkType, false);
        if (!isLoadItems) {
            isLoadItems = true;
            // First call only: a page opened from a notification switches to followers and loads
            // them.
            if (isFromNotification) {
                setSelectedPostText(3, true);
            } else {
                setSelectedPostText(networkType, false);
            }
        }

        // Cleared so updateFacebookFriends builds a fresh id string; it appends with +=, so old
        // ids would otherwise stay in front.
        fbFriendsUserId = "";
        fbOwnUserId = "";

        mFacebookList = new ArrayList<>();

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // With a token the friends are synced directly; without one a login is started, and its
        // success callback stores the own id and syncs once.
        if (accessToken != null) {
            /** Update FBFriends **/

            updateFacebookFriends(false);
            isPublishPermissonCalled = false;

        } else {
            isPublishPermissonCalled = true;
            LoginManager.getInstance().logInWithReadPermissions(
                    mainActivity,
                    Arrays.asList("public_profile", "user_friends", "user_birthday", "user_about_me", "email"));
        }

    }


    /**
     * Opens CommunityActivity for userId with position -1. STATIC_CONTENT is refreshed from the
     * host intent when present; otherwise the last value kept in the field is sent, which may be
     * null.
     */
    public void postCommunityCall(String userId) {
        if (mainActivity.getIntent().getSerializableExtra("STATIC_CONTENT") != null) {
            staticContentParser = (StaticContentParser) mainActivity.getIntent().
                    getSerializableExtra("STATIC_CONTENT");
        }
        Intent intent = new Intent(mainActivity, CommunityActivity.class);
        intent.putExtra("post_detail_user_id", userId);
        intent.putExtra("STATIC_CONTENT", staticContentParser);
        intent.putExtra("position_post_detail", -1);
        startActivity(intent);
    }

    public void setFacebookData(ArrayList<NetworkFriendsParser.Data> mFacebookData) {
        // Appends each item, in order, to the list mFacebookList points to at the time of the
        // call.
        for (int i = 0; i < mFacebookData.size(); i++) {
            mFacebookList.add(mFacebookData.get(i));
        }

    }

    public void setNormalData(ArrayList<NetworkFriendsParser.Data> mNormalData) {
        // Appends each item, in order, to mNormalList.
        for (int i = 0; i < mNormalData.size(); i++) {
            mNormalList.add(mNormalData.get(i));
        }

    }

    /**
     * To handle events of click action of views
     */
    private void setUpEvents() {


        mPullToRefreshFacebookListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Online, the counters are reset and page 0 is requested with isNew true and no
                // dialog, since the pull indicator already shows the refresh.
                if (ConnectionDetector.isAppConnectedToInternet(mainActivity)) {
                    Log.e("tony", "net available called ");
                    setStart(0);
                    setTotalCount(0);
                    setFetchedCount(0);
                    mFacebookList = new ArrayList<>();
                    infrqncyTaskNetworkFriends(false, true);
                } else {
                    Log.e("tony", "net disable available called ");


                    // Offline, the pull indicator is closed through a Runnable posted to this
                    // thread's queue, so it runs after onRefresh has returned.
                    final Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            mPullToRefreshFacebookListView.onRefreshComplete();
                            mPullToRefreshNormalListView.onRefreshComplete();

                        }
                    });

                }
            }
        });

        mPullToRefreshFacebookListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (ConnectionDetector.isAppConnectedToInternet(mainActivity)) {
                    // A next page is fetched only while rows are still missing. For example, with
                    // total 45 and fetched 40, start is 40 and one more request is sent; once
                    // fetched reaches 45 it stops. Right after a reset both counts are 0, so
                    // nothing pages before the first reply.
                    if (getFetchedCount() < getTotalCount()) {
                        infrqncyTaskNetworkFriends(true, false);
                    }
                }
            }
        });


        mPullToRefreshNormalListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // The counters and list are reset even when offline, unlike the type 1 refresh,
                // which resets only when online.
                setStart(0);
                setTotalCount(0);
                setFetchedCount(0);
                mFacebookList = new ArrayList<>();

                if (ConnectionDetector.isAppConnectedToInternet(mainActivity)) {
                    infrqncyTaskNetworkFriends(false, true);
                } else {

                    final Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            mPullToRefreshFacebookListView.onRefreshComplete();
                            mPullToRefreshNormalListView.onRefreshComplete();

                        }
                    });

                }
            }
        });

        mPullToRefreshNormalListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Same paging rule as the type 1 list; both listeners share the counters because
                // only one list is visible at a time.
                if (ConnectionDetector.isAppConnectedToInternet(mainActivity)) {
                    if (getFetchedCount() < getTotalCount()) {
                        infrqncyTaskNetworkFriends(true, false);
                    }
                }
            }
        });

        /**
         * To update friends list dialog
         */
        headerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Online only; offline, the tap does nothing.
                if (ConnectionDetector.isAppConnectedToInternet(mainActivity)) {
                    updateFriendsListDialog();
                }
            }
        });

        // The same sync dialog is reachable from the empty layout, which appears when the type 1
        // list has no rows.
        fbRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isAppConnectedToInternet(mainActivity)) {
                    updateFriendsListDialog();
                }
            }
        });

        // All three tab texts share one listener that switches by view id.
        txtFacebookFriends.setOnClickListener(onClickListener);
        txtFollowing.setOnClickListener(onClickListener);
        txtFollowers.setOnClickListener(onClickListener);
    }

    /**
     * Fetches one page of the current type, sending the start offset as the paging point.
     * showProgress controls the loading dialog, and isNew is passed through to the adapter's
     * updateFriendsList.
     */
    public void infrqncyTaskNetworkFriends(final boolean showProgress, final boolean isNew) {

        // A new client per call, so several page requests can be in flight and each callback works
        // on the shared fields.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("platform", "android");
        requestParams.put("access_token", AppSharedPreferences.getAccessToken(mainActivity));
        requestParams.put("type", getNetworkType() + "");
        requestParams.put("start", getStart() + "");
        asyncHttpClient.get(AppConstants.INFRQNCY_FRIENDS_LIST, requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog is touched only when it was requested and the fragment is
                        // still added, since the reply can arrive after the user left the page.
                        if (isAdded() && showProgress && mainActivity != null && !mainActivity.isFinishing()) {
                            uiProgressLoading.showProgressLoading("Loading ..");
                        }
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isAdded() && showProgress && mainActivity != null && !mainActivity.isFinishing()) {
                            uiProgressLoading.stop();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            // UTF-8 is a charset every Java runtime supports, so the catch for an
                            // unsupported encoding below does not fire in practice.
                            String response = new String(responseBody, "UTF-8");

                            LogUtils.WHAT_IS_IN_BACKGROUND("response for infrqncyTaskNetworkFriends~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + response);
                            Log.d("ss", "response for infrqncyTaskNetworkFriends~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + response);

                            LogUtils.WHAT_IS_IN_BACKGROUND("size net Ty = " + getNetworkType());
                            Gson mGson = new Gson();
                            NetworkFriendsParser mNetworkFriendsParser = mGson.fromJson(response, NetworkFriendsParser.class);

                            Log.d("ss", "Empty error message~~~~~~~~~~~~~~~~~~~" + mNetworkFriendsParser.getMessage());
                            // Status "1" is success; only then do the paging counters move.
                            if (mNetworkFriendsParser.getStatus_code().equalsIgnoreCase("1")) {

                                // start is set to the new fetched count. For example, 0 fetched
                                // plus 20 listed gives fetched 20, so the next page asks for start
                                // 20.
                                setTotalCount(Integer.parseInt(mNetworkFriendsParser.getTotal_user_count()));
                                setFetchedCount(Integer.parseInt(mNetworkFriendsParser.getListed_user_count()) + getFetchedCount());
                                setStart(getFetchedCount());


                                // Type 1 shows its own list with the empty layout. noUserFoundTxt
                                // is shown with the server message only when the reply has no
                                // rows.
                                if (getNetworkType() == 1) {

                                    mPullToRefreshFacebookListView.setVisibility(View.VISIBLE);
                                    mPullToRefreshNormalListView.setVisibility(View.GONE);
                                    mPullToRefreshFacebookListView.setEmptyView(emptyListView);

                                    // Empty data shows the message row; otherwise the row is
                                    // hidden again, so an earlier empty result does not stay on
                                    // screen.
                                    if (mNetworkFriendsParser.getData().size() == 0) {

                                        noUserFoundTxt.setVisibility(View.VISIBLE);

                                        if (mNetworkFriendsParser.getMessage() != null) {
                                            noUserFoundTxt.setText(mNetworkFriendsParser.getMessage());
                                        }

                                    } else {
                                        noUserFoundTxt.setVisibility(View.GONE);
                                    }
                                    mFacebookNetworksAdapter.updateFriendsList(mNetworkFriendsParser.getData(), true, 1, isNew);


                                } else if (getNetworkType() == 2) {

                                    mPullToRefreshFacebookListView.setVisibility(View.GONE);
                                    mPullToRefreshNormalListView.setVisibility(View.VISIBLE);
                                    mPullToRefreshNormalListView.setEmptyView(emptyView);


                                    if (mNetworkFriendsParser.getMessage() != null) {

                                        emptyView.setText(mNetworkFriendsParser.getMessage());

                                    }

                                    mNormalNetworkAdapter.updateFriendsList(mNetworkFriendsParser.getData(), false, 2, isNew);

                                } else if (getNetworkType() == 3) {

                                    LogUtils.WHAT_IS_IN_BACKGROUND("size net Ty s = " + getNetworkType());
                                    mPullToRefreshFacebookListView.setVisibility(View.GONE);
                                    mPullToRefreshNormalListView.setVisibility(View.VISIBLE);
                                    mPullToRefreshNormalListView.setEmptyView(emptyView);

                                    if (mNetworkFriendsParser.getMessage() != null) {

                                        emptyView.setText(mNetworkFriendsParser.getMessage());

                                    }

                                    mNormalNetworkAdapter.updateFriendsList(mNetworkFriendsParser.getData(), false, 3, isNew);
                                }

                            } else {

                                // Any other status keeps the counters unchanged, so paging does
                                // not advance, but the rows in the reply are still handed to the
                                // adapters as on success.
                                if (isAdded() && showProgress && mainActivity != null && !mainActivity.isFinishing()) {
                                    uiProgressLoading.stop();
                                }
                                // Error code "1003" shows the logout alert instead of updating any
                                // list.
                                if (mNetworkFriendsParser.getError_code().equalsIgnoreCase("1003")) {
                                    showLogoutAlert();
                                } else if (getNetworkType() == 1) {

                                    mPullToRefreshFacebookListView.setVisibility(View.VISIBLE);
                                    mPullToRefreshNormalListView.setVisibility(View.GONE);
                                    mPullToRefreshFacebookListView.setEmptyView(emptyListView);

                                    if (mNetworkFriendsParser.getData().size() == 0) {

                                        noUserFoundTxt.setVisibility(View.VISIBLE);
                                        if (mNetworkFriendsParser.getMessage() != null) {
                                            noUserFoundTxt.setText(mNetworkFriendsParser.getMessage());
                                        }

                                    } else {
                                        noUserFoundTxt.setVisibility(View.GONE);
                                    }
                                    mFacebookNetworksAdapter.updateFriendsList(mNetworkFriendsParser.getData(), true, 1, isNew);


                                } else if (getNetworkType() == 2) {

                                    mPullToRefreshFacebookListView.setVisibility(View.GONE);
                                    mPullToRefreshNormalListView.setVisibility(View.VISIBLE);
                                    mPullToRefreshNormalListView.setEmptyView(emptyView);


                                    if (mNetworkFriendsParser.getMessage() != null) {

                                        emptyView.setText(mNetworkFriendsParser.getMessage());

                                    }

                                    mNormalNetworkAdapter.updateFriendsList(mNetworkFriendsParser.getData(), false, 2, isNew);

                                } else if (getNetworkType() == 3) {

                                    LogUtils.WHAT_IS_IN_BACKGROUND("size net Ty s = " + getNetworkType());
                                    mPullToRefreshFacebookListView.setVisibility(View.GONE);
                                    mPullToRefreshNormalListView.setVisibility(View.VISIBLE);
                                    mPullToRefreshNormalListView.setEmptyView(emptyView);

                                    if (mNetworkFriendsParser.getMessage() != null) {

                                        emptyView.setText(mNetworkFriendsParser.getMessage());

                                    }

                                    mNormalNetworkAdapter.updateFriendsList(mNetworkFriendsParser.getData(), false, 3, isNew);
                                }
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            if (isAdded() && showProgress && mainActivity != null && !mainActivity.isFinishing()) {
                                uiProgressLoading.stop();
                            }

                        }
                        // Both pull indicators are closed whichever list started the request,
                        // because only one is visible at a time.
                        mPullToRefreshFacebookListView.onRefreshComplete();
                        mPullToRefreshNormalListView.onRefreshComplete();

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // On a failed request the lists stay as they were; only the dialog and the
                        // pull indicators are closed.
                        if (isAdded() && showProgress && mainActivity != null && !mainActivity.isFinishing()) {
                            uiProgressLoading.stop();
                        }
                        mPullToRefreshFacebookListView.onRefreshComplete();
                        mPullToRefreshNormalListView.onRefreshComplete();
                    }

                });
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getFetchedCount() {
        return fetchedCount;
    }

    public void setFetchedCount(int fetchedCount) {
        this.fetchedCount = fetchedCount;
    }

    public int getNetworkType() {
        return networkType;
    }

    /**
     * Called from the constructor before any view exists, and again by setSelectedPostText when
     * the tab changes.
     */
    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /**
     * Switches to tab setMode and, when isFromSelection is true and the device is online, loads
     * its first page with the dialog. setMode must be 1, 2 or 3, because the drawable table is
     * indexed with setMode - 1: 2 picks row 1, marking the following tab and greying the other
     * two.
     */
    public void setSelectedPostText(int setMode, boolean isFromSelection) {

        if (setMode == 1) {
            mPullToRefreshFacebookListView.setVisibility(View.VISIBLE);
            mPullToRefreshNormalListView.setVisibility(View.GONE);
        } else {
            mPullToRefreshFacebookListView.setVisibility(View.GONE);
            mPullToRefreshNormalListView.setVisibility(View.VISIBLE);
        }

        // Counters go back to 0 before the type changes, so the next request starts at the first
        // page of the new type.
        setStart(0);
        setTotalCount(0);
        setFetchedCount(0);
        setNetworkType(setMode);

        int selectedDrawables[][] = {
                {R.drawable.pink_rounded_corner_bg_for_tabs,
                        R.drawable.grey_rounded_corner_bg_for_tabs,
                        R.drawable.grey_rounded_corner_bg_for_tabs},
                {R.drawable.grey_rounded_corner_bg_for_tabs,
                        R.drawable.pink_rounded_corner_bg_for_tabs,
                        R.drawable.grey_rounded_corner_bg_for_tabs},
                {R.drawable.grey_rounded_corner_bg_for_tabs,
                        R.drawable.grey_rounded_corner_bg_for_tabs,
                        R.drawable.pink_rounded_corner_bg_for_tabs}
        };
        // All three texts are set to white first; only their backgrounds mark which tab is
        // selected.
        txtFacebookFriends.setTextColor(InfrqncyApplication.getContext().getResources().getColor(R.color.white));
        txtFollowing.setTextColor(InfrqncyApplication.getContext().getResources().getColor(R.color.white));
        txtFollowers.setTextColor(InfrqncyApplication.getContext().getResources().getColor(R.color.white));

        txtFacebookFriends.setBackground(InfrqncyApplication.getContext().getResources().getDrawable(selectedDrawables[setMode - 1][0]));
        txtFollowing.setBackground(InfrqncyApplication.getContext().getResources().getDrawable(selectedDrawables[setMode - 1][1]));
        txtFollowers.setBackground(InfrqncyApplication.getContext().getResources().getDrawable(selectedDrawables[setMode - 1][2]));


        mFacebookList = new ArrayList<>();
        // With false, only visibility, counters and tab look change; updateFBFriends and the sync
        // dialog use this to switch tabs without loading.
        if (ConnectionDetector.isAppConnectedToInternet(mainActivity) && isFromSelection) {
            infrqncyTaskNetworkFriends(true, true);
        }
    }

    /**
     * Update the friend list in frinqncy server
     */
    public void infrqncyUpdateFriendsList(final boolean isNew, final boolean isShowAlert) {

        // Posts the comma-separated friend ids and the stored own id. The reply has the same shape
        // as a list page, so it refreshes the type 1 adapter directly.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("platform", "android");
        requestParams.put("access_token", AppSharedPreferences.getAccessToken(mainActivity));
        requestParams.put("fb_friends_id", fbFriendsUserId);
        requestParams.put("fb_id", AppSharedPreferences.getFacebookId(mainActivity));

        asyncHttpClient.post(AppConstants.INFRQNCY_UPDATE_FACEBOOK_FRIENDS, requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shown on start, so this sync's loading dialog covers the one shown by
                        // updateFacebookFriends.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            uiProgressLoading.
                                    showProgressLoading("Updating Friends List...");
                        }
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // mainActivity, as the user may have left this page while the sync ran
                        if (mainActivity != null && !mainActivity.isFinishing()) {
                            uiProgressLoading.stop();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            String response = new String(responseBody, "UTF-8");
                            LogUtils.WHAT_IS_IN_BACKGROUND(response);
                            Gson mGson = new Gson();
                            NetworkFriendsParser mNetworkFriendsParser = mGson.fromJson(response, NetworkFriendsParser.class);
                            // On success the totals and fetched count are updated from the reply,
                            // but start is not. The rows go to the type 1 adapter whatever tab is
                            // selected, with true as the second argument only when type 1 is
                            // current.
                            if (mNetworkFriendsParser.getStatus_code().equalsIgnoreCase("1")) {
                                setTotalCount(Integer.parseInt(mNetworkFriendsParser.getTotal_user_count()));
                                setFetchedCount(Integer.parseInt(mNetworkFriendsParser.getListed_user_count()) + getFetchedCount());
                                if (getNetworkType() == 1) {

                                    mFacebookNetworksAdapter.updateFriendsList(mNetworkFriendsParser.getData(), true, 1, isNew);
                                } else {
                                    mFacebookNetworksAdapter.updateFriendsList(mNetworkFriendsParser.getData(), false, 1, isNew);
                                }
                                PrintLog.debug("dialog", "your_facebook_friend_list_updated");
                                // The confirmation appears only for a sync started from the
                                // dialog; the automatic sync passes false.
                                if (isShowAlert) {

                                    AlertDialogSelector.OpenSingleAlertSelector(mainActivity, mainActivity.getString(R.string.app_name),
                                            mainActivity.getResources().getString(R.string.your_facebook_friend_list_updated), mainActivity.getResources().getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
                                                @Override
                                                public void onOptionSelected() {
                                                }

                                            });

                                }

                            } else {

                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    uiProgressLoading.stop();
                                }
                                // Error "1003" shows the logout alert, "2003" is only logged,
                                // "1018" shows the server's message, and any other code shows the
                                // "no new friends" text.
                                if (mNetworkFriendsParser.getError_code().equalsIgnoreCase("1003")) {
                                    showLogoutAlert();
                                } else if (mNetworkFriendsParser.getError_code().equalsIgnoreCase("2003")) {
                                    PrintLog.debug("dialog", "Error code:2003");

                                } else if (mNetworkFriendsParser.getError_code().equalsIgnoreCase("1018")) {
                                    PrintLog.debug("dialog", "Error code:1018");
                                    AlertDialogSelector.OpenSingleAlertSelector(mainActivity, mainActivity.getString(R.string.app_name),
                                            mNetworkFriendsParser.getMessage(), mainActivity.getResources().getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
                                                @Override
                                                public void onOptionSelected() {
                                                }

                                            });

                                } else {
                                    PrintLog.debug("dialog", "Error code:ELSE");

                                    AlertDialogSelector.OpenSingleAlertSelector(mainActivity, mainActivity.getString(R.string.app_name),
                                            mainActivity.getResources().getString(R.string.we_did_not_find_any_new_facebook_friends), mainActivity.getResources().getString(R.string.ok),
                                            false, new AlertDialogSelector.OnSingleSelectorListener() {
                                                @Override
                                                public void onOptionSelected() {
                                                }

                                            });
                                }
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Only the type 1 pull indicator is closed, since the synced rows go to
                        // that list.
                        mPullToRefreshFacebookListView.onRefreshComplete();

                    }

                    // Nothing is done on failure; the loading dialog is still closed by onFinish,
                    // which the client calls after both success and failure.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                    }

                });
    }

    /**
     * Ask whether the Facebook friends list should be updated
     */
    private void updateFriendsListDialog() {

        // Asks before syncing; both answers make the first tab selection if none has happened yet.
        AlertDialogSelector.OpenDoubleAlertSelector(mainActivity, getString(R.string.app_name),
                getString(R.string.do_you_want_to_update_facebook_friends), getString(android.R.string.ok),
                getString(android.R.string.cancel), false, new AlertDialogSelector.OnDoubleSelectorListener() {
                    @Override
                    public void onPositiveClick() {
                        // On the first use, a page opened from a notification loads followers;
                        // otherwise friends are loaded.
                        if (!isLoadItems) {
                            isLoadItems = true;
                            if (isFromNotification) {
                                setSelectedPostText(3, true);
                            } else {
                                setSelectedPostText(1, true);
                            }
                        }

                        // Ids are cleared and the page is moved to the friends tab without a
                        // request, since the sync reply fills that list.
                        fbFriendsUserId = "";
                        fbOwnUserId = "";
                        setSelectedPostText(1, false);

                        mFacebookList = new ArrayList<>();

                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        // With a token the sync runs with the confirmation alert. Otherwise a
                        // login starts, and its callback syncs without the alert, at most once per
                        // fragment.
                        if (accessToken != null) {
                            /** Update FBFriends **/

                            updateFacebookFriends(true);
                            isPublishPermissonCalled = false;

                        } else {
                            isPublishPermissonCalled = true;
                            LoginManager.getInstance().logInWithReadPermissions(
                                    mainActivity,
                                    Arrays.asList("public_profile", "user_friends", "user_birthday", "user_about_me", "email"));
                        }

                    }

                    @Override
                    public void onNegativeClick() {
                        // Cancelling still makes the first selection once, so the page is not left
                        // without a loaded tab.
                        if (!isLoadItems) {
                            isLoadItems = true;
                            if (isFromNotification) {
                                setSelectedPostText(3, true);
                            } else {
                                setSelectedPostText(1, true);
                            }
                        }
                    }
                });
    }

    /**
     * Get the list of friends from facebook
     * for the current user
     */
    public void updateFacebookFriends(final boolean showAlert) {

        // Shown before the request; the later sync, or the catch below when reading the reply
        // fails, is what stops it.
        if (getActivity() != null && !getActivity().isFinishing()) {
            uiProgressLoading.showProgressLoading(getString(R.string.loading));
        }


        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Log.v("Acess Token", accessToken + "");


        // Asks the Graph API for the user's friends; the callback turns the returned array into
        // the id string.
        final GraphRequest request = GraphRequest.newMyFriendsRequest(
                accessToken, new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray jsonArray, GraphResponse response) {
                        try {

                            System.out.println("getFriendsData onCompleted : " + "jsonArray " + jsonArray);

                            LogUtils.WHAT_IS_IN_BACKGROUND(" size = " + jsonArray.length());
                            // Builds the ids joined with commas and no trailing comma. For
                            // example, ids 11, 22 and 33 give "11,22," and then "11,22,33" at the
                            // last index; a single friend gives just "11". Name and picture URL
                            // are only logged.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String friendID = jsonArray.getJSONObject(i).getString("id");

                                String friendName = jsonArray.getJSONObject(i).getString(
                                        "name");
                                String friendImage = "http://graph.facebook.com/" + friendID + "/picture";


                                LogUtils.WHAT_IS_IN_BACKGROUND("Friends Id " + friendID);
                                LogUtils.WHAT_IS_IN_BACKGROUND("Friends name " + friendName);
                                LogUtils.WHAT_IS_IN_BACKGROUND("Friends image " + friendImage);

                                JSONObject friend = jsonArray.getJSONObject(i);

                                // Check if only one user exists
                                if (jsonArray.length() == 1) {
                                    fbFriendsUserId = friend.getString("id");

                                }
                                // Check if last user
                                else if (i == (jsonArray.length() - 1)) {

                                    fbFriendsUserId += friend.getString("id");


                                } else {
                                    fbFriendsUserId += friend.getString("id") + ",";


                                }
                            }


                            // The server sync is sent even when the friend list is empty. If an
                            // exception happens while parsing (no array when the request failed),
                            // it is skipped and the loading shown above is stopped.
                            infrqncyUpdateFriendsList(true, showAlert);

                        } catch (Exception e) {

                            e.printStackTrace();
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                uiProgressLoading.stop();
                            }

                        }

                    }
                });

        Bundle parameters = new Bundle();
        // Only id and name are requested, which is all the loop reads.
        parameters.putString("fields", "id, name");
        request.setParameters(parameters);
        request.executeAsync();


    }


    /**
     * Tab taps while online select type 1, 2 or 3 and load its first page with the dialog; offline
     * taps change nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (ConnectionDetector.isAppConnectedToInternet(mainActivity)) {
                if (v.getId() == R.id.txtFacebookFriends) {

                    setSelectedPostText(1, true);

                } else if (v.getId() == R.id.txtFollowing) {

                    setSelectedPostText(2, true);

                } else if (v.getId() == R.id.txtFollowers) {

                    setSelectedPostText(3, true);
                }
            }
        }
    };

    /**
     * Read only by onActivityResult, for the row to remove after a blocked result.
     */
    private int getBlockedPosition() {
        return blockedPosition;
    }

    /**
     * The adapter row index that onActivityResult removes when REQUEST_POST_USER_DETAIL returns
     * RESULT_BLOCKED_POST_ID.
     */
    public void setBlockedPosition(int blockedPosition) {
        this.blockedPosition = blockedPosition;
    }
}
