/*
 * Shows ShareRePostFragment in a content frame under a custom action bar whose left button hides
 * the soft keyboard and finishes the activity. onCreate sets up the action bar and adds
 * LeftMenuFragment behind the content only on a fresh start. It then restores the content fragment
 * saved by onSaveInstanceState or makes a new one, and last registers finishClass for the
 * close_all_activities local broadcast. onDestroy stops the dialog helpers built in onStart and
 * unregisters that receiver. switchContent swaps the content and records it so later saves keep
 * it.
 */
package zallevio.es.sharerepost;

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

public class ShareRePostSlidingActivity extends BaseSlidingFragmentActivity {
	
	/**
	 * Set only when onCreate runs without saved state; in a recreated instance it stays null while
	 * the fragment manager restores the menu fragment added earlier.
	 */
	protected LeftMenuFragment mFrag;
	private Fragment mContent;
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
		// Uses lnrImgMenu's window token to hide the keyboard; this works because onCreate assigns
		// lnrImgMenu before it registers this receiver.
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
		getSlidingMenu().setSlidingEnabled(false);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// setDisplayOptions replaces every option bit at once, so only DISPLAY_SHOW_CUSTOM stays
		// set and the bar shows just the custom view set below.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
		
		getSupportActionBar().setCustomView(R.layout.app_action_bar);
		// The custom view's parent is cast to Toolbar, so the action bar must be Toolbar-based;
		// the insets are given in pixels.
		Toolbar parent =(Toolbar) getSupportActionBar().getCustomView().getParent();
		parent.setContentInsetsAbsolute(13,13);
		
		lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
		lnrImgSearch = (LinearLayout) findViewById(R.id.lnr_img_search);
		imgMenu = (ImageButtonSelectable) findViewById(R.id.imgMenu);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);
		
		setBehindContentView(R.layout.sliding_menu_menu_frame);
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			mFrag = new LeftMenuFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commitAllowingStateLoss();
			
		}
		if (savedInstanceState != null)
			mContent = this.getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		
		// With no saved state, or nothing stored under "mContent", a new ShareRePostFragment
		// becomes the content.
		if (mContent == null)
			mContent = new ShareRePostFragment();
		
		setContentView(R.layout.sliding_menu_content_frame);
		// commitAllowingStateLoss lets the commit go ahead even after state has been saved, at the
		// cost that this change may not survive a restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commitAllowingStateLoss();
		
		txtTitle.setText(getResources().getString(R.string.title_share_post));
		
		lnrImgSearch.setVisibility(View.INVISIBLE);
		lnrImgMenu.setVisibility(View.VISIBLE);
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
		
		LocalBroadcastManager.getInstance(this).registerReceiver(finishClass, new IntentFilter("close_all_activities"));
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mContent is saved by every instance, a recreated one too, so the next recreation
		// restores it instead of starting a new ShareRePostFragment.
		if (outState != null && mContent != null)
			this.getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}
	
	/**
	 * Storing the fragment in mContent lets onSaveInstanceState save it, so a recreated screen
	 * shows this fragment rather than a new ShareRePostFragment.
	 */
	public void switchContent(Fragment fragment) {
		mContent = fragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
		getSlidingMenu().showContent();
	}
	
	/**
	 * Takes a String, so it overloads Activity.setTitle(CharSequence) rather than overriding it.
	 * For example, setTitle("Share") lands here and writes the custom txtTitle, while a
	 * CharSequence argument goes to the inherited method.
	 */
	public void setTitle(String msg) {
		txtTitle.setText(msg);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a ShareRePostFragment in content_frame gets the result passed on; any other content
		// fragment is skipped, and a null from findFragmentById fails the instanceof check.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (fragment instanceof ShareRePostFragment) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
