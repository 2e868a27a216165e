/*
 * Hosts the second sign-up page inside a sliding-menu activity whose sliding is turned off, with a
 * custom action bar whose left button acts as back. onCreate places a LeftMenuFragment in the
 * behind frame and puts a content fragment in the content frame, either restored from saved state
 * or a new SignUpPageTwoFragment. switchContent swaps that fragment, and onSaveInstanceState
 * stores it under the "mContent" key. A local broadcast named "close_all_activities" finishes the
 * screen, and alert and progress helpers are created on each start and stopped on destroy.
 */
package zallevio.es.signuppagetwo;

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

public class SignUpPageTwoActivity extends BaseSlidingFragmentActivity {
	/**
	 * Set to the latest instance in onCreate and not cleared in this class.
	 */
	public static Activity signUpPageTwoActivity;
	protected LeftMenuFragment mFrag;
	private Fragment mContent;
	private ImageButtonSelectable imgMenu;
	private LinearLayout lnrImgMenu;
	private LinearLayout lnrImgSearch;
	private ImageView imgSearch;
	private TextViewFonted txtTitle;
	private UIProgressLoading uiProgressLoading;
	private UIAlertDialog uiAlertDialog;

	@Override
	protected void onStart() {
		super.onStart();
		// New helper instances are built on every start, so onDestroy stops the ones from the most
		// recent start.
		uiAlertDialog = new UIAlertDialog();
		uiAlertDialog.init(this);
		uiProgressLoading = new UIProgressLoading();
		uiProgressLoading.init(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helpers are stopped also when the screen finishes, so no dialog outlives it.
		uiAlertDialog.stop();
		uiProgressLoading.stop();
		// Unregistering is wrapped so that an exception here is only logged and does not interrupt
		// destruction.
		if (finishClass != null) {
			try {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(finishClass);
			} catch (Exception e) {
				PrintLog.debug("TAG", "NETWORKS onDestroy    Exception: " + e.toString());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		signUpPageTwoActivity = this;

		getSlidingMenu().setSlidingEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
		getSupportActionBar().setCustomView(R.layout.app_action_bar);
		// The custom view's parent is cast to the support Toolbar, and its left and right content
		// insets are set to 13 pixels.
		Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
		parent.setContentInsetsAbsolute(13, 13);

		// These views belong to the custom action bar layout set above, which is why they can be
		// looked up before setContentView.
		lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
		lnrImgSearch = (LinearLayout) findViewById(R.id.lnr_img_search);
		imgMenu = (ImageButtonSelectable) findViewById(R.id.imgMenu);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);
		// The behind layout must be set before the transaction below, because it supplies the
		// menu_frame container.
		setBehindContentView(R.layout.sliding_menu_menu_frame);
		// After a recreation the fragment manager restores the menu fragment itself, so it is only
		// looked up rather than added a second time.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			mFrag = new LeftMenuFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commitAllowingStateLoss();
		} else {
			mFrag = (LeftMenuFragment) this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		}
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		if (mContent == null) {
			mContent = new SignUpPageTwoFragment();
		}
		// The content layout provides content_frame, so it must be set before the fragment is
		// placed into it.
		setContentView(R.layout.sliding_menu_content_frame);
		// Initiate layout
		this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commitAllowingStateLoss();
		txtTitle.setText(getResources().getString(R.string.title_sign_up));
		lnrImgSearch.setVisibility(View.INVISIBLE);
		imgMenu.setBackgroundResource(R.drawable.back);
		// The left button acts as back: it hides the soft keyboard for this window and then
		// finishes the screen.
		lnrImgMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(lnrImgMenu.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			}
		});
		lnrImgSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			lnrImgMenu.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		}
		// Registered once per creation and released in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(finishClass, new IntentFilter("close_all_activities"));
	}

	/**
	 * Initialised with the object, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver finishClass = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			PrintLog.debug("TAG", "finishedClass");
			finish();
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			if (mContent != null) {
				// The "mContent" key is written on every save, so a screen recreated again keeps
				// its content. If it is missing, onCreate falls back to a new SignUpPageTwoFragment.
				getSupportFragmentManager().putFragment(outState, "mContent", mContent);
			}
		}
	}

	/**
	 * Switching fragment on view
	 */
	public void switchContent(Fragment fragment) {
		// Recording the fragment lets onSaveInstanceState store it; showContent then brings the
		// content view to the front in case the menu was open.
		mContent = fragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
		getSlidingMenu().showContent();
	}

	public void setTitle(String _sTitle) {
		txtTitle.setText(_sTitle);
	}
}
