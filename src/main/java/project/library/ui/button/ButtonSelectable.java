/*
 * Sets the typeface through UiUtil from the fontTypefaceButton attributes when the button is
 * inflated with attributes. Its alpha drops to 0.6 whenever the drawable state shows it pressed or
 * selected, and returns to 1 otherwise.
 */
package project.library.ui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import project.library.R;
import project.library.utils.ui.button.UiUtil;

/**
 * Button in the font its "font" attribute names, dimmed while pressed or selected.
 */
public class ButtonSelectable extends Button {

	public ButtonSelectable(Context context) {
		// Built in code there are no attributes, so the default typeface stays.
		super(context);
	}

	public ButtonSelectable(Context context, AttributeSet attrs) {
		super(context, attrs);
		UiUtil.setCustomFont(this, context, attrs,
				R.styleable.fontTypefaceButton,
				R.styleable.fontTypefaceButton_font);
	}

	public ButtonSelectable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		UiUtil.setCustomFont(this, context, attrs,
				R.styleable.fontTypefaceButton,
				R.styleable.fontTypefaceButton_font);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		setAlpha(isPressed() || isSelected() ? 0.6f : 1f);
	}
}
