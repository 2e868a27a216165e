/*
 * Hosts the video-sharing screen in a sliding-menu activity whose menu is disabled. onCreate
 * builds the custom action bar and shows a ShareVideoPostFragment that receives the intent's
 * "STATIC_CONTENT" extra. After recreation it shows the fragment kept in saved state instead. The
 * screen closes through the back container or a local "close_all_activities" broadcast, and
 * onDestroy removes that receiver and stops the helpers made in onStart.
 */
package zallevio.es.addpost;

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

public class ShareVideoPostSlidingActivity extends
		BaseSlidingFragmentActivity {

	/**
	 * Tracks the fragment in content_frame so onSaveInstanceState can store it and switchContent
	 * can change it.
	 */
	private Fragment mContent;
	private TextViewFonted txtTitle;
	private UIProgressLoading uiProgressLoading;
	private UIAlertDialog uiAlertDialog;
	/**
	 * Holds the most recently created instance; it is set in onCreate and cleared in onDestroy
	 * while it is still this one.
	 */
	public static Activity shareVideoPostActivity;

	/**
	 * Assigned only on a fresh start, so it stays null after recreation.
	 */
	protected LeftMenuFragment mFrag;

	private ImageButtonSelectable imgMenu;
	
	private LinearLayout lnrImgMenu,lnrImgSearch;
	private ImageView imgSearch;

	@Override
	protected void onStart() {
		super.onStart();
		// init alert dialog
		uiAlertDialog = new UIAlertDialog();
		uiAlertDialog.init(this);

		// init ui progress loading
		uiProgressLoading = new UIProgressLoading();
		uiProgressLoading.init(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Clearing only while the slot holds this instance leaves a newer screen's reference
		// intact.
		if (shareVideoPostActivity == this) {
			shareVideoPostActivity = null;
		}
		// The helpers are stopped also when the screen finishes, so no dialog outlives it.
		uiAlertDialog.stop();
		uiProgressLoading.stop();

		// The receiver is registered at the end of onCreate; if removing it throws, the exception
		// is logged and destruction goes on.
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

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		shareVideoPostActivity = this;
		getSlidingMenu().setSlidingEnabled(false);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar()
				.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.app_theme_color)));

		getSupportActionBar().setCustomView(R.layout.app_action_bar);
		Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();  
		// Left and right content insets of the hosting Toolbar, in pixels.
		parent.setContentInsetsAbsolute(13,13);         

		// These run after setCustomView but before setContentView, so they find only views the
		// window already holds, such as the custom action-bar layout.
		lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
		lnrImgSearch = (LinearLayout) findViewById(R.id.lnr_img_search);
		imgMenu = (ImageButtonSelectable) findViewById(R.id.imgMenu);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);

		// set the Behind View
		setBehindContentView(R.layout.sliding_menu_menu_frame);
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFrag = new LeftMenuFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commitAllowingStateLoss();
		}

		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		}

		// When the intent lacks "STATIC_CONTENT", getSerializableExtra gives null and the
		// fragment's argument under that key is null.
		if (mContent == null) {
			mContent = new ShareVideoPostFragment();
			Bundle args = new Bundle();
			args.putSerializable("STATIC_CONTENT", getIntent()
					.getSerializableExtra("STATIC_CONTENT"));
			mContent.setArguments(args);
		}

		// set the Above View
		setContentView(R.layout.sliding_menu_content_frame);
		// Runs on recreation too, placing the restored fragment in content_frame;
		// commitAllowingStateLoss lets the commit proceed even after state was saved.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commitAllowingStateLoss();
		
		txtTitle.setText(getResources().getString(R.string.title_share_add_video));

		// Only the icon is hidden; its container stays visible and its click listener below does
		// nothing.
		imgSearch.setVisibility(View.GONE);
		imgMenu.setBackgroundResource(R.drawable.back);

		lnrImgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				InputMethodManager inputManager = (InputMethodManager)ShareVideoPostSlidingActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
				// Hides the keyboard before finishing; HIDE_NOT_ALWAYS leaves it up if it was
				// shown forced.
				inputManager.hideSoftInputFromWindow(lnrImgMenu.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 

				finish();

			}
		});

	 	lnrImgSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
  
		LocalBroadcastManager.getInstance(this).registerReceiver(finishClass,
				new IntentFilter("close_all_activities"));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under "mContent" so that getFragment in onCreate returns this same instance after
		// recreation.
		if (outState != null && mContent != null) {
			getSupportFragmentManager().putFragment(outState, "mContent",
					mContent);
		}
	}

	/**
	 * Records the new fragment for the next saved state, replaces the content and closes the
	 * sliding menu.
	 */
	public void switchContent(Fragment fragment) {
		mContent = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
		getSlidingMenu().showContent();
	}

	/**
	 * A String argument selects this overload rather than Activity.setTitle(CharSequence);
	 * txtTitle is null until onCreate runs.
	 */
	public void setTitle(String msg) {
		txtTitle.setText(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.content_frame);
		// Forwarded only when content_frame holds a ShareVideoPostFragment; any other fragment
		// there gets no call from this method.
		if (f instanceof ShareVideoPostFragment) {
			f.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Finishes on any intent received; the onCreate filter narrows this to "close_all_activities".
	 */
	private BroadcastReceiver finishClass = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			PrintLog.debug("TAG", "finishedClass");

			finish();

		}
	};

	
}
