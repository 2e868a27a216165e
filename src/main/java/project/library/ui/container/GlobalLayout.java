/*
 * A RelativeLayout that sees key events before the input method does and tells an optional
 * KeyboardListener when the back key goes down, then passes every event on to the default
 * handling.
 */
package project.library.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import project.library.ui.listener.KeyboardListener;

public class GlobalLayout extends RelativeLayout {
	KeyboardListener listener;

	public GlobalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GlobalLayout(Context context) {
		super(context);
	}

	/**
	 * This is method for setup keyboard listener for parent layout
	 * 
	 * @param listener
	 *            KeyboardListener
	 */
	public void setListener(KeyboardListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {

		// Only the down action is matched, so one back press notifies the listener once, not again
		// on release.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (listener != null) {
				listener.onBackKeyPressed();
			}
			Log.d("rvg", "Global layotu: back key:");
		}
		return super.dispatchKeyEventPreIme(event);
	}

}
