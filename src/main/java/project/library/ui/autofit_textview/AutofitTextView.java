/*
 * Keeps the text at the largest size, between minTextSize and the size last set from outside, at
 * which the current text fits the view's inner width. Each change of text, view size or text size
 * reruns refitText. refitText tests the ceiling first and otherwise binary-searches with fits.
 * maxTextSize remembers the caller's size, while the size actually drawn may be smaller. The
 * initialized flag keeps the super constructors' own calls from refitting before the fields are
 * set.
 */
package project.library.ui.autofit_textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import project.library.R;

/**
 * TextView that shrinks its text until it fits its width within maxLines (one line for a
 * single-line view), never below minTextSize and never above the text size it was given.
 * precision sets the step: the size is found to within 1/precision px.
 */
public class AutofitTextView extends TextView {

	private static final float DEFAULT_MIN_TEXT_SIZE_SP = 8f;
	private static final float DEFAULT_PRECISION = 2f;

	private boolean initialized;
	private boolean sizeToFit = true;
	private float minTextSize;
	private float maxTextSize;
	private float precision = DEFAULT_PRECISION;

	public AutofitTextView(Context context) {
		super(context);
		init(context, null);
	}

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MIN_TEXT_SIZE_SP,
				context.getResources().getDisplayMetrics());
		// The size from XML or the style, in px, becomes the upper bound of the search.
		maxTextSize = getTextSize();
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView);
			minTextSize = a.getDimension(R.styleable.AutofitTextView_minTextSize, minTextSize);
			precision = a.getFloat(R.styleable.AutofitTextView_precision, precision);
			sizeToFit = a.getBoolean(R.styleable.AutofitTextView_sizeToFit, sizeToFit);
			a.recycle();
		}
		// A zero or negative precision would make the step in refitText infinite or negative, so
		// it falls back to 2, which gives half-pixel steps.
		if (precision <= 0) {
			precision = DEFAULT_PRECISION;
		}
		// A given text size below 8sp leaves no room to shrink, so the range collapses to that
		// size.
		if (minTextSize > maxTextSize) {
			minTextSize = maxTextSize;
		}
		initialized = true;
		refitText();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		if (initialized) {
			// Only outside calls reach here, because refitText calls super.setTextSize, so its own
			// shrinking never lowers the maximum.
			maxTextSize = getTextSize();
			refitText();
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh) {
			refitText();
		}
	}

	private void refitText() {
		if (!initialized || !sizeToFit) {
			return;
		}
		int targetWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// Before layout the width is 0, so fitting waits until onSizeChanged reports a real size.
		if (targetWidth <= 0) {
			return;
		}
		CharSequence text = getText();
		// fits works on this copy of the paint, so its trial sizes never change the paint that
		// draws the text.
		TextPaint paint = new TextPaint(getPaint());

		float size = maxTextSize;
		if (!fits(text, paint, size, targetWidth)) {
			float low = minTextSize;
			float high = maxTextSize;
			float step = 1f / precision;
			// low is the floor or a size that fits, and high does not fit. For example, with min
			// 16, max 48 and precision 2, the gap halves 6 times to 0.5px and low is used. low can
			// end at minTextSize even when that size does not fit.
			while (high - low > step) {
				float mid = (low + high) / 2f;
				if (fits(text, paint, mid, targetWidth)) {
					low = mid;
				} else {
					high = mid;
				}
			}
			size = low;
		}
		// super is used so that maxTextSize keeps the caller's size, and an unchanged size causes
		// no relayout.
		if (size != getTextSize()) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	private boolean fits(CharSequence text, TextPaint paint, float size, int width) {
		paint.setTextSize(size);
		int maxLines = getMaxLines();
		if (maxLines == 1) {
			// In the single-line case the text is measured as one unbroken line.
			return paint.measureText(text, 0, text.length()) <= width;
		}
		StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), true);
		// A maxLines of zero or less lets every size fit, so only the single-line width check or a
		// positive line limit shrinks the text.
		return maxLines <= 0 || layout.getLineCount() <= maxLines;
	}
}
