package zallevio.es.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import zallevio.es.AppTestCase;
import zallevio.es.R;
import zallevio.es.main.MainActivity;

/** What the issue 9 tests share: ann logged in, the left menu, alerts and a finger's swipe. */
public abstract class ProfileTestCase extends AppTestCase {

	protected MainActivity main;

	/** Logs ann in and taps an item of the left menu's first section (5 Profile, 6 Stuff). */
	protected void openFromMenu(int item) {
		main = startLoggedIn(ANN, ANN_PASSWORD);
		menuItem(item);
	}

	protected void menuItem(int item) {
		ListView items = (ListView) main.findViewById(R.id.expand_left_menu);
		items.performItemClick(items, item, item);
		host.settle();
	}

	protected String text(int id) {
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}

	protected String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	protected String awaitAlert() {
		host.until(() -> alert() != null);
		return alert();
	}

	/** Answers the alert on top: yes/OK, or no. */
	protected void answer(boolean yes) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		host.settle();
	}

	/** A finger moving 400 px to the left across a row of the list. */
	protected static void swipeLeft(View list, View row) {
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 20;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int d = 20; d <= 400; d += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + d, MotionEvent.ACTION_MOVE, x - d, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x - 400, y, 0));
	}

	/** The view showing exactly this text inside a row, or null. */
	protected static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
