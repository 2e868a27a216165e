/*
 * Hosts the forgot-password screen inside a sliding-menu activity whose sliding is turned off.
 * onCreate builds a custom action bar with a back control, puts a LeftMenuFragment behind the
 * content, and puts a ForgotPasswordFragment (or the one saved earlier) in the content frame.
 * mContent is written to the saved-state bundle under "mContent" so the same fragment returns
 * after recreation, and switchContent swaps it for another. A local "close_all_activities"
 * broadcast finishes the screen; its receiver is registered in onCreate and unregistered in
 * onDestroy. The dialog and progress helpers are created in onStart and stopped in onDestroy.
 */
package zallevio.es.forgotpassword;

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
 * This activity attach the sliding menu.
 */
public class ForgotPasswordSlidingActivity extends BaseSlidingFragmentActivity {

	private Fragment mContent;
	private ImageButtonSelectable imgMenu;
	private TextViewFonted txtTitle;
	protected LeftMenuFragment mFrag;
	private LinearLayout lnrImgMenu, lnrImgSearch;
	private ImageView imgSearch;
	private UIAlertDialog uiAlertDialog;
	private UIProgressLoading uiProgressLoading;

	/**
	 * Finishes this screen whenever any component sends the "close_all_activities" local
	 * broadcast.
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

		// A fresh helper is created on each onStart, replacing the reference held from any earlier
		// start.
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

		// A failure to unregister is only logged, so the rest of destruction still completes.
		if (finishClass != null) {
			try {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(
						finishClass);
			} catch (Exception e) {
				PrintLog.debug("TAG",
						"AboutMe onDestroy   Exception: " + e.toString());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With sliding disabled the left menu can't be dragged open, so the screen behaves like a
		// plain page.
		getSlidingMenu().setSlidingEnabled(false);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.app_theme_color)));
		getSupportActionBar().setCustomView(R.layout.app_action_bar);
		// The custom view's parent is the Toolbar; its start and end content insets are set to 13
		// pixels each.
		Toolbar parent =(Toolbar) getSupportActionBar().getCustomView().getParent();
        parent.setContentInsetsAbsolute(13, 13);
		// These views live in app_action_bar, so they can only be found after setCustomView above.
		lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
		lnrImgSearch = (LinearLayout) findViewById(R.id.lnr_img_search);
		imgMenu = (ImageButtonSelectable) findViewById(R.id.imgMenu);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);
		txtTitle.setTextColor(getResources().getColor(R.color.white));

		setBehindContentView(R.layout.sliding_menu_menu_frame);
		// The menu fragment is added only on a fresh start; after recreation the fragment manager
		// restores it, and mFrag then stays null.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFrag = new LeftMenuFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commitAllowingStateLoss();
		}

		// restore the content fragment, or create it on first start
		if (savedInstanceState != null)
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		// Covers both a fresh start and a saved bundle that held no fragment under "mContent".
		if (mContent == null)
			mContent = new ForgotPasswordFragment();

		// content_frame comes from this layout, which the following replace targets.
		setContentView(R.layout.sliding_menu_content_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent)
				.commitAllowingStateLoss();

		txtTitle.setText(getResources().getString(
				R.string.forgot_password_title));

		// The menu button is reused as a back button, and the search control is hidden.
		imgMenu.setBackgroundResource(R.drawable.back);
		imgSearch.setVisibility(View.GONE);
		lnrImgSearch.setVisibility(View.INVISIBLE);

		// Hides the soft keyboard using this button's window token before finishing, so it doesn't
		// stay open over the previous screen.
		lnrImgMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) ForgotPasswordSlidingActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(
						ForgotPasswordSlidingActivity.this.lnrImgMenu
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			}
		});

		lnrImgSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}

		});

		// Paired with the unregister in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(finishClass,
				new IntentFilter("close_all_activities"));

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current content fragment under the same "mContent" key that onCreate reads
		// back.
		if (outState != null && mContent != null)
			getSupportFragmentManager().putFragment(outState, "mContent",
					mContent);
	}

	/**
	 * Replaces the content fragment and shows the content.
	 * 
	 * @param fragment
	 */
	public void switchContent(Fragment fragment) {
		// Kept in mContent so onSaveInstanceState saves this fragment rather than the initial one.
		mContent = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment)
				.commitAllowingStateLoss();
		getSlidingMenu().showContent();
	}

	/**
	 * Writes to the custom action bar's title view, not to the activity's own title.
	 */
	public void setTitle(String msg) {
		txtTitle.setText(msg);
	}
}
