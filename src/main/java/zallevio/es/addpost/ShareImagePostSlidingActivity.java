/*
 * Hosts the image-sharing screen inside a sliding-menu activity whose menu is switched off.
 * onCreate decodes the picture from the "image" extra and builds the custom action bar. It then
 * places a ShareImagePostFragment in the content frame, or reuses the one that onSaveInstanceState
 * stored before recreation. The screen closes through the back container or a local
 * "close_all_activities" broadcast. onDestroy removes that receiver and stops the dialog helpers
 * made in onStart.
 */
package zallevio.es.addpost;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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

public class ShareImagePostSlidingActivity extends
		BaseSlidingFragmentActivity {

	/**
	 * Fragment in content_frame; onSaveInstanceState stores it, onCreate reads it back and
	 * switchContent replaces it.
	 */
	private Fragment mContent;
	private TextViewFonted txtTitle;
	private UIProgressLoading uiProgressLoading;
	private UIAlertDialog uiAlertDialog;

	/**
	 * Assigned only on a fresh start, so it stays null after recreation while the fragment manager
	 * restores the menu fragment itself.
	 */
	protected LeftMenuFragment mFrag;

	private ImageButtonSelectable imgMenu;
	
	private LinearLayout lnrImgMenu,lnrImgSearch;
	private ImageView imgSearch;

	/**
	 * Read only in onCreate, to test whether the path decodes; the fragment receives the path
	 * string, never this bitmap.
	 */
	private Bitmap bmp=null;
	/**
	 * Holds the most recently created instance; it is set in onCreate and cleared in onDestroy
	 * while it is still this one.
	 */
	public static Activity shareImagePostActivity;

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
		// Comparing first leaves a newer instance's reference in the static slot untouched.
		if (shareImagePostActivity == this) {
			shareImagePostActivity = null;
		}
		// The helpers are stopped also when the screen finishes, so no dialog outlives it.
		uiAlertDialog.stop();
		uiProgressLoading.stop();

		// A failure while removing the receiver is only logged, so destruction continues.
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

		// decodeFile returns null when the path cannot be decoded, and the fragment then gets no
		// "img_path" argument.
		if(getIntent().hasExtra("image"))
		{
			 bmp =BitmapFactory.decodeFile(getIntent().getStringExtra("image"));
		}

		Log.d("ShareImagePostActivity", "onCreate");
		shareImagePostActivity = this;
		// With sliding off, the menu behind the content cannot be dragged open.
		getSlidingMenu().setSlidingEnabled(false);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// setDisplayOptions replaces the whole option mask, so after this line only the custom
		// view is shown.
		getSupportActionBar()
				.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.app_theme_color)));

		getSupportActionBar().setCustomView(R.layout.app_action_bar);
		Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
		// Sets the Toolbar's left and right content insets to 13 pixels each around the custom
		// view.
		parent.setContentInsetsAbsolute(13, 13);

		// These lookups run after setCustomView and before setContentView, so they can only find
		// views the window already holds, such as the custom action-bar layout.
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
			// commitAllowingStateLoss commits even after state was saved, accepting that the
			// change may then be lost.
			t.commitAllowingStateLoss();
		}

		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		}

		Log.d("ShareImagePostActivity", "getIntent().getSerializableExtra(AppConstants.STATIC_CONTENT): ");
		// A new fragment is built only when none was restored into mContent above. It gets the
		// picture's path, not the picture: arguments are kept in the saved state.
		if (mContent == null) {
			mContent = new ShareImagePostFragment();
			Bundle args = new Bundle();
			if (bmp != null) {
				args.putString("img_path", getIntent().getStringExtra("image"));
			}
			mContent.setArguments(args);
		}

		// set the Above View
		setContentView(R.layout.sliding_menu_content_frame);
		// Runs on recreation too, placing the restored mContent in content_frame.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commitAllowingStateLoss();
		
		txtTitle.setText(getResources().getString(R.string.title_share_image));
		imgSearch.setVisibility(View.GONE);
		// INVISIBLE hides the container but keeps its space, so the title does not shift; the icon
		// inside is GONE.
		lnrImgSearch.setVisibility(View.INVISIBLE);
		imgMenu.setBackgroundResource(R.drawable.back);

		lnrImgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				InputMethodManager inputManager = (InputMethodManager)ShareImagePostSlidingActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
				// Hides the keyboard before finishing so it does not stay over the previous
				// screen; HIDE_NOT_ALWAYS leaves it up if it was shown forced.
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
		// Stored under "mContent" so that getFragment in onCreate returns this same fragment
		// instance after recreation.
		if (outState != null && mContent != null) {
			getSupportFragmentManager().putFragment(outState, "mContent",
					mContent);
		}
	}

	/**
	 * Records the new fragment so the next saved state keeps it, then closes the menu with
	 * showContent.
	 */
	public void switchContent(Fragment fragment) {
		mContent = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
		getSlidingMenu().showContent();
	}

	/**
	 * A String argument picks this overload over Activity.setTitle(CharSequence) and writes the
	 * action-bar title; txtTitle is null until onCreate has run.
	 */
	public void setTitle(String msg) {
		txtTitle.setText(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.content_frame);
		// Only a ShareImagePostFragment in content_frame gets the result; after switchContent to
		// another type, nothing is forwarded.
		if (f instanceof ShareImagePostFragment) {
			f.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Finishes on any intent it receives; the filter registered in onCreate limits this to
	 * "close_all_activities".
	 */
	private BroadcastReceiver finishClass = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			PrintLog.debug("TAG", "finishedClass");

			finish();

		}
	};

	
}
