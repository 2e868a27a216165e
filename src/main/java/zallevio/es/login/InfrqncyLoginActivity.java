/*
 * Shows the login screen inside a sliding-menu activity whose menu cannot be swiped open, with a
 * custom action bar whose left button acts as back and whose search area is hidden. onCreate
 * builds the action bar, places a LeftMenuFragment behind and a content fragment in front, and
 * registers a local receiver that finishes the screen on "close_all_activities". The content
 * fragment is InfrqncyLoginFragment by default, or one restored from saved state. It is tracked in
 * mContent, so onSaveInstanceState can store it and switchContent can swap it. The alert and
 * progress helpers are stopped in onPause and rebuilt in onResume, and a static field points at
 * the live instance.
 */
package zallevio.es.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.imageview.ImageButtonSelectable;
import project.library.ui.progressbar.UIProgressLoading;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.activities.BaseSlidingFragmentActivity;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.leftmenu.LeftMenuFragment;

public class InfrqncyLoginActivity extends BaseSlidingFragmentActivity {
    /**
     * Menu fragment; it is set only when onCreate runs without saved state and is otherwise left
     * null.
     */
    protected LeftMenuFragment mFrag;
    /**
     * Fragment currently in the content frame; it is saved under "mContent" and read back in
     * onCreate.
     */
    private Fragment mContent;
    private LinearLayout lnrImgMenu, lnrImgSearch;
    /**
     * The image button at the left of the action bar, shown here as a back button.
     */
    private ImageButtonSelectable imgMenu;
    /**
     * The image view used to show the search icon.
     */
    private ImageView imgSearch;
    /**
     * The text view used to set the title.
     */
    private TextViewFonted txtTitle;
    /**
     * A static instance of this class.
     */
    public static Activity infrqncyLoginActivity;
    /**
     * A variable is used to initialise the ui progress loading.
     */
    private UIProgressLoading uiProgressLoading;
    /**
     * A variable is used to initialise the ui alert dialog.
     */
    private UIAlertDialog uiAlertDialog;

    /**
     * Stops both helpers; onResume then replaces them with newly initialised ones, so each pause
     * is followed by a fresh pair.
     */
    @Override
    protected void onPause() {
        super.onPause();
        uiAlertDialog.stop();
        uiProgressLoading.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.uiAlertDialog = new UIAlertDialog();
        this.uiAlertDialog.init(InfrqncyLoginActivity.this);
        this.uiProgressLoading = new UIProgressLoading();
        this.uiProgressLoading.init(InfrqncyLoginActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so destroying an older
        // instance does not drop a newer one.
        if (infrqncyLoginActivity == this) {
            infrqncyLoginActivity = null;
        }
        // Undoes the registration made at the end of onCreate; any failure is only logged.
        if (finishClass != null) {
            try {
                LocalBroadcastManager.getInstance(InfrqncyLoginActivity.this).unregisterReceiver(finishClass);
            } catch (Exception e) {
                PrintLog.debug("TAG", "AboutMe onDestroy   Exception: " + e.toString());
            }
        }
    }

    /**
     * Finishes this screen when the local broadcast "close_all_activities" arrives, so other
     * screens can close it.
     */
    private BroadcastReceiver finishClass = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.debug("TAG", "finishedClass");
            finish();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helpers exist from the start, so onPause has something to stop; onResume later
        // replaces these instances.
        uiAlertDialog = new UIAlertDialog();
        uiAlertDialog.init(InfrqncyLoginActivity.this);
        uiProgressLoading = new UIProgressLoading();
        uiProgressLoading.init(InfrqncyLoginActivity.this);
        super.onCreate(savedInstanceState);
        // Points at the most recently created instance of this activity, until it is destroyed.
        infrqncyLoginActivity = InfrqncyLoginActivity.this;
        // Swiping cannot open the left menu; the left action-bar button is used as back instead.
        getSlidingMenu().setSlidingEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
        getSupportActionBar().setCustomView(R.layout.app_action_bar);
        // The custom view sits in a Toolbar, whose content insets are set to 13 pixels on both
        // sides.
        Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
        parent.setContentInsetsAbsolute(13, 13);
        lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
        lnrImgSearch = (LinearLayout) findViewById(R.id.lnr_img_search);
        imgMenu = (ImageButtonSelectable) findViewById(R.id.imgMenu);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);
        setBehindContentView(R.layout.sliding_menu_menu_frame);
        // The menu fragment is added only on a fresh start; after recreation the fragment manager
        // restores it itself.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            mFrag = new LeftMenuFragment();
            t.replace(R.id.menu_frame, mFrag);
            t.commitAllowingStateLoss();
        }
        if (savedInstanceState != null) {
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        }
        // Example: a first launch has no bundle, so mContent is null and a new
        // InfrqncyLoginFragment is shown; after recreation the stored fragment is reused.
        if (mContent == null) {
            mContent = new InfrqncyLoginFragment();
        }
        setContentView(R.layout.sliding_menu_content_frame);
        // commitAllowingStateLoss lets the commit go through even after state has been saved; the
        // change is lost if the activity is then recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commitAllowingStateLoss();
        txtTitle.setText(this.getResources().getString(R.string.title_login));
        txtTitle.setTextColor(getResources().getColor(R.color.white));
        imgSearch.setVisibility(View.GONE);
        lnrImgSearch.setVisibility(View.INVISIBLE);
        imgMenu.setBackgroundResource(R.drawable.back);
        // Back: hides the soft keyboard tied to this window, then finishes the screen.
        lnrImgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager) InfrqncyLoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(lnrImgMenu.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
            }
        });
        // The layout flag is set only from Lollipop upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lnrImgMenu.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        lnrImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Must stay paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(InfrqncyLoginActivity.this).registerReceiver(finishClass, new IntentFilter("close_all_activities"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current content fragment under the key that onCreate reads it back from.
        if (outState != null && mContent != null) {
            getSupportFragmentManager().putFragment(outState, "mContent", mContent);
        }
    }

    /**
     * Records the new fragment in mContent so it is the one saved, swaps it into the content
     * frame, and closes the menu to show the content.
     */
    public void switchContent(Fragment fragment) {
        mContent = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        getSlidingMenu().showContent();
    }

    /**
     * This overloads Activity.setTitle(CharSequence) and does not override it: calls with a String
     * argument land here and change only the custom title view.
     */
    public void setTitle(String string) {
        txtTitle.setText(string);
    }
}
