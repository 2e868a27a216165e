/*
 * Runs the app's main screen: a content fragment in content_frame, a left drawer fragment and a
 * right search panel built on SlidingMenu, plus a custom action bar whose title, search and filter
 * controls the hosted fragments switch through public setters. Push notification data is routed in
 * several places: the launch intent in onCreate, a record stored in the SNS preference in onResume
 * and onNewIntent, and the "com.android.NEW_MESSAGE" broadcast. Each route opens CommunityActivity
 * or swaps in a NetworksFragment or MessageListFragment. The field mContent always names the
 * fragment last put in content_frame and is saved across recreation. Links with the share-redirect
 * scheme either open messages or wipe the stored login and return to the welcome screen. A
 * Facebook login callback is registered at start so login results forwarded from onActivityResult
 * store the user's Facebook id.
 */
package zallevio.es.main;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.imageview.ImageButtonSelectable;
import project.library.ui.progressbar.UIProgressLoading;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.TransparentActivity.DummyActivity;
import zallevio.es.application.InfrqncyApplication;
import zallevio.es.aws.SimpleNotification;
import zallevio.es.base.activities.BaseSlidingFragmentActivity;
import zallevio.es.base.utils.DeviceUtils;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.community.CommunityActivity;
import zallevio.es.constants.AppConstants;
import zallevio.es.leftmenu.LeftMenuFragment;
import zallevio.es.messagelisting.MessageListFragment;
import zallevio.es.network.NetworksFragment;
import zallevio.es.profile.ProfileSettingFragment;
import zallevio.es.search.SearchVideoFragment;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.sharerepost.ShareRePostFragment;
import zallevio.es.splash.StaticContentParser;
import zallevio.es.tabs.TabsFragmentList;
import zallevio.es.tabs.VideoCameraTransparentActivity;
import zallevio.es.tutorial.TutorialViewPagerFragment;
import zallevio.es.welcome.WelcomeActivity1;

/**
 * Implements both profile listeners so that a ProfileSettingFragment can ask this activity to
 * refresh the user data shown in the left drawer after a profile or picture change.
 */
