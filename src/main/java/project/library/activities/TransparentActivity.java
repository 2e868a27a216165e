/*
 * Shows one alert over an otherwise empty activity and finishes the activity when OK is tapped.
 * The dialog is built on the UIAlertDialog's builder field and stored back in its alertDialog
 * field before it is shown; it is stopped both in close and in onDestroy.
 */
package project.library.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import project.library.R;
import project.library.ui.alertdialog.UIAlertDialog;

/**
 * The no-internet screen NetworkReceiver opens when the connection drops: a see-through screen
 * with an alert over the app. OK closes it.
 */
public class TransparentActivity extends Activity {

	private UIAlertDialog uiAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		uiAlertDialog = new UIAlertDialog();
		uiAlertDialog.init(this);
		uiAlertDialog.alertBuilder.setTitle(getString(R.string.title));
		uiAlertDialog.alertBuilder.setMessage(getString(R.string.internet_con_alert));
		uiAlertDialog.alertBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				close();
			}
		});
		uiAlertDialog.alertDialog = uiAlertDialog.alertBuilder.create();
		uiAlertDialog.alertDialog.show();
	}

	private void close() {
		uiAlertDialog.stop();
		// close may run after finishing has already begun, so finish is called only when it has
		// not.
		if (!isFinishing()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Stopped here too, because the activity can be destroyed without OK ever being tapped.
		uiAlertDialog.stop();
		super.onDestroy();
	}
}
