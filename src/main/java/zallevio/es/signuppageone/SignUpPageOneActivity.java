/*
 * Shows SignUpPageOneFragment in a content frame under a custom action bar whose left button hides
 * the soft keyboard and finishes the activity. onCreate first publishes the instance in the static
 * signUpPageOneActivity, then sets up the action bar and adds LeftMenuFragment behind the content
 * only on a fresh start. It then restores or creates the content fragment, and last registers
 * finishClass for the close_all_activities local broadcast. onDestroy stops the dialog helpers
 * that onStart builds, clears the static reference if it still points here, and unregisters the
 * receiver.
 */
package zallevio.es.signuppageone;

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

public class SignUpPageOneActivity extends BaseSlidingFragmentActivity {
    
    /**
     * Assigned only on a fresh start; after recreation it stays null while the fragment manager
     * restores the menu fragment added earlier.
     */
    protected LeftMenuFragment mFrag;
    private Fragment mContent;
    /**
     * Assigned in onCreate, so it points at the most recently created instance. A recreated
     * activity overwrites it, and onDestroy clears it while it still points at that instance.
     */
    public static Activity signUpPageOneActivity = null;
    private UIAlertDialog uiAlertDialog;
    private UIProgressLoading uiProgressLoading;
    private LinearLayout lnrImgMenu, lnrImgSearch;
    private ImageButtonSelectable imgMenu;
    private ImageView imgSearch;
    private TextViewFonted txtTitle;
    
    @Override
    protected void onStart() {
        super.onStart();
        
        uiAlertDialog = new UIAlertDialog();
        uiAlertDialog.init(this);
        uiProgressLoading = new UIProgressLoading();
        uiProgressLoading.init(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiAlertDialog.stop();
        uiProgressLoading.stop();
        // For example, if instance A is created and then instance B, the field points at B.
        // Destroying A leaves it on B, and only B's onDestroy sets it to null.
        if (signUpPageOneActivity == this) {
            signUpPageOneActivity = null;
        }
        
        if (finishClass != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(finishClass);
            } catch (Exception e) {
                PrintLog.debug("TAG", "NETWORKS onDestroy    Exception: " + e.toString());
            }
        }
    }
    
    // Closes this screen when the app broadcasts that all activities should finish
    private BroadcastReceiver finishClass = new BroadcastReceiver() {
        // Needs lnrImgMenu for the window token; onCreate sets it before registering this
        // receiver.
        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.debug("TAG", "finishedClass");
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(lnrImgMenu.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            finish();
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signUpPageOneActivity = this;
        getSlidingMenu().setSlidingEnabled(false);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Replaces all display option bits at once, so the home-as-up flag set just before is not
        // kept and only the custom view is shown.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
        
        getSupportActionBar().setCustomView(R.layout.app_action_bar);
        Toolbar parent =(Toolbar) getSupportActionBar().getCustomView().getParent();
        parent.setContentInsetsAbsolute(13,13);
        
        lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
        lnrImgSearch = (LinearLayout) findViewById(R.id.lnr_img_search);
        imgMenu = (ImageButtonSelectable) findViewById(R.id.imgMenu);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);
        
        setBehindContentView(R.layout.sliding_menu_menu_frame);
        // The menu fragment is added only on a fresh start; after recreation the fragment manager
        // brings back the one added earlier.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            mFrag = new LeftMenuFragment();
            t.replace(R.id.menu_frame, mFrag);
            t.commitAllowingStateLoss();
            
        }
        if (savedInstanceState != null)
            mContent = this.getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        
        // A new SignUpPageOneFragment is used when there is no saved state or nothing was stored
        // under "mContent".
        if (mContent == null)
            mContent = new SignUpPageOneFragment();
        
        setContentView(R.layout.sliding_menu_content_frame);
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved, at the
        // cost that this change may not survive a restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commitAllowingStateLoss();
        
        txtTitle.setText(getResources().getString(R.string.title_sign_up));
        
        lnrImgSearch.setVisibility(View.INVISIBLE);
        imgMenu.setBackgroundResource(R.drawable.back);
        lnrImgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(lnrImgMenu.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
            }
        });
        lnrImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Only on API 21 and later, lnrImgMenu sets a flag asking for layout as if the navigation
        // bar were hidden; older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lnrImgMenu.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(finishClass, new IntentFilter("close_all_activities"));
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mContent is saved on every save, so a screen recreated again keeps its content.
        if (outState != null && mContent != null)
            this.getSupportFragmentManager().putFragment(outState, "mContent", mContent);
    }
    
    /**
     * Recording the fragment in mContent lets onSaveInstanceState save it; showContent brings the
     * content to the front if the menu frame was showing.
     */
    public void switchContent(Fragment fragment) {
        mContent = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        getSlidingMenu().showContent();
    }
    
    /**
     * Takes a String, so it overloads Activity.setTitle(CharSequence) rather than overriding it. A
     * String argument such as setTitle("Sign up") writes the custom txtTitle.
     */
    public void setTitle(String msg) {
        txtTitle.setText(msg);
    }
    
    /**
     * This class passes nothing on to its content fragment itself; any delivery is left to the
     * superclass, unlike ShareRePostSlidingActivity, which forwards results to its
     * ShareRePostFragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