public class MainActivity extends BaseSlidingFragmentActivity implements
        ProfileSettingFragment.ProfileUpdateListener,
        ProfileSettingFragment.ProfilePictureUpdateListener {

    /**
     * Toolbar controls are looked up in onCreate after the custom action bar view is set. The
     * setFilterEnabled, setSearch* and setFilterHide methods only change their visibility and
     * click handling.
     */
    private ImageButtonSelectable imgMenu, imgFilter;
    private static final String TAG = "MainActivity";
    private TextViewFonted txtTitle;
    private ImageView imgSearch;
    private LinearLayout lnrImgSearch, lnrImgMenu;
    /**
     * The fragment currently shown in content_frame. Every switch method and every notification or
     * link branch reassigns it before its replace. onSaveInstanceState stores it under "mContent"
     * so that onCreate can restore it instead of building the default tabs list.
     */
    private Fragment mContent;
    /**
     * Static, so it is shared by every instance. It is set to a new SearchVideoFragment whenever
     * the right panel is built, and cleared whenever other content takes over.
     * removeSearchFragment treats non-null as "a search panel is up".
     */
    private static SearchVideoFragment mSearchVideoFragment;

    /**
     * Created in onCreate before connectWithFb registers the login callback on it.
     * onActivityResult hands it every result, and without that the Facebook callback would never
     * run.
     */
    CallbackManager callbackManager;

    /**
     * Both helpers are initialised in onCreate and stopped in onStop, so they must not be used
     * before onCreate.
     */
    private UIAlertDialog uiAlertDialog;
    private UIProgressLoading uiProgressLoading;
    /**
     * isReceiverRegitered is set by registerReceiver and read by onPause and onDestroy to decide
     * whether to unregister. When isAllowRegsiter is false, messageReceiver ignores exactly one
     * broadcast and then sets it back to true.
     */
    private boolean isReceiverRegitered, isAllowRegsiter;

    /**
     * Static hook assigned in onCreate to this instance's messageNotificationListener, so push
     * handling elsewhere reaches the most recently created MainActivity.
     */
    public static OnMessageNotificationUpdate onMessageNotificationUpdate;

    private SimpleNotification simpleNotification;

    /**
     * Static content passed along to CommunityActivity and VideoCameraTransparentActivity. It is
     * refreshed from any intent or broadcast that carries a "STATIC_CONTENT" extra, and stays null
     * until one does.
     */
    private StaticContentParser staticContentParser;

    /**
     * Screen position of the menu icon, recomputed on every window focus change because view
     * positions are known only after layout.
     */
    private Point menuIconPoint;
    /**
     * Left drawer fragment. It is created on a fresh start, or found again in menu_frame after
     * recreation. Many methods call it without a null check, so it must be set before onResume
     * runs.
     */
    protected LeftMenuFragment mFrag;


    /**
     * The event still reaches the views through super, but the value reported to the system is the
     * gesture detector's result rather than the view hierarchy's.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev);
    }

    /**
     * Built in onCreate with a plain SimpleOnGestureListener. dispatchTouchEvent dereferences it,
     * so it must exist before the first touch arrives.
     */
    private GestureDetector gestureDetector;
    /**
     * Set in onPause when the drawer's selected position is 4, and cleared in onResume only when
     * it is 5. While true, updateMessageFragment will not swap in the message list.
     */
    private boolean isMessageHidden;

    /**
     * If the tabs list is in full screen, back calls its onResume instead of leaving the screen.
     * Every other case first marks the main activity as not visible in the SNS preference and then
     * does the default back handling.
     */
    @Override
    public void onBackPressed() {
        Log.d("MainActivity=>", "OnBackPressed");
        if (mContent instanceof TabsFragmentList) {
            Log.d("Instance", "TabsFragmentList");
            TabsFragmentList tabsFragmentList = (TabsFragmentList) mContent;
            if (tabsFragmentList.fullScreen) {
                tabsFragmentList.onResume();
            } else {
                InfrqncyApplication.getSnsPreference().setMainActivityVisible(false);
                super.onBackPressed();
            }
        } else {
            InfrqncyApplication.getSnsPreference().setMainActivityVisible(false);
            super.onBackPressed();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // A link is handled once the drawer's fragment has its views, which it gets in onStart
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        handleQueryParams(getIntent());
    }

    /**
     * Stops the dialog and progress helpers so they do not outlive the visible activity. Both are
     * created in onCreate, so onStop depends on it having run.
     */
    @Override
    protected void onStop() {
        super.onStop();
        uiAlertDialog.stop();
        uiProgressLoading.stop();
    }

    /**
     * The current content fragment always gets the result first. The fragment actually attached to
     * content_frame is called only when it is a ShareRePostFragment or NetworksFragment and is not
     * the same object as mContent. Facebook's callback manager is called last.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mContent.onActivityResult(requestCode, resultCode, data);

        Log.d("rvg", "Main Act onActResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Finds the fragment really attached to content_frame, which may not be mContent if a
        // replace is still pending or the content was changed elsewhere.
        Fragment f = getSupportFragmentManager().findFragmentById(
                R.id.content_frame);
        if (f instanceof ShareRePostFragment && f != mContent) {
            Log.d("rvg", "ShareRepost");
            f.onActivityResult(requestCode, resultCode, data);
        } else if (f instanceof NetworksFragment && f != mContent) {
            // mContent already had it above; a second hand-off would remove a blocked row twice
            Log.d("rvg", "NetworkFrag");
            f.onActivityResult(requestCode, resultCode, data);
        }

        // A null result is only logged. Execution continues, so the fragments and the callback
        // manager all receive null data.
        if (data == null) {
            Log.v("PROFILE CHANGE ", "You are Cancel to choose image");
        }

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Marks the activity visible, takes any notification left in the SNS preference, and registers
     * the message receiver on every resume. onPause undoes that registration.
     */
    @Override
    protected void onResume() {
        super.onResume();

        InfrqncyApplication.getSnsPreference().setMainActivityVisible(true);

        PrintLog.debug("MainActivity", " onResume InfrqncyApplication.getSnsPreference().isMainActivityVisible(): " +
                InfrqncyApplication.getSnsPreference().isMainActivityVisible());

        LogUtils.WHAT_IS_IN_BACKGROUND("   onResume      isAppBack base = "
                + InfrqncyApplication.isAppBackground);


        LogUtils.WHAT_IS_IN_BACKGROUND("   onResume      getIntent().getSerializableExtra(AppConstants.BUNDLE_NOTIFICATION_ID) = "
                + getIntent().getSerializableExtra("NOTIFICATION_ID"));


        // The drawer position 5 clears the hidden flag set in onPause, so push-driven message
        // refreshes may resume.
        if (mFrag.getSelectedPosition() == 5) {
            isMessageHidden = false;
        }

        // Picks up fresh static content from the launch intent so that a CommunityActivity opened
        // below receives it.
        if (getIntent().getSerializableExtra("STATIC_CONTENT") != null) {
            LogUtils.WHAT_IS_IN_BACKGROUND("notification Received");
            staticContentParser = (StaticContentParser) getIntent().getSerializableExtra("STATIC_CONTENT");
        }

        // The stored notification is read once and then removed, so a later resume, onNewIntent or
        // broadcast does not route the same notification a second time.
        if (InfrqncyApplication.getSnsPreference().getMessageDetail() != null) {
            simpleNotification = InfrqncyApplication.getSnsPreference().getMessageDetail();
            InfrqncyApplication.getSnsPreference().removeSimpleMessageDetail();
            LogUtils.WHAT_IS_IN_BACKGROUND("     onResume     notification Received data "
                    + simpleNotification.toString());

            PrintLog.debug("MainActivity", "    onResume    getIntent().getStringExtra ------ NotificationType: " +
                    getIntent().getStringExtra("NotificationType"));

            // Types "1" and "3" open CommunityActivity for the notification's process id with
            // position -1, on top of the current content, which stays unchanged.
            if (simpleNotification.getType().equalsIgnoreCase("1")
                    || simpleNotification.getType().equalsIgnoreCase("3")) {
                Intent intent = new Intent(this, CommunityActivity.class);
                intent.putExtra("post_detail_user_id",
                        simpleNotification.getProcessId());
                intent.putExtra("STATIC_CONTENT",
                        staticContentParser);
                intent.putExtra("position_post_detail", -1);
                startActivity(intent);

            } else if (simpleNotification.getType().equalsIgnoreCase("4")) {
                LogUtils.WHAT_IS_IN_BACKGROUND("sir u have done a good job");

                mSearchVideoFragment = null;

                mFrag.setSelectedPosition(1, 2);
                mContent = new NetworksFragment(3);
                final Bundle bundle = new Bundle();

                bundle.putBoolean("bundle_is_notified_for_following",
                        true);
                mContent.setArguments(bundle);

                // The content layout is inflated again before the replace. commitAllowingStateLoss
                // lets the commit go ahead even if the state was already saved.
                setContentView(R.layout.sliding_menu_content_frame);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, mContent)
                        .commitAllowingStateLoss();
            } else if (simpleNotification.getType().equalsIgnoreCase("2")) {
                LogUtils.WHAT_IS_IN_BACKGROUND("sir u have done a good job message");

                mSearchVideoFragment = null;
                AppSharedPreferences.setBadgeCount(MainActivity.this, simpleNotification.getUnreadMessage());

                if (getIntent().hasExtra("isSignedUp")) {
                    PrintLog.debug("MainActivity", "onREsume MESSAGE IF");
                    PrintLog.debug("MainActivity", "onREsume getIntent().getBooleanExtra(isSignedUp): " +
                            getIntent().getBooleanExtra("isSignedUp", false));
                    if (!getIntent().getBooleanExtra("isSignedUp", false)) {
                        PrintLog.debug("MainActivity", "onREsume MESSAGE IFFFF ELSE ");

                        mFrag.setSelectedPosition(0, 4);
                        mContent = new MessageListFragment();

                        final Bundle bundleMessages = new Bundle();

                        bundleMessages.putBoolean("bundle_is_notified_for_messages",
                                true);
                        mContent.setArguments(bundleMessages);

                        setContentView(R.layout.sliding_menu_content_frame);
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, mContent).commitAllowingStateLoss();
                    }
                } else {
                    PrintLog.debug("MainActivity", "onREsume MESSAGE Else");

                    mFrag.setSelectedPosition(0, 4);
                    mContent = new MessageListFragment();

                    final Bundle bundleMessages = new Bundle();

                    bundleMessages.putBoolean("bundle_is_notified_for_messages",
                            true);
                    mContent.setArguments(bundleMessages);

                    setContentView(R.layout.sliding_menu_content_frame);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, mContent).commitAllowingStateLoss();
                }
            }
        }

        // Registers the receiver on every resume. Only a launch intent with isSignedUp true sets
        // isAllowRegsiter to false, which makes messageReceiver skip the first broadcast after
        // this resume.
        if (getIntent().hasExtra("isSignedUp")) {
            PrintLog.debug("MainActivity", "onREsume IF");
            PrintLog.debug("MainActivity", "onREsume getIntent().getBooleanExtra(isSignedUp): " +
                    getIntent().getBooleanExtra("isSignedUp", false));
            if (getIntent().getBooleanExtra("isSignedUp", false)) {
                PrintLog.debug("MainActivity", "onREsume IFFFF  ");
                isAllowRegsiter = false;
                registerReceiver();
            } else {
                PrintLog.debug("MainActivity", "onREsume IFFFF ELSE ");
                isAllowRegsiter = true;
                registerReceiver();
            }
        } else {
            PrintLog.debug("MainActivity", "onREsume Else");
            isAllowRegsiter = true;
            registerReceiver();
        }
    }

    /**
     * Undoes the receiver registration from onResume. Any exception from unregistering is caught
     * inside unRegister.
     */
    @Override
    protected void onPause() {
        super.onPause();
        InfrqncyApplication.getSnsPreference().setMainActivityVisible(false);
        PrintLog.debug("MainActivity", "onPause");

        if (isReceiverRegitered) {
            unRegister();
        } else {
            Log.d("MainActivity", "Receiver not registered");
        }

        // Leaving while drawer position 4 is selected marks messages as hidden until onResume sees
        // position 5.
        if (mFrag.getSelectedPosition() == 4) {
            isMessageHidden = true;
        }

    }


    /**
     * Static check that returns true only when the top activity of the most recent task belongs to
     * another package. An empty task list gives false.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unregisters the system message receiver and the local "close_all_activities" receiver. A
     * failure on the local one is logged rather than thrown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        InfrqncyApplication.getSnsPreference().setMainActivityVisible(false);
        if (isReceiverRegitered) {
            unRegister();
        } else {
            Log.d("MainActivity", "Receiver not registered");
        }

        if (finishClass != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(
                        finishClass);
            } catch (Exception e) {
                PrintLog.debug("TAG", "AboutMe onDestroy   Exception: "
                        + e.toString());
            }
        }
    }

    /**
     * Records the menu icon's on-screen position. getLocationOnScreen fills location[0] with x and
     * location[1] with y.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e("on window focus", "on window focus change ----------- hasFocus: " + hasFocus + " ------- hasWindowFocus: " + hasWindowFocus());
        if (imgMenu != null) {
            int[] location = new int[2];
            imgMenu.getLocationOnScreen(location);
            menuIconPoint = new Point();
            menuIconPoint.x = location[0];
            menuIconPoint.y = location[1];
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Facebook read permission names held as a fixed-size list from Arrays.asList, so adding to or
     * removing from it throws.
     */
    private List<String> permissionNeeds = Arrays.asList("user_photos", "email", "user_birthday", "user_friends");

    /**
     * Order matters here. The listener is published, the helpers are built and the Facebook SDK
     * and callback manager are set up before super.onCreate. Only then are the action bar and
     * sliding menu configured, and the content fragment is chosen before it is committed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        onMessageNotificationUpdate = messageNotificationListener;

        InfrqncyApplication.getSnsPreference().setMainActivityVisible(true);
        PrintLog.debug("MainActivity", "   onCreate   InfrqncyApplication.getSnsPreference().isMainActivityVisible(): " +
                InfrqncyApplication.getSnsPreference().isMainActivityVisible());
        uiAlertDialog = new UIAlertDialog();
        uiAlertDialog.init(this);
        uiProgressLoading = new UIProgressLoading();
        uiProgressLoading = new UIProgressLoading();
        uiProgressLoading.init(this);

        // The SDK is initialised before the CallbackManager is created and before the background
        // task reads Profile.getCurrentProfile.
        FacebookSdk.sdkInitialize(MainActivity.this);
        callbackManager = CallbackManager.Factory.create();
        new connectWithFb().execute();

        // The action bar and sliding menu calls below depend on the base activity having run its
        // onCreate.
        super.onCreate(savedInstanceState);

        getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(
                        R.color.app_theme_color)));
        getSupportActionBar().setCustomView(R.layout.app_action_bar);
        // The next statement casts the custom view's parent to a Toolbar and sets 13 as both its
        // start and end content inset.
        getSupportActionBar().setShowHideAnimationEnabled(false);
        ((Toolbar) getSupportActionBar().getCustomView().getParent())
                .setContentInsetsAbsolute(13, 13);

        gestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener());

        // These ids live in the custom action bar layout inflated just above, which is why the
        // lookups come after setCustomView.
        lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
        lnrImgSearch = (LinearLayout) findViewById(R.id.lnr_img_search);

        imgMenu = (ImageButtonSelectable) findViewById(R.id.imgMenu);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        imgFilter = (ImageButtonSelectable) findViewById(R.id.imgFilter);
        txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);

        // The behind view must be set before menu_frame is used, because the drawer fragment is
        // committed into it or looked up from it next.
        setBehindContentView(R.layout.sliding_menu_menu_frame);
        // On a fresh start a new drawer fragment is committed. After recreation the
        // FragmentManager has already restored it, so it is looked up instead of creating a second
        // instance.
        if (savedInstanceState == null) {
            mSearchVideoFragment = null;
            final FragmentTransaction t = this.getSupportFragmentManager()
                    .beginTransaction();
            mFrag = new LeftMenuFragment();
            t.replace(R.id.menu_frame, mFrag);
            t.commitAllowingStateLoss();
        } else {
            mFrag = (LeftMenuFragment) this.getSupportFragmentManager()
                    .findFragmentById(R.id.menu_frame);
        }

        // Restores the content fragment that onSaveInstanceState stored under "mContent". The
        // result is null if nothing was saved.
        if (savedInstanceState != null) {
            mContent = getSupportFragmentManager().getFragment(
                    savedInstanceState, "mContent");
        }

        // The default content is TabsFragmentList(3) when nothing was restored. A notification
        // extra below may still replace it.
        if (mContent == null) {
            mContent = new TabsFragmentList(3);
        }

        if (getIntent().getSerializableExtra("STATIC_CONTENT") != null) {
            staticContentParser = (StaticContentParser) getIntent().getSerializableExtra("STATIC_CONTENT");
        }

        // The launch intent can carry a SimpleNotification under "NOTIFICATION_ID". Its type is
        // routed as in onResume, except that here only mContent and its arguments are set; the
        // single commit after this block shows whichever fragment was chosen.
        if (getIntent().getSerializableExtra("NOTIFICATION_ID") != null) {


            simpleNotification = (SimpleNotification) getIntent().getSerializableExtra("NOTIFICATION_ID");

            if (simpleNotification.getType().equalsIgnoreCase("1")
                    || simpleNotification.getType().equalsIgnoreCase("3")) {
                Intent intent = new Intent(this, CommunityActivity.class);
                intent.putExtra("post_detail_user_id",
                        simpleNotification.getProcessId());
                intent.putExtra("STATIC_CONTENT",
                        staticContentParser);
                intent.putExtra("position_post_detail", -1);
                startActivity(intent);
            } else if (simpleNotification.getType().equalsIgnoreCase("4")) {
                LogUtils.WHAT_IS_IN_BACKGROUND("    ONCREATE     sir u have done a good job");

                mFrag.setSelectedPosition(1, 2);
                mContent = new NetworksFragment(3);
                final Bundle bundle = new Bundle();

                bundle.putBoolean("bundle_is_notified_for_following",
                        true);
                mContent.setArguments(bundle);

            } else if (simpleNotification.getType().equalsIgnoreCase("2")) {
                LogUtils.WHAT_IS_IN_BACKGROUND("    ONCREATE     sir u have done a good job message");
                // Unlike onResume and onNewIntent, this path opens the message list without
                // checking isSignedUp.
                AppSharedPreferences.setBadgeCount(MainActivity.this, simpleNotification.getUnreadMessage());

                mFrag.setSelectedPosition(0, 4);
                mContent = new MessageListFragment();

                final Bundle bundleMessages = new Bundle();

                bundleMessages.putBoolean("bundle_is_notified_for_messages",
                        true);
                mContent.setArguments(bundleMessages);

            }

        }
        // Cleared here and then reassigned once the right panel gets its own SearchVideoFragment
        // below.
        mSearchVideoFragment = null;
        // Whatever mContent ended up as (restored, default or from a notification) is committed to
        // content_frame in this one transaction.
        setContentView(R.layout.sliding_menu_content_frame);
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, mContent).commitAllowingStateLoss();

        // The right panel is inflated and filled with SearchVideoFragment(false).
        // showSecondaryMenu later rebuilds it with SearchVideoFragment(true).
        getSlidingMenu().setSecondaryMenu(getLayoutInflater().inflate(R.layout.sliding_menu_menu_frame_two, null));
        mSearchVideoFragment = new SearchVideoFragment(false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame_two, mSearchVideoFragment).commitAllowingStateLoss();

        // Shadows, offset and a fade degree of 0.35 are applied. A behind scroll scale of 0 keeps
        // the menus still while the content slides.
        getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
        getSlidingMenu().setShadowDrawable(R.drawable.shadow);
        getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
        getSlidingMenu().setFadeDegree(0.35f);
        getSlidingMenu().setBehindScrollScale(0.0f);
        // This margin touch mode does not last: setupDefaults calls restrictRightSwiping, which
        // sets TOUCHMODE_NONE, so after onCreate the menus open only through code or the menu
        // button.
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);
        getSlidingMenu().setShadowDrawable(R.drawable.shadow);

        // Opening the left menu refreshes the drawer selection. Opening the right menu rebuilds
        // the search panel through showSecondaryMenu.
        getSlidingMenu().setOnOpenListener(onOpenListener);
        getSlidingMenu().setSecondaryOnOpenListner(onSecondaryListener);

        // Hides the soft keyboard before toggling so that it does not stay over the sliding menu.
        // The overridden toggle also stops a playing player.
        lnrImgMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) MainActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(lnrImgMenu.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                toggle();
            }
        });

        // Runs last, once the sliding menu exists, because restrictRightSwiping changes its touch
        // mode.
        setupDefaults();
    }

    /**
     * Marks the tutorial as seen, listens for the local "close_all_activities" broadcast (which
     * handleQueryParams sends when logging out), publishes this instance in
     * AppConstants.mainActivity and disables swiping.
     */
    private void setupDefaults() {

        PrintLog.debug("MainActivity", "setupDefaults: ");

        AppSharedPreferences.setIsViewedTutorialScreen(this, true);
        PrintLog.debug("MainActivity", "******** HAAAAAAAAAAPPPPPPPPPPPY  NEW YEAR ********"
                + MainActivity.class.getSimpleName());

        LocalBroadcastManager.getInstance(this).registerReceiver(finishClass,
                new IntentFilter("close_all_activities"));
        AppConstants.mainActivity = this;

        restrictRightSwiping();
    }


    /**
     * Runs on a worker thread. It stores the id of any Facebook profile that is already current,
     * then registers the login callback on callbackManager. It returns null, and onPostExecute
     * only logs.
     */
    private class connectWithFb extends AsyncTask<Void, Void, String> {


        @Override
        protected String doInBackground(Void... params) {
            Profile profile = Profile.getCurrentProfile();
            if (profile != null) {
                String id = profile.getId();
                AppSharedPreferences.setFacebookId(MainActivity.this, id);
            }
            // The callback fires only for login results forwarded through onActivityResult to
            // callbackManager. On success it requests the user's "me" record.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(final LoginResult loginResults) {


                    PrintLog.debug("FB", "onSuccess");

                    GraphRequest request = GraphRequest.newMeRequest(loginResults.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse responses) {

                            PrintLog.debug("FB", "AccessToken received: " + (loginResults.getAccessToken() != null));

                            PrintLog.debug("FB", "Response code " + responses.toString());

                            if (object != null) {
                                PrintLog.debug("FB", "JSON Object" + object.toString());
                            }

                            // Any exception while reading the id, including one raised when the
                            // response object is null, is caught and ignored, so the stored id
                            // stays unchanged.
                            try {
                                if (object.has("id")) {
                                    AppSharedPreferences.setFacebookId(MainActivity.this, object.getString("id"));
                                }
                            } catch (Exception e) {
                            }

                        }
                    });
                    Bundle parameters = new Bundle();
                    // Fields requested from the Graph "me" call. Only "id" is read from the
                    // response.
                    parameters.putString("fields", "id,name,email,gender, birthday");
                    request.setParameters(parameters);
                    // The request runs asynchronously, so the id is stored some time after
                    // onSuccess returns.
                    request.executeAsync();
                }

                @Override
                public void onCancel() {
                    PrintLog.debug("FB", "facebook login canceled");
                }

                @Override
                public void onError(FacebookException error) {
                    PrintLog.debug("FB", "facebook login failed error");
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            PrintLog.debug("FB", "FB onPostExecute");
        }
    }

    /**
     * Registers the same login callback as connectWithFb, but on the calling thread and without
     * the current-profile lookup.
     */
    private void connectWithFacebookSdk() {

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(final LoginResult loginResults) {


                PrintLog.debug("FB", "onSuccess");


                GraphRequest request = GraphRequest.newMeRequest(loginResults.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse responses) {

                        PrintLog.debug("FB", "AccessToken received: " + (loginResults.getAccessToken() != null));

                        PrintLog.debug("FB", "Response code " + responses.toString());

                        if (object != null) {
                            PrintLog.debug("FB", "JSON Object" + object.toString());
                        }

                        try {
                            if (object.has("id")) {
                                AppSharedPreferences.setFacebookId(MainActivity.this, object.getString("id"));
                            }
                        } catch (Exception e) {
                        }

                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                PrintLog.debug("FB", "facebook login canceled");


            }

            @Override
            public void onError(FacebookException error) {
                PrintLog.debug("FB", "facebook login failed error");

            }
        });


    }


    /**
     * FragmentManager.putFragment throws if the fragment is not currently added, hence the isAdded
     * check. When the fragment is not added, nothing is saved and onCreate falls back to
     * TabsFragmentList(3).
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mContent != null) {
            if (outState != null && mContent.isAdded()) {

                getSupportFragmentManager().putFragment(outState, "mContent",
                        mContent);
            }
        }
    }

    /**
     * Makes the fragment the content and closes any open menu. The action bar is shown, then
     * hidden again for the tutorial pager or the search fragment, matched by simple class name
     * ignoring case.
     */
    public void switchContent(final Fragment fragment) {

        mContent = fragment;

        // Unlike the other switch methods, this clears the search reference even when the new
        // content is itself a SearchVideoFragment.
        mSearchVideoFragment = null;

        getSupportActionBar().show();

        if (fragment.getClass().getSimpleName()
                .equalsIgnoreCase(TutorialViewPagerFragment.class.getSimpleName())) {
            getSupportActionBar().hide();
            getSupportActionBar().setShowHideAnimationEnabled(false);
        } else if (fragment.getClass().getSimpleName().equalsIgnoreCase(
                SearchVideoFragment.class.getSimpleName())) {
            getSupportActionBar().hide();
            getSupportActionBar().setShowHideAnimationEnabled(false);
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment).commitAllowingStateLoss();

        getSlidingMenu().showContent();
    }

    /**
     * Shows the fragment as content with new arguments, where "MyPosts" is true and "kiip_call" is
     * taken from the caller. The action bar is hidden only for the tutorial pager. Any non-search
     * fragment drops the search reference.
     */
    public void switchTabContent(final Fragment fragment, boolean isKiipCall) {
        if (!fragment.getClass().getSimpleName()
                .equalsIgnoreCase(SearchVideoFragment.class.getSimpleName())) {
            mSearchVideoFragment = null;
        }
        if (fragment.getClass().getSimpleName()
                .equalsIgnoreCase(TutorialViewPagerFragment.class.getSimpleName())) {
            getSupportActionBar().hide();
            getSupportActionBar().setShowHideAnimationEnabled(false);
        } else {
            getSupportActionBar().show();
            getSupportActionBar().setShowHideAnimationEnabled(false);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("MyPosts", true);
        bundle.putBoolean("kiip_call", isKiipCall);
        mContent = fragment;
        FragmentTransaction t = getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, fragment);
        // setArguments runs after replace but before commit, while the fragment is not yet
        // attached. Any arguments the caller set earlier are replaced by this bundle.
        fragment.setArguments(bundle);
        t.commitAllowingStateLoss();
        getSlidingMenu().showContent();
    }

    /**
     * Same visibility and search-reference rules as switchTabContent, but it keeps the fragment's
     * own arguments and leaves the sliding menus as they are.
     */
    public void switchContentWithoutSlide(final Fragment fragment) {

        mContent = fragment;
        if (!fragment.getClass().getSimpleName()
                .equalsIgnoreCase(SearchVideoFragment.class.getSimpleName())) {
            mSearchVideoFragment = null;
        }
        if (fragment.getClass().getSimpleName()
                .equalsIgnoreCase(TutorialViewPagerFragment.class.getSimpleName())) {
            getSupportActionBar().hide();
            getSupportActionBar().setShowHideAnimationEnabled(false);
        } else {
            getSupportActionBar().show();
            getSupportActionBar().setShowHideAnimationEnabled(false);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    /**
     * Delegates to the drawer, which redraws its badge. The push hook calls this through
     * messageNotificationListener.
     */
    public void updateMessageCount() {
        mFrag.updateBadgeCount();
    }

    private SlidingMenu.OnOpenListener onOpenListener = new SlidingMenu.OnOpenListener() {
        @Override
        public void onOpen() {
            mFrag.updateListSelection();
        }
    };

    private SlidingMenu.OnSecondaryOpenListener onSecondaryListener = new SlidingMenu.OnSecondaryOpenListener() {
        @Override
        public void onOpen() {
            showSecondaryMenu();
        }
    };

    /**
     * Overload for String. A CharSequence argument goes to the platform's setTitle instead and
     * does not reach the custom title view.
     */
    public void setTitle(String msg) {
        txtTitle.setText(msg);
    }

    /**
     * Turns on margin swiping, shows the filter button and the search icon, and makes the search
     * area open VideoCameraTransparentActivity with the current static content.
     */
    public void setFilterEnabled() {
        getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        imgFilter.setVisibility(View.VISIBLE);
        lnrImgSearch.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
        imgSearch.setBackgroundResource(R.drawable.search_icon);
        lnrImgSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(MainActivity.this, VideoCameraTransparentActivity.class);
                searchIntent.putExtra("STATIC_CONTENT", staticContentParser);
                startActivity(searchIntent);
            }
        });
    }

    /**
     * Does nothing unless a search panel is recorded. Otherwise it removes that panel and shows a
     * new TabsFragmentList() without sliding. switchContentWithoutSlide then clears the reference,
     * because a tabs list is not a SearchVideoFragment.
     */
    public void removeSearchFragment() {
        if (mSearchVideoFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(mSearchVideoFragment)
                    .commitAllowingStateLoss();
            mContent = new TabsFragmentList();
            switchContentWithoutSlide(mContent);

        }
    }

    /**
     * Same as setFilterEnabled but with the filter button gone. The search area still opens
     * VideoCameraTransparentActivity.
     */
    public void setSearchWithoutFilter() {
        getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        imgFilter.setVisibility(View.GONE);
        lnrImgSearch.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
        imgSearch.setBackgroundResource(R.drawable.search_icon);
        lnrImgSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(MainActivity.this, VideoCameraTransparentActivity.class);
                searchIntent.putExtra("STATIC_CONTENT", staticContentParser);
                startActivity(searchIntent);
            }
        });
    }

    /**
     * Shows search without the filter but does not set an icon or a click listener, so whatever
     * setFilterEnabled or setSearchWithoutFilter attached earlier stays in effect.
     */
    public void setSearchWithView() {
        getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        imgFilter.setVisibility(View.GONE);
        lnrImgSearch.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);

    }

    /**
     * Like setSearchWithView but with the filter button visible. The search area's icon and click
     * handling are left unchanged.
     */
    public void setSearchWithFilterView() {
        getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        imgFilter.setVisibility(View.VISIBLE);
        lnrImgSearch.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);

    }

    /**
     * Disables swiping. The search area is INVISIBLE, so it keeps its space in the bar, while the
     * filter button and search icon are GONE.
     */
    public void setFilterHide() {
        getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        imgFilter.setVisibility(View.GONE);
        lnrImgSearch.setVisibility(View.INVISIBLE);
        imgSearch.setVisibility(View.GONE);
    }

    /**
     * Gives fragments direct access to the action bar controls so they can attach their own
     * listeners or state.
     */
    public ImageButtonSelectable getFilterImageView() {
        return imgFilter;
    }

    public ImageView getSearchImageView() {
        return imgSearch;
    }

    public LinearLayout getSearchLinearLayout() {
        return lnrImgSearch;
    }

    /**
     * Both profile callbacks end in the same drawer refresh.
     */
    @Override
    public void onProfileUpdated() {
        mFrag.setUserData();
    }

    @Override
    public void onProfilePictureUpdated() {
        mFrag.setUserData();
    }

    /**
     * Each call inflates the right panel again and puts a new SearchVideoFragment(true) in
     * menu_frame_two before opening it. Any earlier search panel is replaced rather than reused.
     */
    @Override
    public void showSecondaryMenu() {
        getSupportActionBar().show();
        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSlidingMenu().setSecondaryMenu(getLayoutInflater().inflate(R.layout.sliding_menu_menu_frame_two, null));
        mSearchVideoFragment = new SearchVideoFragment(true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame_two, mSearchVideoFragment).commitAllowingStateLoss();
        getSlidingMenu().showSecondaryMenu();

    }

    /**
     * Finishes this activity when the local "close_all_activities" broadcast arrives.
     * handleQueryParams sends it in the logout branch.
     */
    private BroadcastReceiver finishClass = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.debug("TAG", "finishedClass");
            finish();
        }
    };

    /**
     * Registers messageReceiver with the context for the "com.android.NEW_MESSAGE" action and
     * records that registration so onPause and onDestroy know to undo it.
     */
    private void registerReceiver() {

        final IntentFilter inFilter = new IntentFilter(
                "com.android.NEW_MESSAGE");
        registerReceiver(messageReceiver, inFilter);
        isReceiverRegitered = true;
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. Here every
     * exception is caught and only logged.
     */
    private void unRegister() {
        if (messageReceiver != null) {
            try {
                unregisterReceiver(messageReceiver);
                PrintLog.debug("MainActivity", "TRY     e: ");
            } catch (Exception e) {
                PrintLog.debug("MainActivity", "Exception     e: " + e.toString());
            }

        }
    }

    /**
     * When allowed, it routes the notification stored in the SNS preference and removes it from
     * there. Unlike onResume, it switches content in place with switchContentWithoutSlide and
     * without re-inflating the layout. When not allowed, it ignores this one broadcast and allows
     * the next.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.debug("MainActivity", "messageReceiver ----- intent: " + intent +
                    " --- InfrqncyApplication.getSnsPreference().getMessageDetail(): " + InfrqncyApplication.getSnsPreference().getMessageDetail());
            PrintLog.debug("TAG", "messageReceiver isAllowRegsiter: "
                    + isAllowRegsiter);
            if (isAllowRegsiter) {
                getSupportActionBar().show();
                getSupportActionBar().setShowHideAnimationEnabled(false);

                // The broadcast's own static content, when present, replaces the one kept from
                // earlier intents.
                if (intent.getSerializableExtra("STATIC_CONTENT") != null) {
                    LogUtils.WHAT_IS_IN_BACKGROUND("messageReceiver  notification Received");
                    staticContentParser = (StaticContentParser) intent.getSerializableExtra("STATIC_CONTENT");
                }

                if (InfrqncyApplication.getSnsPreference().getMessageDetail() != null) {
                    simpleNotification = InfrqncyApplication.getSnsPreference().getMessageDetail();
                    InfrqncyApplication.getSnsPreference().removeSimpleMessageDetail();
                    LogUtils.WHAT_IS_IN_BACKGROUND("     messageReceiver     notification Received data "
                            + simpleNotification.toString());
                    PrintLog.debug("MainActivity", "    messageReceiver    getIntent().getStringExtra ------ NotificationType: " +
                            intent.getStringExtra("NotificationType"));

                    if (simpleNotification.getType().equalsIgnoreCase("1")
                            || simpleNotification.getType().equalsIgnoreCase("3")) {
                        Intent communityIntent = new Intent(MainActivity.this, CommunityActivity.class);
                        communityIntent.putExtra("post_detail_user_id",
                                simpleNotification.getProcessId());
                        communityIntent.putExtra("STATIC_CONTENT",
                                staticContentParser);
                        communityIntent.putExtra("position_post_detail", -1);
                        startActivity(communityIntent);

                    } else if (simpleNotification.getType().equalsIgnoreCase("4")) {
                        LogUtils.WHAT_IS_IN_BACKGROUND("messageReceiver        sir u have done a good job");

                        mSearchVideoFragment = null;

                        mFrag.setSelectedPosition(1, 2);
                        mContent = new NetworksFragment(3);
                        final Bundle bundle = new Bundle();

                        bundle.putBoolean("bundle_is_notified_for_following",
                                true);
                        mContent.setArguments(bundle);

                        // switchContentWithoutSlide also reassigns mContent to the same fragment
                        // and shows or hides the action bar for it.
                        switchContentWithoutSlide(mContent);
                    } else if (simpleNotification.getType().equalsIgnoreCase("2")) {
                        LogUtils.WHAT_IS_IN_BACKGROUND("messageReceiver   sir u have done a good job message");
                        AppSharedPreferences.setBadgeCount(MainActivity.this, simpleNotification.getUnreadMessage());

                        mSearchVideoFragment = null;
                        mFrag.setSelectedPosition(0, 4);
                        // This message list gets no arguments bundle, unlike the onCreate,
                        // onResume and onNewIntent paths, which set the messages flag to true.
                        mContent = new MessageListFragment();

                        switchContentWithoutSlide(mContent);

                    }
                }
            } else {
                PrintLog.debug("TAG", "messageReceiver isAllowRegsiter else");
                isAllowRegsiter = true;
            }

        }
    };

    /**
     * Published through the static hook in onCreate. One method redraws the drawer badge; the
     * other reloads the message list, but only when messages are not hidden and the drawer reports
     * position 0.
     */
    OnMessageNotificationUpdate messageNotificationListener = new OnMessageNotificationUpdate() {
        @Override
        public void updateMessageCountFromPush() {
            LogUtils.WHAT_IS_IN_BACKGROUND("I am Called Sir");
            updateMessageCount();
        }

        @Override
        public void updateMessageFragment() {
            LogUtils.WHAT_IS_IN_BACKGROUND("sir not a genius.");

            if (!isMessageHidden && mFrag.getSelectedPosition() == 0) {
                mFrag.setSelectedPosition(0, 4);
                mContent = new MessageListFragment();

                switchContentWithoutSlide(mContent);
            }
        }
    };

    /**
     * Method called on receiving a new intent. The new intent is passed to
     * this method instead.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a share link first, then takes any notification stored in the SNS preference,
        // then registers the receiver again. Here the route is chosen from the new intent's
        // "NotificationType" extra rather than from the stored record's type.
        super.onNewIntent(intent);

        PrintLog.debug("MainActivity", "onNewIntent  intent: " + intent);
        PrintLog.debug("MainActivity", "onNewIntent  getIntent().getSerializableExtra(AppConstants.BUNDLE_NOTIFICATION_ID): "
                + intent.getSerializableExtra("NOTIFICATION_ID"));

        getSupportActionBar().show();
        getSupportActionBar().setShowHideAnimationEnabled(false);

        // handleQueryParams may finish this activity in its logout branch. The code below still
        // runs in the same call either way.
        if (intent != null) {
            handleQueryParams(intent);
        }

        if (intent.getSerializableExtra("STATIC_CONTENT") != null) {
            LogUtils.WHAT_IS_IN_BACKGROUND("onNewIntent  notification Received");
            staticContentParser = (StaticContentParser) intent.getSerializableExtra("STATIC_CONTENT");
        }

        if (InfrqncyApplication.getSnsPreference().getMessageDetail() != null) {
            simpleNotification = InfrqncyApplication.getSnsPreference().getMessageDetail();
            InfrqncyApplication.getSnsPreference().removeSimpleMessageDetail();
            LogUtils.WHAT_IS_IN_BACKGROUND("     onNewIntent     notification Received data "
                    + simpleNotification.toString());

            PrintLog.debug("MainActivity", "    onNewIntent    getIntent().getStringExtra ------ NotificationType: " +
                    intent.getStringExtra("NotificationType"));

            // Types "1" and "3" open CommunityActivity with the post id taken from the intent's
            // "NotificationProcessId" extra, not from the stored notification.
            if (intent != null && intent.hasExtra("NotificationType") && ("1".equalsIgnoreCase(intent.getStringExtra("NotificationType"))
                    || "3".equalsIgnoreCase(intent.getStringExtra("NotificationType")))) {
                Intent communityIntent = new Intent(this, CommunityActivity.class);
                communityIntent.putExtra("post_detail_user_id", intent.getStringExtra("NotificationProcessId"));
                communityIntent.putExtra("STATIC_CONTENT",
                        staticContentParser);
                communityIntent.putExtra("position_post_detail", -1);
                startActivity(communityIntent);

            } else if (intent != null && intent.hasExtra("NotificationType") && intent.getStringExtra("NotificationType").equalsIgnoreCase("4")) {
                LogUtils.WHAT_IS_IN_BACKGROUND("onNewIntent        sir u have done a good job");

                mFrag.setSelectedPosition(1, 2);
                mContent = new NetworksFragment(3);
                final Bundle bundle = new Bundle();

                bundle.putBoolean("bundle_is_notified_for_following",
                        true);
                mContent.setArguments(bundle);

                setContentView(R.layout.sliding_menu_content_frame);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, mContent)
                        .commitAllowingStateLoss();
            } else if (intent != null && intent.hasExtra("NotificationType") && intent.getStringExtra("NotificationType").equalsIgnoreCase("2")) {
                LogUtils.WHAT_IS_IN_BACKGROUND("onNewIntent   sir u have done a good job message");
                // The badge count still comes from the stored notification, while the branch was
                // chosen by the intent's type.
                AppSharedPreferences.setBadgeCount(MainActivity.this, simpleNotification.getUnreadMessage());

                // getIntent() still returns the intent that created the activity, because
                // setIntent is never called here, so isSignedUp is read from that launch intent
                // and not from the new one.
                if (getIntent().hasExtra("isSignedUp")) {
                    PrintLog.debug("MainActivity", "onNewIntent IF");
                    PrintLog.debug("MainActivity", "onNewIntent getIntent().getBooleanExtra(isSignedUp): " +
                            getIntent().getBooleanExtra("isSignedUp", false));
                    if (getIntent().getBooleanExtra("isSignedUp", false)) {
                        PrintLog.debug("MainActivity", "onNewIntent MESSAGE IFFFF  ");
                    } else {

                        PrintLog.debug("MainActivity", "onNewIntent MESSAGE IFFFF ELSE ");

                        mFrag.setSelectedPosition(0, 4);
                        mContent = new MessageListFragment();

                        final Bundle bundleMessages = new Bundle();

                        bundleMessages.putBoolean("bundle_is_notified_for_messages",
                                true);
                        mContent.setArguments(bundleMessages);

                        setContentView(R.layout.sliding_menu_content_frame);
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.content_frame, mContent)
                                .commitAllowingStateLoss();

                    }
                } else {
                    PrintLog.debug("MainActivity", "onNewIntent MESSAGE Else");

                    mFrag.setSelectedPosition(0, 4);
                    mContent = new MessageListFragment();

                    final Bundle bundleMessages = new Bundle();

                    bundleMessages.putBoolean("bundle_is_notified_for_messages",
                            true);
                    mContent.setArguments(bundleMessages);

                    setContentView(R.layout.sliding_menu_content_frame);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.content_frame, mContent)
                            .commitAllowingStateLoss();
                }

            }
        }

        // Same receiver rules as onResume. Because isSignedUp comes from the launch intent, a
        // launch with isSignedUp true makes the first broadcast after each new intent be skipped
        // as well.
        if (getIntent().hasExtra("isSignedUp")) {
            PrintLog.debug("MainActivity", "onNewIntent IF");
            PrintLog.debug("MainActivity", "onNewIntent getIntent().getBooleanExtra(isSignedUp): " +
                    getIntent().getBooleanExtra("isSignedUp", false));
            if (getIntent().getBooleanExtra("isSignedUp", false)) {
                PrintLog.debug("MainActivity", "onNewIntent IFFFF  ");
                isAllowRegsiter = false;
                registerReceiver();
            } else {
                PrintLog.debug("MainActivity", "onNewIntent IFFFF ELSE ");
                isAllowRegsiter = true;
                registerReceiver();
            }
        } else {
            PrintLog.debug("MainActivity", "onNewIntent Else");
            isAllowRegsiter = true;
            registerReceiver();
        }


    }

    /**
     * Keeps both menus but turns off touch opening above the content, so only toggle or explicit
     * show calls open them.
     */
    public void restrictRightSwiping() {
        getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    /**
     * Selects drawer entry (0, 1) and redraws the badge, without changing the content.
     */
    public void selectTabsMenuByDefault() {
        mFrag.setSelectedPosition(0, 1);
        mFrag.updateBadgeCount();
    }

    /**
     * Shows the action bar, selects drawer entry (0, 3) and replaces the content with
     * TabsFragmentList(3), whose "isFromNetworkPage" argument is true. Both menus are closed
     * afterwards.
     */
    public void callTabsPage() {
        getSupportActionBar().show();
        getSupportActionBar().setShowHideAnimationEnabled(false);
        mSearchVideoFragment = null;
        mFrag.setSelectedPosition(0, 3);
        mFrag.updateBadgeCount();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromNetworkPage", true);
        mContent = new TabsFragmentList(3);
        FragmentTransaction t = getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, mContent);
        // Arguments are attached between replace and commit, while the new fragment is not yet
        // added.
        mContent.setArguments(bundle);
        t.commitAllowingStateLoss();
        getSlidingMenu().showContent();
    }

    /**
     * Acts only on intents whose data scheme matches the share-redirect string resource; any other
     * intent only shows the action bar. onPostCreate calls it for the launch intent and
     * onNewIntent for later ones.
     */
    private void handleQueryParams(Intent intent) {
        if (intent != null) {
            getSupportActionBar().show();
            getSupportActionBar().setShowHideAnimationEnabled(false);
            Uri uri = intent.getData();
            if (uri != null && uri.getScheme().equalsIgnoreCase(getString(R.string.shares_redirect))) {
                // Keys are looked up by string resources. A missing key yields null, and a null
                // user id never matches the stored id.
                Map<String, String> params = extractParams(uri);

                Log.d("ss", "params on scheme~~~~~~~" + params.toString());
                String type = params.get(getString(R.string.shares_redirect_type));
                String userID = params.get(getString(R.string.shares_redirect_user_id));
                String messageId = params.get(getString(R.string.shares_redirect_message_id));

                Log.d("ss", "preference user id~~~~~~" + AppSharedPreferences.getUserId(this) + "param user id~~~~~~~~" + userID);
                // Only open the messages when the link targets the logged-in user; otherwise log out
                if (AppSharedPreferences.IsLoggedIn(this) && AppSharedPreferences.getUserId(this).equalsIgnoreCase(userID)) {
                    Log.d("ss", "preference user id~~~~~~IF");
                    mSearchVideoFragment = null;
                    mFrag.setSelectedPosition(0, 4);
                    // This message list is opened with the messages flag set to false, unlike the
                    // notification paths. It is committed without re-inflating the layout.
                    mContent = new MessageListFragment();

                    final Bundle bundleMessages = new Bundle();

                    bundleMessages.putBoolean("bundle_is_notified_for_messages",
                            false);
                    mContent.setArguments(bundleMessages);

                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.content_frame, mContent)
                            .commitAllowingStateLoss();
                } else {
                    Log.d("ss", "preference user id~~~~~~ELSE");
                    // Logout clears each stored account, share, reward and Facebook setting to an
                    // empty string or false, so later screens see no logged-in user.
                    AppSharedPreferences.setAccessToken(this, "");
                    AppSharedPreferences.setUserId(this, "");
                    AppSharedPreferences.setFirstName(this, "");
                    AppSharedPreferences.setLastName(this, "");
                    AppSharedPreferences.setProfileImage(this, "");
                    AppSharedPreferences.setGender(this, "");
                    AppSharedPreferences.setBirthDate(this, "");
                    AppSharedPreferences.setEmail(this, "");
                    AppSharedPreferences.setIsShare(this, "");
                    AppSharedPreferences.setIsFacebookShare(this, "");
                    AppSharedPreferences.setIsPrivateUser(this, "");
                    AppSharedPreferences.setIsFacebookLogin(this, false);
                    AppSharedPreferences.setFacebookId(this, "");
                    AppSharedPreferences.setPushNotificationStatus(this, "");
                    AppSharedPreferences.setLoggedIn(this, false);
                    AppSharedPreferences.setBadgeCount(this, "");
                    AppSharedPreferences.setSignUpPopup(this, false);
                    AppSharedPreferences.setAmazonCode(this, "");
                    AppSharedPreferences.setAmazonCodeAmount(this, "");
                    AppSharedPreferences.setUserStuff(this, "");
                    AppSharedPreferences.setRewardUsed(this, "");
                    AppSharedPreferences.setUserDetails(MainActivity.this, "");


                    // Clearing the Facebook SDK's current token ends its session as well.
                    AccessToken.setCurrentAccessToken(null);
                    // Every activity listening for "close_all_activities" finishes, and that
                    // includes this one through finishClass.
                    Intent broadcastIntent = new Intent("close_all_activities");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);

                    Intent welcomeIntent = new Intent(this, WelcomeActivity1.class);

                    welcomeIntent.putExtra("STATIC_CONTENT", AppConstants.staticContentParser);
                    // The welcome screen gets the static content held in AppConstants, not this
                    // activity's copy.
                    startActivity(welcomeIntent);
                    finish();
                }

            }
        }
    }

    /**
     * Takes the text after the last "/", splits it on "&", and maps each key before the first "="
     * to the rest of the pair. Pairs without "=" are dropped, a repeated key keeps its last value,
     * and nothing is URL-decoded. For example, ".../a=1&b=&c" gives {a="1", b=""}.
     */
    private Map<String, String> extractParams(Uri uri) {
        String url = uri.toString();
        Map<String, String> values = new HashMap<String, String>();
        // A URL that ends in "/" gives index equal to its length and therefore an empty map. A "?"
        // in the last segment stays part of the first key, as in "path?a=1", which gives the key
        // "path?a".
        int index = url.lastIndexOf("/") + 1;
        if (index < url.length()) {
            url = url.substring(url.lastIndexOf("/") + 1);
            String pairs[] = url.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                if (idx != -1)
                    values.put(pair.substring(0, idx), (idx + 1 < pair.length() ? pair.substring(idx + 1) : ""));
            }
        }
        return values;
    }

    /**
     * Hides the keyboard, toggles the sliding menu, then calls stopPlayer, so any menu button
     * press also goes through the player check.
     */
    @Override
    public void toggle() {
        DeviceUtils.hideSoftKeyboard(this);
        super.toggle();
        stopPlayer();
    }

    /**
     * Fragments call this to say whether a player view is showing, and stopPlayer reads the flag.
     */
    public void setPlayerReference(boolean isPlayerView) {
        this.isPlayerView = isPlayerView;
    }

    private boolean isPlayerView = false;

    /**
     * Acts only when a player view was reported. It does not touch the player itself; it starts
     * DummyActivity, which pauses this activity and so runs onPause, unregistering the message
     * receiver.
     */
    public void stopPlayer() {
        if (isPlayerView) {
            Intent stopPlayer = new Intent(this, DummyActivity.class);
            startActivity(stopPlayer);
        }
    }


}
