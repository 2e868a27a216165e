/*
 * Shows the site history list inside a sliding-menu activity, with the sliding turned off. The
 * content frame holds a SiteHistoryFragment, which is built from the static content passed in the
 * intent or restored from saved state, while the left menu fragment sits behind it. A custom
 * action bar offers only a back control, which hides the keyboard, reports RESULT_OK and finishes.
 * A local broadcast receiver finishes the screen when a "close_all_activities" broadcast arrives.
 * Alert and progress helpers are created in onStart and stopped in onDestroy.
 */
package zallevio.es.sitehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.progressbar.UIProgressLoading;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.activities.BaseSlidingFragmentActivity;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.leftmenu.LeftMenuFragment;
import zallevio.es.search.SearchVideoFragment;
import zallevio.es.splash.StaticContentParser;

public class SiteHistoryActivity extends BaseSlidingFragmentActivity {

    private SearchVideoFragment mSearchVideoFragment;
    private UIProgressLoading uiProgressLoading;
    private UIAlertDialog uiAlertDialog;
    private Fragment mContent;
    private LeftMenuFragment mFrag;
    private LinearLayout lnrImgSearch, lnrImgMenu;
    private ImageView imgSearch;
    private ImageButton imgMenu;
    private TextViewFonted txtTitle;
    private ListView mPullToRefreshListView;
    private StaticContentParser staticContentParser;
    private List<zallevio.es.profile.SiteHistoryParser.History> siteHistoryArrayList;
    private TextViewFonted txtnoSiteHistory;
    private boolean isLoadingMore;

    /**
     * Registered in onCreate and unregistered in onDestroy; any local broadcast with the
     * "close_all_activities" action finishes this screen.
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


        // New alert and progress helpers are created and bound to this activity on every onStart.
        uiAlertDialog = new UIAlertDialog();
        uiAlertDialog.init(this);
        this.uiProgressLoading = new UIProgressLoading();
        this.uiProgressLoading.init(SiteHistoryActivity.this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The helpers are stopped also when the screen finishes, so no dialog outlives it.
        uiAlertDialog.stop();
        uiProgressLoading.stop();
        if (this.finishClass != null) {
            try {
                // Any failure while unregistering is caught and logged, so the rest of the
                // teardown still runs.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishClass);
            } catch (Exception e) {
                PrintLog.debug("TAG", "NETWORKS onDestroy    Exception: " + e.toString());
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sliding is disabled, so the left menu set as the behind view cannot be dragged open.
        getSlidingMenu().setSlidingEnabled(false);


        //set action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
        getSupportActionBar().setCustomView(R.layout.app_action_bar);
        Toolbar parent =(Toolbar) getSupportActionBar().getCustomView().getParent();
        parent.setContentInsetsAbsolute(13,13);

        lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
        lnrImgSearch = (LinearLayout) findViewById(R.id.lnr_img_search);
        imgMenu = (ImageButton) findViewById(R.id.imgMenu);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);
        setBehindContentView(R.layout.sliding_menu_menu_frame);

        // The extra is cast without any check; if it is missing, null is passed into the fragment.
        staticContentParser = (StaticContentParser) getIntent().getSerializableExtra("STATIC_CONTENT");

        // The left menu fragment is added only on a fresh launch; after a recreation, the fragment
        // manager restores it itself.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            mFrag = new LeftMenuFragment();
            t.replace(R.id.menu_frame, mFrag);
            t.commitAllowingStateLoss();
        }
        // Reads back the fragment that onSaveInstanceState stored under the key "mContent".
        if (savedInstanceState != null) {
            mContent = this.getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        }

        // A new fragment is built only when nothing was restored, so a recreated screen keeps its
        // existing content.
        if (mContent == null) {
            mContent = new SiteHistoryFragment(staticContentParser);
        }

        setContentView(R.layout.sliding_menu_content_frame);
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // though that change can be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent)
                .commitAllowingStateLoss();


        lnrImgSearch.setVisibility(View.INVISIBLE);
        imgMenu.setBackgroundResource(R.drawable.back);

        // The title resource is upper-cased using the default locale.
        txtTitle.setText(getResources().getText(R.string.siteHistory).toString().toUpperCase());

        lnrImgMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(lnrImgMenu.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // RESULT_OK is set before finishing so the calling activity receives it.
                SiteHistoryActivity.this.setResult(RESULT_OK);
                SiteHistoryActivity.this.finish();

            }
        });

        LocalBroadcastManager.getInstance(this).registerReceiver(finishClass, new IntentFilter("close_all_activities"));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mFrag is set only on a fresh launch, so a screen that was itself restored does not save
        // mContent, and its next recreation builds a new SiteHistoryFragment.
        if (outState != null && mFrag != null) {

            this.getSupportFragmentManager().putFragment(outState, "mContent", mContent);
        }

    }

    /**
     * Replaces the content fragment and slides the menu closed, so the new content is visible.
     */
    public void switchContent(Fragment fragment) {
        mContent = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                .commitAllowingStateLoss();
        getSlidingMenu().showContent();
    }


    /**
     * Writes the title into the custom action bar's text view instead of the default title; this
     * relies on txtTitle having been set in onCreate.
     */
    @Override
    public void setTitle(CharSequence title) {
        txtTitle.setText(title);
    }

}
