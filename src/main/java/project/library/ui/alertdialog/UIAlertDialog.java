package project.library.ui.alertdialog;

import android.app.Activity;
import android.app.AlertDialog;

public class UIAlertDialog {
	public AlertDialog alertDialog;
	public AlertDialog.Builder alertBuilder;
	private Activity activity;

	/**
	 * 
	 * Purpose: This is function using for initial this class
	 * 
	 * @param activity
	 *            Activity
	 * 
	 */
	public void init(Activity activity) {
		alertBuilder = new AlertDialog.Builder(activity);
		this.activity = activity;
		// Dialogs built from this builder ignore the back key and outside touches, so the code
		// must close them itself.
		alertBuilder.setCancelable(false);
	}

	/**
	 * 
	 * Purpose: This is function using for dismissing the alert dialog
	 * 
	 */
	public void stop() {
		// alertDialog stays null until assigned from outside, and dismiss runs only while it is on
		// screen.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}
}
