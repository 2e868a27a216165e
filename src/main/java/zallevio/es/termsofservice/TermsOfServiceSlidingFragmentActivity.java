/*
 * Hosts the terms screen in a sliding-menu activity whose menu is built but kept from sliding,
 * with a custom action bar showing a back arrow and a title. onCreate sets up the action bar, adds
 * LeftMenuFragment behind only on a fresh start, and places the saved content fragment or a new
 * TermsOfServiceFragment in the content frame. The content fragment calls setTitle on this
 * activity, and the static termsOfServiceActivity lets other code reach the live instance. A local
 * broadcast "close_all_activities" finishes the screen; its receiver is registered at the end of
 * onCreate and removed in onDestroy.
 */
package zallevio.es.termsofservice;

import android.app.Activity;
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

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.progressbar.UIProgressLoading;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.leftmenu.LeftMenuFragment;

public class TermsOfServiceSlidingFragmentActivity extends SlidingFragmentActivity {

	private Fragment mContent;
	protected LeftMenuFragment mFrag;

	private UIProgressLoading uiProgressLoading;
	private UIAlertDialog uiAlertDialog;

	@Override
	protected void onStart() {
		super.onStart();
		uiAlertDialog = new UIAlertDialog();
		uiAlertDialog.init(this);

		uiProgressLoading = new UIProgressLoading();
		uiProgressLoading.init(TermsOfServiceSlidingFragmentActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiAlertDialog.stop();
		uiProgressLoading.stop();
		// Clears the static only if it still points here: when instance A is destroyed after a
		// newer B was created, the field keeps B.
		if (termsOfServiceActivity == this) {
			termsOfServiceActivity = null;
		}
		// An exception from unregistering is logged instead of escaping onDestroy.
		try{
			if(finishClass!=null){
				LocalBroadcastManager.getInstance(TermsOfServiceSlidingFragmentActivity.this).unregisterReceiver(finishClass);
			}
		}catch(Exception e){
			PrintLog.debug("TAG", "NETWORKS onDestroy    Exception: "+e.toString());
		}
	}

	private ImageView imgMenu, imgSearch;
	private LinearLayout lnrImgMenu, lnrImgSearch;
	private TextViewFonted txtTitle;

	public static Activity termsOfServiceActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Points at the most recently created instance of this activity, until it is destroyed.
		termsOfServiceActivity = this;
		getSlidingMenu().setSlidingEnabled(false);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
		getSupportActionBar().setCustomView(R.layout.app_action_bar);

		final Toolbar parent = (Toolbar)getSupportActionBar().getCustomView().getParent();
		// Toolbar insets are in pixels, so 13 here is not scaled by screen density.
		parent.setContentInsetsAbsolute(13, 13);

		lnrImgMenu =(LinearLayout)findViewById(R.id.lnr_img_menu);
		lnrImgSearch =(LinearLayout)findViewById(R.id.lnr_img_search);

		imgMenu = (ImageView)findViewById(R.id.imgMenu);
		imgSearch = (ImageView)findViewById(R.id.imgSearch);
		txtTitle = (TextViewFonted)findViewById(R.id.txtTitle);

		setBehindContentView(R.layout.sliding_menu_menu_frame);

		// After a recreation the fragment manager restores the menu fragment itself, so it is only
		// added on a fresh start.
		if (savedInstanceState == null) {

			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			mFrag = new LeftMenuFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commitAllowingStateLoss();
		}

		if(savedInstanceState != null){
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		// On a fresh start, or when nothing was saved under "mContent", a new terms fragment is
		// used.
		if (mContent == null){
			mContent = new TermsOfServiceFragment();
		}
		// The content layout must be set before the replace, since the transaction targets
		// content_frame inside it.
		setContentView(R.layout.sliding_menu_content_frame);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commitAllowingStateLoss();

		txtTitle.setText(getResources().getString(R.string.terms));
		lnrImgSearch.setVisibility(View.GONE);

		imgMenu.setBackgroundResource(R.drawable.back);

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
		LocalBroadcastManager.getInstance(TermsOfServiceSlidingFragmentActivity.this).registerReceiver(finishClass, new IntentFilter("close_all_activities"));
	}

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
		// mContent is saved on every save, so a screen recreated again keeps its content.
		if(outState != null && mContent != null){
			getSupportFragmentManager().putFragment(outState, "mContent", mContent);	
		}
	}

	/**
	 * Stores the fragment in mContent so onSaveInstanceState saves it, swaps it into the content
	 * frame and slides the menu closed.
	 */
	public void switchContent(Fragment fragment) {
		mContent = fragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
		getSlidingMenu().showContent();
	}

	/**
	 * Used by TermsOfServiceFragment.init to set the bar title; txtTitle is found in onCreate, so
	 * calling this earlier throws NullPointerException.
	 */
	public void setTitle(String msg){
		txtTitle.setText(msg);
	}

}
