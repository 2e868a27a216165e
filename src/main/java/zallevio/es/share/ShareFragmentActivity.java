/*
 * Hosts a ShareFragment in R.id.menu_frame and gives it a title bar and search controls it can
 * adjust. On a fresh start onCreate builds the fragment and copies chosen intent extras into its
 * arguments, adding "fromValue" as "1"; after recreation the fragment manager restores it instead.
 * A static field points at the live instance. The screen finishes on the menu button or on a
 * "close_all_activities" local broadcast. Alert and progress helpers are rebuilt on every resume
 * and stopped on every pause.
 */
package zallevio.es.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.imageview.ImageButtonSelectable;
import project.library.ui.progressbar.UIProgressLoading;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.activities.BaseFragActivity;
import zallevio.es.base.utils.PrintLog;

public class ShareFragmentActivity extends BaseFragActivity 
{
    /**
     * Holds the most recent instance. It is set in onCreate and cleared in onDestroy while it is
     * still this one.
     */
    public static Activity shareFragmentActivity;
    /**
     * Records the last fragment passed to switchContent.
     */
    private Fragment mContent;
    /**
     * Set only on a fresh start; after recreation it stays null, so onSaveInstanceState then
     * stores nothing.
     */
    protected ShareFragment mFrag;
    private ImageButtonSelectable imgMenu;
    private ImageView imgFilter,imgSearch;
    private TextViewFonted txtTitle;
    private LinearLayout lnrImgMenu,lnrImgSearch;
    private UIAlertDialog uiAlertDialog;
    private UIProgressLoading uiProgressLoading;
    
    /**
     * Finishes the activity on a local "close_all_activities" broadcast; registered at the end of
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver finishClass = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			PrintLog.debug("TAG", "finishedClass");
			finish();
		}
	};
	
	@Override
	protected void onPause() {	
		super.onPause();
		
		// The helpers are stopped also when the pause is part of finishing. onResume builds a fresh
		// pair every time, replacing the pair made in onCreate or the previous resume.
		uiAlertDialog.stop();
		uiProgressLoading.stop();
	}
	
	@Override
	protected void onResume() {	
		super.onResume();
		
		// A new pair is built on every resume, so each pause stops the pair made by the resume
		// before it.
		uiAlertDialog = new UIAlertDialog();
		uiAlertDialog.init(this);
		
		uiProgressLoading = new UIProgressLoading();
		uiProgressLoading.init(this);
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		// Cleared only when the field still points here, so a newer instance that set itself in
		// its own onCreate is not wiped by an older one's later destroy.
		if (shareFragmentActivity == this) {
			shareFragmentActivity = null;
		}
		if (null != finishClass) {
			try{
				LocalBroadcastManager.getInstance(this).unregisterReceiver(finishClass);
			}catch (Exception e) {
				PrintLog.debug("TAG", "AboutMe onDestroy  Exception: "+e.toString());
			}
		}
	}
	
    @Override
	protected void onStart() {
    	super.onStart();
	}
    
    @Override
	protected void onStop() {
		super.onStop();
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
		// This first pair exists before any lifecycle callback; onResume replaces it before the
		// first onPause can run.
		uiAlertDialog = new UIAlertDialog();
		uiAlertDialog.init(this);
		
		uiProgressLoading = new UIProgressLoading();
		uiProgressLoading.init(this);
		
		super.onCreate(savedInstanceState);
		shareFragmentActivity=this;
		setContentView(R.layout.activity_share_fragment);
		
		lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
		lnrImgSearch = (LinearLayout) findViewById(R.id.lnr_img_search);
		
		imgFilter = (ImageButtonSelectable) findViewById(R.id.imgFilter);
		imgMenu = (ImageButtonSelectable) findViewById(R.id.imgMenu);
		imgSearch = (ImageView)findViewById(R.id.imgSearch);
		
		txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);
		
		
		// After recreation the fragment manager re-adds the committed fragment itself, so building
		// one here as well would place a second copy in the container.
		if (savedInstanceState == null) 
		{
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			mFrag = new ShareFragment();
			Bundle bundle = new Bundle();
			// Absent extras become null entries, except selectedTypePosition, which defaults to
			// -1, and the two booleans, which default to false.
			bundle.putSerializable("STATIC_CONTENT", getIntent().getSerializableExtra("STATIC_CONTENT"));
			bundle.putString("fromValue", "1");
			bundle.putString("selectedType", getIntent().getStringExtra("selectedType"));
			
			bundle.putSerializable("selectedList", getIntent().getSerializableExtra("selectedList"));
			bundle.putInt("selectedTypePosition", getIntent().getIntExtra("selectedTypePosition", -1));
			bundle.putString("searchTerm", getIntent().getStringExtra("searchTerm"));
			bundle.putBoolean("isUploadImage", getIntent().getBooleanExtra("isUploadImage", false));
			
			bundle.putBoolean("shouldStartOnImagesNode", getIntent().getBooleanExtra("shouldStartOnImagesNode", false));
			
			mFrag.setArguments(bundle);
			t.replace(R.id.menu_frame, mFrag);
			// commitAllowingStateLoss does not throw if state was already saved, but then this
			// transaction may not survive a restore.
			t.commitAllowingStateLoss();
		}
		
		imgMenu.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden before finishing so it does not stay open over the
				// previous screen.
				inputManager.hideSoftInputFromWindow(lnrImgMenu.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				finish();
			}
		});
		
		LocalBroadcastManager.getInstance(this).registerReceiver(finishClass, new IntentFilter("close_all_activities"));
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		
		// The fragment is stored under the key "mContent"; when mFrag is null, nothing is stored.
		if(outState != null && mFrag != null) 
			getSupportFragmentManager().putFragment(outState, "mContent", mFrag);
	}
	
	public void switchContent(Fragment fragment) 
	{
		mContent = fragment;
		// Uses R.id.content_frame, a different container from the menu_frame that holds
		// ShareFragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
	} 
	
	public void setTitle(String msg) 
	{
		txtTitle.setText(msg);
	}
	
	/**
	 * Hides the filter and shows the search image with the search icon as its background.
	 */
	public void setSearchWithoutFilter() 
	{
		imgFilter.setVisibility(View.GONE);
		lnrImgSearch.setVisibility(View.VISIBLE);
		imgSearch.setVisibility(View.VISIBLE);
		imgSearch.setBackgroundResource(R.drawable.search_icon);
	}
	
	/**
	 * Exposes the search views so callers can change them directly.
	 */
	public ImageView getSearchImageView()
	{
		return imgSearch;
	}
	
	public LinearLayout getSearchLinearLayout()
	{
		return lnrImgSearch;
	}
	
	/**
	 * Same as setSearchWithoutFilter except that the search image keeps its current background.
	 */
	public void setSearchWithView() 
	{
		imgFilter.setVisibility(View.GONE);
		lnrImgSearch.setVisibility(View.VISIBLE);
		imgSearch.setVisibility(View.VISIBLE);
	}
}
