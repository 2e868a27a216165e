/*
 * Shows the compose screen inside a sliding-menu shell whose menu is switched off, with a custom
 * action bar that has a back button, a title and a send icon. onCreate builds the action bar, adds
 * the left menu fragment on first creation only, restores or creates the content fragment, and
 * registers a local-broadcast receiver that finishes the activity; onDestroy unregisters it. The
 * dialog and progress helpers are created in onStart and stopped in onDestroy. switchContent swaps
 * the content fragment, and onSaveInstanceState stores it under "mContent" so that onCreate can
 * restore it.
 */
package zallevio.es.compose;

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
import zallevio.es.constants.AppConstants;
import zallevio.es.leftmenu.LeftMenuFragment;

public class ComposeFragmentActivity extends BaseSlidingFragmentActivity {
	/**
	 * Fragment currently in content_frame; it is saved and restored under the key "mContent".
	 */
	private Fragment mContent;
	/**
	 * Assigned only when savedInstanceState is null, so after recreation it stays null.
	 */
	protected LeftMenuFragment mFrag;

	private ImageButtonSelectable imgMenu;
	private ImageView imgSearch;
	private LinearLayout lnrImgMenu, lnrImgSearch;
	private TextViewFonted txtTitle;
	private UIAlertDialog uiAlertDialog;
	private UIProgressLoading uiProgressLoading;

	@Override
	protected void onStart() {
		super.onStart();
		// These helpers first exist once onStart has run; onDestroy calls stop on the instances
		// created here.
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
		if (finishClass != null) {
			try {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(finishClass);
			} catch (Exception e) {
				// Exceptions are logged and not rethrown, so destruction carries on.
				PrintLog.debug("TAG", "AboutMe onDestroy   Exception: " + e.toString());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With sliding off the menu can't be swiped open, so the screen behaves as a child screen
		// with a back button.
		getSlidingMenu().setSlidingEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
		getSupportActionBar().setCustomView(R.layout.app_action_bar);
		// The custom view's parent is cast to Toolbar so its content insets can be set to 13 px on
		// each side.
		Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
		parent.setContentInsetsAbsolute(13, 13);

		// These views belong to the action bar's custom view set above, which is why they can be
		// found before setContentView.
		lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
		lnrImgSearch = (LinearLayout) findViewById(R.id.lnr_img_search);
		imgMenu = (ImageButtonSelectable) findViewById(R.id.imgMenu);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);

		// set the Behind View
		setBehindContentView(R.layout.sliding_menu_menu_frame);
		// The menu fragment is added only on first creation, because on recreation the fragment
		// manager restores the one it already holds.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			mFrag = new LeftMenuFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commitAllowingStateLoss();
		}
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		// If nothing was saved, or restoring returned null, a new ComposeFragment is used.
		if (mContent == null) {
			mContent = new ComposeFragment();
		}
		setContentView(R.layout.sliding_menu_content_frame);
		// commitAllowingStateLoss does not throw if state was already saved, but the change may
		// then be lost on restore.
		this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commitAllowingStateLoss();
		// Any local broadcast with the CLOSE_ALL_ACTIVITIES action finishes this screen through
		// finishClass.
		LocalBroadcastManager.getInstance(this).registerReceiver(finishClass, new IntentFilter(AppConstants.CLOSE_ALL_ACTIVITIES));
		txtTitle.setText(getResources().getString(R.string.title_compose));
		txtTitle.setTextColor(Color.WHITE);
		imgSearch.setVisibility(View.VISIBLE);
		lnrImgSearch.setVisibility(View.VISIBLE);
		imgSearch.setBackgroundResource(R.drawable.send);
		imgMenu.setBackgroundResource(R.drawable.back);

		lnrImgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden before finishing so it doesn't linger over the previous
				// screen.
				inputManager.hideSoftInputFromWindow(lnrImgMenu.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			}
		});
		lnrImgSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Returns the container of the right-hand send icon; a listener set on it replaces the empty
	 * one set in onCreate.
	 */
	public LinearLayout getSearchIcon() {
		return lnrImgSearch;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The fragment is saved only when there is one.
		if ((outState != null) && (mContent != null)) {
			getSupportFragmentManager().putFragment(outState, "mContent", mContent);
		}
	}

	/**
	 * Records the new fragment so it is saved, replaces the content, and showContent closes the
	 * menu if it is open.
	 */
	public void switchContent(Fragment fragment) {
		mContent = fragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
		getSlidingMenu().showContent();
	}

	/**
	 * For a String argument, Java picks this overload over Activity.setTitle(CharSequence), so the
	 * text goes to the custom title view.
	 */
	public void setTitle(String title) {
		txtTitle.setText(title);
	}

	// this receiver is used to finish the current class
	private BroadcastReceiver finishClass = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			PrintLog.debug("TAG", "finishedClass");
			ComposeFragmentActivity.this.finish();
		}
	};
}
