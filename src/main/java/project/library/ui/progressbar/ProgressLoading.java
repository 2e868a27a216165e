/*
 * Shows a loading dialog: getDialog loads the progress_hud layout, hides its message view for a
 * null or empty message, otherwise sets the text in an asset font, then centers the window with
 * light dimming. updateMessage changes text only after getDialog has found the message view, and
 * ignores empty messages.
 */
package project.library.ui.progressbar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import project.library.R;

public class ProgressLoading extends Dialog {
	TextView txt;
	Context context;
	
	public ProgressLoading(Context context) {
		// Uses the ProgressHUD style as the default theme.
		super(context, R.style.ProgressHUD);
		this.context = context;
	}

	public ProgressLoading(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public void updateMessage(CharSequence message) {
		if (message != null && message.length() > 0 && txt != null) {
			txt.setText(message);
			txt.invalidate();
		}
	}

	public ProgressLoading getDialog(CharSequence message, boolean cancelable) {
		setContentView(R.layout.progress_hud);
		setCancelable(false);
		if (message == null || message.length() == 0) {
			findViewById(R.id.message).setVisibility(View.GONE);
		} else {
			txt = (TextView) findViewById(R.id.message);
			txt.setText(message);
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/MGS45_0.TTF");
			txt.setTypeface(tf);
		}
		// The caller's flag replaces the setCancelable(false) applied above.
		setCancelable(cancelable);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.2f;
		getWindow().setAttributes(lp);

		return this;
	}
}
