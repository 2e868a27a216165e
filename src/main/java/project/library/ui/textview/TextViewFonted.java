package project.library.ui.textview;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import project.library.R;
import project.library.utils.ui.button.UiUtil;

/**
 * TextView in the font its "font" attribute names (a path under assets).
 */
public class TextViewFonted extends TextView {

	/**
	 * Click on one option of a dialog (AlertDialogSelector.actionSheetDialog); the listener gets
	 * the dialog so it can dismiss it.
	 */
	public interface PickImageClickListener {
		void onClick(View view, Dialog dialog);
	}

	public TextViewFonted(Context context) {
		super(context);
	}

	public TextViewFonted(Context context, AttributeSet attrs) {
		super(context, attrs);
		UiUtil.setCustomFont(this, context, attrs,
				R.styleable.fontTypefaceTextView,
				R.styleable.fontTypefaceTextView_font);
	}

	public TextViewFonted(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		UiUtil.setCustomFont(this, context, attrs,
				R.styleable.fontTypefaceTextView,
				R.styleable.fontTypefaceTextView_font);
	}
}
