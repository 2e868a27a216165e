package zallevio.es.messagedetails;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

/**
 * Message details screen, built like the login screen. The content defaults to
 * MessageDetailsFragment and is saved and restored under "mContent". The screen finishes on
 * "close_all_activities".
 */
public class MessageDetailActivity extends BaseSlidingFragmentActivity {
    /**
     * A static instance of this class.
     */
    public static Activity messageDetailActivity;
    /**
     * A variable is used to initialise the ui progress loading.
     */
    private UIProgressLoading uiProgressLoading;
    /**
     * A variable is used to initialise the ui alert dialog.
     */
    private UIAlertDialog uiAlertDialog = new UIAlertDialog();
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
    protected LeftMenuFragment mFrag;
    private Fragment mContent;
    /**
     * The linear layouts which hold the menu and search images.
     */
    private LinearLayout lnrImgMenu, lnrImgSearch;

    @Override
    protected void onResume() {
        super.onResume();
        // Only the progress loader is rebuilt on resume. The alert dialog is the one created in
        // onCreate.
        uiProgressLoading = new UIProgressLoading();
        uiProgressLoading.init(MessageDetailActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The helpers are stopped also when the screen finishes, so no dialog outlives it.
        uiAlertDialog.stop();
        uiProgressLoading.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageDetailActivity == this) {
            messageDetailActivity = null;
        }
        // Any exception from unregistering is only logged, so onDestroy always completes.
        if (finishClass != null) {
            try {
                LocalBroadcastManager.getInstance(MessageDetailActivity.this).unregisterReceiver(finishClass);
            } catch (Exception e) {
                PrintLog.debug("TAG", "AboutMe onDestroy   Exception: " + e.toString());
            }
        }
    }

    /**
     * This BroadcastReceiver used to finish the present screen from another class.
     */
    private BroadcastReceiver finishClass = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.debug("TAG", "finishedClass");
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Replaces the instance from the field initializer before init.
        uiAlertDialog = new UIAlertDialog();
        uiAlertDialog.init(MessageDetailActivity.this);
        super.onCreate(savedInstanceState);
        // Points at the most recently created instance of this activity until that one is destroyed.
        messageDetailActivity = MessageDetailActivity.this;
        getSlidingMenu().setSlidingEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
        getSupportActionBar().setCustomView(R.layout.app_action_bar);
        Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
        // These insets are in pixels, so the gap they leave changes with screen density.
        parent.setContentInsetsAbsolute(13, 13);
        lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
        lnrImgSearch = (LinearLayout) findViewById(R.id.lnr_img_search);
        imgMenu = (ImageButtonSelectable) findViewById(R.id.imgMenu);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);
        setBehindContentView(R.layout.sliding_menu_menu_frame);
        // The menu fragment is added only on first creation. After recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            mFrag = new LeftMenuFragment();
            t.replace(R.id.menu_frame, mFrag);
            t.commitAllowingStateLoss();
        }
        // Reads back the fragment stored under "mContent", or falls back to a new details
        // fragment.
        if (savedInstanceState != null) {
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        }
        if (mContent == null) {
            mContent = new MessageDetailsFragment();
        }
        setContentView(R.layout.sliding_menu_content_frame);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commitAllowingStateLoss();
        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(MessageDetailActivity.this).registerReceiver(finishClass, new IntentFilter("close_all_activities"));
        txtTitle.setText(this.getResources().getString(R.string.title_message_details));
        txtTitle.setTextColor(Color.WHITE);
        // GONE removes the search slot and its space from the action bar.
        lnrImgSearch.setVisibility(View.GONE);
        imgMenu.setBackgroundResource(R.drawable.back);
        lnrImgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before finishing.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(lnrImgMenu.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
            }
        });
        lnrImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null && mContent != null) {
            getSupportFragmentManager().putFragment(outState, "mContent", mContent);
        }
    }

    /**
     * Remembers the new fragment so it is saved on recreation, then closes the menu.
     */
    public void switchContent(Fragment fragment) {
        mContent = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        getSlidingMenu().showContent();
    }

    /**
     * This overloads Activity.setTitle(CharSequence) and sets only the custom action bar title.
     */
    public void setTitle(String string) {
        txtTitle.setText(string);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Every result goes to the current content fragment first, then to super. onCreate always
        // leaves mContent non-null.
        this.mContent.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
