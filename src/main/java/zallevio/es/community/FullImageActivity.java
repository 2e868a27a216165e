/*
 * Shows one image full screen. It takes the "image_path" extra, loads it through AQuery into a
 * zoomable TouchImageView, and resets the zoom shortly after the bitmap arrives. The screen closes
 * on a tap on the menu area or the close text, or when any component sends the local
 * "close_all_activities" broadcast. init must run before setupDefaults and setupEvents, because
 * both use the views, the AQuery instance and the handler it creates.
 */
package zallevio.es.community;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import project.library.ui.imageview.ImageButtonSelectable;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.utils.PrintLog;

public class FullImageActivity extends Activity {

	private TouchImageView ivFullImage;
	private ProgressBar bar;
	private Bitmap bitmap;
	private String imagePath;
	private TextViewFonted txtClose;
	private AQuery aQuery;
	private ImageButtonSelectable imgMenu;
	private LinearLayout lnrImgMenu;
	/**
	 * Created in init on the main thread, so the delayed zoom reset runs on the UI thread.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullimage);
		init(); // initialization of variable;
		try {
			setupDefaults(); // assign value of different parameter.
		} catch (OutOfMemoryError e) {
			Toast.makeText(getApplicationContext(), "Out of memory exception.", Toast.LENGTH_SHORT).show();
			finish();
		}
		setupEvents(); // setting different events handler
	}

	private void init() { // initialization of variable

		txtClose = (TextViewFonted) findViewById(R.id.txtClose);
		ivFullImage = (TouchImageView) findViewById(R.id.FullImage);
		bar = (ProgressBar) findViewById(R.id.pbar);
		aQuery = new AQuery(this);
		imgMenu = (ImageButtonSelectable) findViewById(R.id.imgMenu);
		lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
		handler = new Handler();
		// Registered here and unregistered in onDestroy; the registration and unregistration must
		// stay paired.
		LocalBroadcastManager.getInstance(this).registerReceiver(finishClass, new IntentFilter("close_all_activities"));
		new GoogleAnalyticsHelper().getDefaultTracker(this, "Full Image");
	}

	private void setupDefaults() { // assign value of different parameter.
		imagePath = getIntent().getStringExtra("image_path");
		// Caches the image in both memory and file cache. A target width of 0 asks for no
		// downsampling, and a fallback of 0 sets no fallback image.
		aQuery.id(ivFullImage).image(imagePath, true, true, 0, 0, new BitmapAjaxCallback() {
			@Override
			public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
				Log.d("tag", "callback ");
				// Because the callback is overridden, the bitmap is set here by hand, with no
				// check of status or of a null bitmap.
				ivFullImage.setImageBitmap(bm);
				// The zoom reset to 1 is delayed 500 ms after the new bitmap is set, so it applies
				// to the image just shown.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						ivFullImage.setZoom(1);
					}
				}, 500);

			}
		});
	}

	private void setupEvents() { // setting different events handler

		lnrImgMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides any open soft keyboard before the activity closes.
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(lnrImgMenu.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			}
		});

		txtClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Uses the menu layout's window token; any view in this window gives the same
				// token.
				inputManager.hideSoftInputFromWindow(lnrImgMenu.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			}
		});

	}

	/**
	 * The field initializer runs when the activity is constructed, before onCreate, so the
	 * receiver already exists when init registers it.
	 */
	private BroadcastReceiver finishClass = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			PrintLog.debug("TAG", "finishedClass");
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		System.gc();
		if (finishClass != null) {
			try {
				// Errors from unregistering are caught and logged so that teardown carries on.
				LocalBroadcastManager.getInstance(this).unregisterReceiver(finishClass);
			} catch (Exception e) {
				PrintLog.debug("TAG", "AboutMe onDestroy   Exception: " + e.toString());
			}
		}
	}

}
