/*
 * Offers a choice between finding a video and taking or picking a photo, then sends a picked photo
 * through a square crop and on to a post-sharing screen. onCreate finds the views and reads the
 * optional "STATIC_CONTENT" extra, then registers a local receiver and wires the click listeners.
 * A photo travels from camera or gallery to startCrop and then CropImage, and each step comes back
 * through onActivityResult keyed by request code. Results other than RESULT_OK are dropped, so a
 * cancelled pick or crop leaves the screen open with nothing started. The static content read in
 * init is forwarded to the share screen.
 */
package zallevio.es.tabs;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import project.library.ui.button.ButtonSelectable;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.addpost.ShareImagePostSlidingActivity;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.constants.AppConstants;
import zallevio.es.crop.CropImage;
import zallevio.es.splash.StaticContentParser;
import zallevio.es.view.FileUtils;

public class VideoCameraTransparentActivity extends Activity {

	private ButtonSelectable btnCancel;
	private String imagePath;


	private ImageView imgVideo;
	private ImageView imgCam;
	/**
	 * The gallery pick uses AppConstants.REQUEST_CODE_GALLERY (1), so these codes must stay
	 * different from it.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	public static final int REQUEST_CODE_CROP_IMAGE = 3;

	/**
	 * Finishes this screen when a local broadcast with action "close_all_for_reposts" arrives; it
	 * is registered in setUpDefaults and unregistered in onDestroy, so it is only live while the
	 * activity exists.
	 */
	private BroadcastReceiver finishClass = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			PrintLog.debug("VideoCameraTransparentActivity", "BroadcastReceiver finishClass ");
			finish();
		}
	};
	/**
	 * Set only in init when the launching intent carries "STATIC_CONTENT"; otherwise it stays
	 * null, and null is what the crop branch forwards.
	 */
	private StaticContentParser staticContentParser;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			// Result of launchGallery(). The picked content is copied into a temp file before
			// cropping. If opening or copying throws, both streams are still closed, the trace is
			// printed and the crop is not started.
			case AppConstants.REQUEST_CODE_GALLERY:
				if(data!=null){
					String tempPath = FileUtils.createNewTempProfileFile(this, "profile").getAbsolutePath();
					try (InputStream is = getContentResolver().openInputStream(data.getData());
							FileOutputStream fos = new FileOutputStream(tempPath)) {
						FileUtils.copyStream(is, fos);

						startCrop();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;

			// The camera has written to the file given in launchCamera, so the crop starts without
			// reading data, which capture apps may leave null when EXTRA_OUTPUT is set.
			case REQUEST_CODE_TAKE_PICTURE:
				imagePath = FileUtils.createNewTempProfileFile(this, "profile").getAbsolutePath();
				startCrop();
				break;

			// The crop screen answers with its output path under the same "image-path" key that
			// startCrop sent; a missing intent or extra ends the flow quietly here.
			case REQUEST_CODE_CROP_IMAGE:
				if(data != null){
					String path = data.getStringExtra("image-path");
					if (path != null) {
						Log.d("VideCamera", "getIntent().getSerializableExtra(AppConstants.STATIC_CONTENT): " + getIntent().getSerializableExtra("STATIC_CONTENT"));
						Intent i = new Intent(this, ShareImagePostSlidingActivity.class);
						i.putExtra("STATIC_CONTENT", staticContentParser);
						i.putExtra("image", path);
						startActivity(i);
					}
				}
				break;
			}
		}
	}

	/** The receiver registered in setUpDefaults goes with the screen. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(finishClass);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_camera);
		// init must run before setUpEvents, which attaches listeners to the views init finds;
		// calling them the other way round would hit null fields.
		init();
		setUpDefaults();
		setUpEvents();
	}

	private void init(){
		btnCancel = (ButtonSelectable)findViewById(R.id.btn_cancel);
		imgVideo = (ImageView)findViewById(R.id.img_video);
		imgCam = (ImageView)findViewById(R.id.img_camera);

		if (getIntent().getSerializableExtra("STATIC_CONTENT") != null) {
			LogUtils.WHAT_IS_IN_BACKGROUND("VideoCameraTransparentActivity  STATIC_CONTENT Received");
			staticContentParser = (StaticContentParser) getIntent().getSerializableExtra("STATIC_CONTENT");
		}
	}

	private void setUpDefaults(){
		LocalBroadcastManager.getInstance(VideoCameraTransparentActivity.this).registerReceiver(finishClass, new IntentFilter("close_all_for_reposts"));
	}

	private void setUpEvents(){
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		imgVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Reads the extra again from the launching intent rather than the field, and
				// passes null on when it is absent.
				StaticContentParser staticContentParser = null;
				if (getIntent().getSerializableExtra("STATIC_CONTENT") != null) {
					LogUtils.WHAT_IS_IN_BACKGROUND("VideoCameraTransparentActivity  STATIC_CONTENT Received");
					staticContentParser = (StaticContentParser) getIntent().getSerializableExtra("STATIC_CONTENT");
				}
				Intent i = new Intent(VideoCameraTransparentActivity.this, SearchYouTubeActivity.class);
				i.putExtra("STATIC_CONTENT", staticContentParser);
				startActivity(i);

			}
		});
		imgCam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a two-choice sheet: the first listener starts the gallery and the second
				// the camera, each dismissing the dialog after launching.
				AlertDialogSelector.actionSheetDialog(VideoCameraTransparentActivity.this, getString(R.string.open_gallery), getString(R.string.open_camera), new TextViewFonted.PickImageClickListener() {

					@Override
					public void onClick(View view, Dialog dialog) {
						launchGallery();
						dialog.dismiss();
					}
				}, new TextViewFonted.PickImageClickListener() {

					@Override
					public void onClick(View view, Dialog dialog) {
						launchCamera();
						dialog.dismiss();
					}
				});

			}
		});

	}

	private void launchCamera(){

		// The camera app is told to write the full-size photo into this temp file through
		// EXTRA_OUTPUT as a file Uri, and the result arrives under REQUEST_CODE_TAKE_PICTURE.
		final String path = FileUtils.createNewTempProfileFile(this, "profile").getAbsolutePath();

		if(path != null){
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
			Uri output = Uri.fromFile(new File(path)); 
			intent.putExtra(MediaStore.EXTRA_OUTPUT, output); 
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		}
	}

	/**
	 * The request code must match the first case in onActivityResult.
	 */
	private void launchGallery(){
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Narrows the pick to images; the result comes back with the chosen content Uri in data,
		// which the gallery case copies before cropping.
		intent.setType("image/*");
		startActivityForResult(intent, AppConstants.REQUEST_CODE_GALLERY);
	}

	private void startCrop(){
		String path = FileUtils.createNewTempProfileFile(this, "profile").getAbsolutePath();

		Intent intent = new Intent(this, CropImage.class);
		// Asks CropImage for a 1:1 crop scaled to 640 by 640 pixels, scaling small images up too,
		// and sends it a temp path under "image-path"; the answer returns under
		// REQUEST_CODE_CROP_IMAGE.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("image-path", path);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}
}
