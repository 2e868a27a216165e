package project.library.ui.progressbar;

import android.app.Activity;

public class UIProgressLoading {
	public ProgressLoading progressLoading;
	public Activity activity;


	/**
	 * 
	 * Purpose: This is function using for initial this class
	 * 
	 * @param context
	 *            Activity
	 * 
	 */
	public void init(Activity context) {
		progressLoading = new ProgressLoading(context);
		activity = context;
	}

	/**
	 * 
	 * Purpose: This is function using for showing progress
	 * 
	 * @param msg
	 *            Message
	 * 
	 */
	public void showProgressLoading(String msg) {
		// init must run first; each call rebuilds the content with the new message.
		progressLoading.getDialog(msg, false);
		// Touching the dialog window while the activity is finishing can throw or leak that
		// window.
		if(!activity.isFinishing()) {
			if (progressLoading != null && progressLoading.isShowing()) {
				progressLoading.dismiss();
			}
		}
		// Dismissing first means a dialog already on screen is shown again with the new message.
		if(!activity.isFinishing()) {
			if (progressLoading != null) {
				progressLoading.show();
			}
		}
	}

	/**
	 * 
	 * Purpose: This function using for stopping progress loading
	 * 
	 */
	public void stop() {
		if (progressLoading != null && progressLoading.isShowing()) {
			progressLoading.dismiss();
		}
	}
}
