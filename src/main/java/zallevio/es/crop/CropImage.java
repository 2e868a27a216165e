package zallevio.es.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.utils.PrintLog;

/**
 * Crops the picture at "image-path" to the aspect "aspectX":"aspectY" around its centre, scales
 * it to "outputX" x "outputY" when "scale" is set (a smaller picture only with
 * "scaleUpIfNeeded"), shows the result and, on Save, writes it back to the same path as JPEG and
 * returns RESULT_OK with "image-path". Cancel, Back or a picture that can't be read return
 * RESULT_CANCELED.
 */
public class CropImage extends Activity {

	private static final String TAG = "CropImage";
	private String imagePath;
	private Bitmap croppedBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		setResult(RESULT_CANCELED);

		imagePath = getIntent().getStringExtra("image-path");
		croppedBitmap = imagePath == null ? null : crop(BitmapFactory.decodeFile(imagePath));
		if (croppedBitmap == null) {
			PrintLog.debug(TAG, "no picture at " + imagePath);
			finish();
			return;
		}
		((ImageView) findViewById(R.id.imgCropped)).setImageBitmap(croppedBitmap);

		TextViewFonted btnCancel = (TextViewFonted) findViewById(R.id.btnCropCancel);
		TextViewFonted btnSave = (TextViewFonted) findViewById(R.id.btnCropSave);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * The largest centred part of the picture with the asked aspect, scaled as asked.
	 */
	private Bitmap crop(Bitmap source) {
		if (source == null) {
			return null;
		}
		int aspectX = getIntent().getIntExtra("aspectX", 0);
		int aspectY = getIntent().getIntExtra("aspectY", 0);
		int width = source.getWidth(), height = source.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			if (width * aspectY > height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
				(source.getHeight() - height) / 2, width, height);

		int outputX = getIntent().getIntExtra("outputX", 0);
		int outputY = getIntent().getIntExtra("outputY", 0);
		boolean scale = getIntent().getBooleanExtra("scale", false);
		boolean scaleUp = getIntent().getBooleanExtra("scaleUpIfNeeded", false);
		if (scale && outputX > 0 && outputY > 0
				&& (scaleUp || (width >= outputX && height >= outputY))) {
			cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
		}
		return cropped;
	}

	private void save() {
		try {
			FileOutputStream out = new FileOutputStream(imagePath);
			croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			Intent data = new Intent();
			data.putExtra("image-path", imagePath);
			setResult(RESULT_OK, data);
		} catch (IOException e) {
			PrintLog.debug(TAG, "save failed: " + e.toString());
		}
		finish();
	}
}
