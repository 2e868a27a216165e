/*
 * Shows ChangePasswordFragment inside a sliding-menu activity whose sliding is turned off. A
 * custom action bar puts a back arrow where the menu button would be. onCreate sets up the bar,
 * creates the left menu only on a fresh start, restores or creates the content fragment, and
 * registers a local broadcast receiver that closes the screen. onDestroy undoes that registration
 * and stops the dialog helpers that onStart creates. switchContent swaps the content fragment and
 * remembers it so onSaveInstanceState can store it under "mContent".
 */
package zallevio.es.changepassword;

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

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.progressbar.UIProgressLoading;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.leftmenu.LeftMenuFragment;

public class ChangePasswordSlidingActivity extends SlidingFragmentActivity {
	protected LeftMenuFragment mFrag;
	private Fragment mContent;
	private TextViewFonted txtTitle;
	private ImageButton imgMenu;
	private ImageView imgSearch;
	private LinearLayout lnrImgSearch, lnrImgMenu;

	private UIProgressLoading uiProgressLoading;
	private UIAlertDialog uiAlertDialog;

	@Override
	protected void onStart() {
		super.onStart();

		// The dialog helpers are built again on every onStart, so each return to the foreground
		// gets new instances.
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

		// This undoes the registration made at the end of onCreate. Any exception while
		// unregistering is logged and ignored.
		if (finishClass != null) {
			try {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(finishClass);
			} catch (Exception e) {
				PrintLog.debug("TAG", "AboutMe onDestroy   Exception: " + e.toString());
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A menu fragment is still attached behind the content, but with sliding off the user
		// cannot swipe it open.
		getSlidingMenu().setSlidingEnabled(false);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
		getSupportActionBar().setCustomView(R.layout.app_action_bar);
		Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();

		// The custom view's Toolbar parent gets a 13-pixel inset on each side in place of its
		// default content insets.
		parent.setContentInsetsAbsolute(13, 13);

		lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
		lnrImgSearch = (LinearLayout) findViewById(R.id.lnr_img_search);

		imgMenu = (ImageButton) findViewById(R.id.imgMenu);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);

		txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);

		// set the Behind View
		setBehindContentView(R.layout.sliding_menu_menu_frame);
		// On recreation the fragment manager restores the menu fragment itself, so a new one is
		// added only on a fresh start; mFrag stays null in that case.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			mFrag = new LeftMenuFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commitAllowingStateLoss();
		}

		// The fragment stored under "mContent" in onSaveInstanceState is brought back so the same
		// content survives recreation. A new ChangePasswordFragment is used only when none was
		// saved.
		if (savedInstanceState != null)
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		if (mContent == null)
			mContent = new ChangePasswordFragment();

		// set the Above View
		setContentView(R.layout.sliding_menu_content_frame);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commitAllowingStateLoss();

		txtTitle.setText(getResources().getString(R.string.changePassword));
		imgSearch.setVisibility(View.GONE);
		lnrImgSearch.setVisibility(View.GONE);
		// The menu button shows a back arrow; tapping it hides the keyboard first so it does not
		// stay open, then closes the activity.
		imgMenu.setBackgroundResource(R.drawable.back);

		lnrImgMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(lnrImgMenu.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			}
		});

		lnrImgSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// Any local broadcast of "close_all_activities" makes this screen close; onDestroy removes
		// the receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(finishClass,
				new IntentFilter("close_all_activities"));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a non-null content fragment is put into the bundle, since onCreate handles a
		// missing one by creating a new fragment.
		if (outState != null && mContent != null)
			getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

	public void switchContent(Fragment fragment) {
		mContent = fragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
		// showContent slides the view back to the content in case the menu is open.
		getSlidingMenu().showContent();
	}

	public void setTitle(String msg) {
		txtTitle.setText(msg);
	}

	/**
	 * This does the same as the back button (hide the keyboard, then finish) but is triggered by
	 * the broadcast registered in onCreate.
	 */
	private BroadcastReceiver finishClass = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			 PrintLog.debug("TAG", "finishedClass");
				InputMethodManager inputManager = (InputMethodManager)
			 getSystemService(INPUT_METHOD_SERVICE);
			 inputManager.hideSoftInputFromWindow(lnrImgMenu.getWindowToken(),
			 InputMethodManager.HIDE_NOT_ALWAYS);
			 finish();
		}
	};

}
