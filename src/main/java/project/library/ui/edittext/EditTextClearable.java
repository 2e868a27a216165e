/*
 * Text field that applies a custom font from its fontTypefaceButton attributes and shows a
 * right-hand icon that becomes a clear icon once text is present. A text watcher swaps the icons
 * on each change, and a touch listener empties the field when a release lands on the icon at the
 * right edge.
 */
package project.library.ui.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import project.library.R;
import project.library.utils.ui.button.UiUtil;

public class EditTextClearable extends EditText {

	/**
	 * Applies only the font; icons and listeners are set up only by the two-argument constructor.
	 */
	public EditTextClearable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		UiUtil.setCustomFont(this, context, attrs,
				R.styleable.fontTypefaceButton,
				R.styleable.fontTypefaceButton_font);
	}

	public EditTextClearable(Context context, AttributeSet attrs) {
		super(context, attrs);
		UiUtil.setCustomFont(this, context, attrs,
				R.styleable.fontTypefaceButton,
				R.styleable.fontTypefaceButton_font);

		final Drawable search = getResources().getDrawable(
				R.drawable.ic_launcher);
		final Drawable clear = getResources().getDrawable(R.drawable.clear);

		// setCompoundDrawables draws a drawable using its own bounds, so they are set to the
		// intrinsic size first.
		search.setBounds(0, 0, search.getIntrinsicWidth(),
				search.getIntrinsicHeight());

		setCompoundDrawables(null, null, search, null);

		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					search.setBounds(0, 0, search.getIntrinsicWidth(),
							search.getIntrinsicHeight());
					setCompoundDrawables(null, null, search, null);
				} else {
					clear.setBounds(0, 0, clear.getIntrinsicWidth(),
							clear.getIntrinsicHeight());
					setCompoundDrawables(null, null, clear, null);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					search.setBounds(0, 0, search.getIntrinsicWidth(),
							search.getIntrinsicHeight());
					setCompoundDrawables(null, null, search, null);
				} else {
					clear.setBounds(0, 0, clear.getIntrinsicWidth(),
							clear.getIntrinsicHeight());
					setCompoundDrawables(null, null, clear, null);
				}
			}
		});

		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The string comparisons are constant, so only the right drawable and the
				// right-edge test count: with width 400, right padding 10 and a 40-pixel clear
				// icon, a release at x above 350 matches.
				if ((getCompoundDrawables()[("right".equals("left") ? 0 : 2)] != null)
						&& event.getAction() == MotionEvent.ACTION_UP
						&& (("right".equals("left") && event.getX() < getPaddingLeft()
								+ clear.getIntrinsicWidth()) || ("right"
								.equals("right") && event.getX() > getWidth()
								- getPaddingRight() - clear.getIntrinsicWidth()))) {

					// With touchable false every branch below falls through to the final else, so
					// a matching release always clears the text.
					boolean touchable = false;
					if (("editing".equals("never")) && (touchable)) {
						// Do not clear
					} else if (("editing".equals("always")) && (touchable)) {
					} else if (("editing".equals("editing")) && (touchable)) {
					} else if (("editing".equals("unlessEditing")) && (touchable)) {
					} else {
						setText("");
					}
				}
				// Returning false lets the EditText still handle the touch as usual.
				return false;
			}
		});
	}
}
