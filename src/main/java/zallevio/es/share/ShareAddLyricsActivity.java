/*
 * Lets the user edit a lyrics text and hands it back to the calling activity as a result. onCreate
 * inflates the layout, then init looks up the views, registers for the "close_all_activities"
 * local broadcast and sets up the analytics tracker. setupDefaults prefills the field from the
 * "ShareOldLyrics" extra and asks for the keyboard, and setupEvents wires the two buttons. Submit
 * returns RESULT_OK with the "ShareNewLyrics" extra only when the trimmed text is non-empty and
 * the connection check passes.
 */
package zallevio.es.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.PrintLog;

public class ShareAddLyricsActivity extends  Activity {

	private TextViewFonted btnCancel, btnSubmit;
	private EditText txtLyrics;
	private UIAlertDialog uiAlertDialog;
	
	
	/**
	 * Finishes this screen when a local broadcast with action "close_all_activities" arrives; it
	 * is registered in init and unregistered in onDestroy.
	 */
	private BroadcastReceiver finishClass = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			PrintLog.debug("TAG", "finishedClass");
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != finishClass) {
			try{
				// Any exception thrown here is only logged, so the rest of destruction is not
				// interrupted.
				LocalBroadcastManager.getInstance(this).unregisterReceiver(finishClass);
			}catch (Exception e) {
				PrintLog.debug("TAG", "NETWORKS onDestroy    Exception: "+e.toString());
			}
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		uiAlertDialog = new UIAlertDialog();
		uiAlertDialog.init(this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_add_lyrics);
		
		// init must run first, because setupDefaults and setupEvents use the views it looks up.
		init();
		setupDefaults();
		setupEvents();
	}
	
	private void init() {
		
		txtLyrics = (EditText)findViewById(R.id.txtLyrics);
		
		btnCancel = (TextViewFonted)findViewById(R.id.btnCancel);
		btnSubmit = (TextViewFonted)findViewById(R.id.btnSubmit);
		
		
		LocalBroadcastManager.getInstance(this).registerReceiver(finishClass, new IntentFilter("close_all_activities"));
		
		GoogleAnalyticsHelper gh = new GoogleAnalyticsHelper();
		gh.getDefaultTracker(this, "Add Lyrics");
	}
	
	private void setupDefaults() {
		// A missing extras bundle skips the prefill; if the bundle lacks the key, getString yields
		// null and the field shows as empty.
		if(getIntent().getExtras() != null) {
			txtLyrics.setText(getIntent().getExtras().getString("ShareOldLyrics"));
		}
		
		
		
		// Puts the cursor after the last character, e.g. at index 120 for 120 characters, so
		// typing appends to the old lyrics.
		txtLyrics.setSelection(txtLyrics.length());
		
		
		// The keyboard request is posted to run 1000 ms later on the main thread instead of during
		// onCreate; SHOW_IMPLICIT is only a hint the system may ignore.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(txtLyrics, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 1000);
	}	
	
	private void setupEvents() {
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(btnCancel.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				finish();
			}
		});
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The cancel button's token works here because both buttons belong to the same
				// window.
				inputManager.hideSoftInputFromWindow(btnCancel.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				// Whitespace-only input counts as empty, e.g. "   " trims to length 0, so the
				// alert is shown and the screen stays open.
				if(txtLyrics.getText().toString().trim().length() == 0) {
					AlertDialogSelector.OpenSingleAlertSelector(ShareAddLyricsActivity.this, getString(R.string.app_name), "Please add the lyrics.", getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
						
						@Override
						public void onOptionSelected() {
							
						}
					});
				} else {
					// When the check fails nothing happens: no result is set and the screen stays
					// open.
					if(ConnectionDetector.isAppConnectedToInternet(ShareAddLyricsActivity.this)) {
						Intent data = new Intent();
						// The text is returned untrimmed, exactly as typed.
						data.putExtra("ShareNewLyrics", txtLyrics.getEditableText().toString());											
						ShareAddLyricsActivity.this.setResult(RESULT_OK, data);
						finish();    
					}
				}
			}
		});
	}
}
