package project.library.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * ImageButton dimmed while pressed or selected, so a tap shows on buttons whose art has no
 * pressed state.
 */
public class ImageButtonSelectable extends ImageButton {

	public ImageButtonSelectable(Context context) {
		super(context);
	}

	public ImageButtonSelectable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageButtonSelectable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		setAlpha(isPressed() || isSelected() ? 0.6f : 1f);
	}
}
