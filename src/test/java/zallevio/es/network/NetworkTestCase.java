package zallevio.es.network;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import stub.backend.State;
import zallevio.es.AppTestCase;
import zallevio.es.R;
import zallevio.es.main.MainActivity;

/** What the issue 7 tests share: ann logged in, the left menu, list rows, alerts, a finger on the screen. */
public abstract class NetworkTestCase extends AppTestCase {

	/** Logs ann in and opens an item of a left-menu section (0: 4 Messages, 5 Profile; 1: 0 Friends, 1 Following, 2 Followers). */
	protected void open(int section, int item) {
		startLoggedIn(ANN, ANN_PASSWORD);
		menu(section, item);
	}

	protected void menu(int section, int item) {
		GridView sections = (GridView) host.top().findViewById(R.id.list);
		sections.performItemClick(sections, section, section);
		host.settle();
		ListView items = (ListView) host.top().findViewById(R.id.expand_left_menu);
		items.performItemClick(items, item, item);
		host.settle();
	}

	/** Opens the left menu at its first section and reads the unread count beside Messages ("" when hidden). */
	protected String badge() {
		host.top().findViewById(R.id.lnr_img_menu).performClick();
		GridView sections = (GridView) host.top().findViewById(R.id.list);
		sections.performItemClick(sections, 0, 0);
		host.settle();
		ListView items = (ListView) host.top().findViewById(R.id.expand_left_menu);
		TextView count = (TextView) items.getChildAt(4).findViewById(R.id.txtMsgCount);
		String shown = count.isShown() ? count.getText().toString() : "";
		((MainActivity) host.top()).getSlidingMenu().showContent();
		host.settle();
		return shown;
	}

	protected ListView list(int id) {
		View view = host.top().findViewById(id);
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	/** The user names shown in the rows of a list, top to bottom. */
	protected List<String> names(int listId) {
		List<String> names = new ArrayList<>();
		ListView list = list(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.txtUserName);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	protected View row(int listId, String name) {
		ListView list = list(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.txtUserName);
			if (text != null && text.getText().toString().equals(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not in " + names(listId));
	}

	/** The rows a pull-to-refresh list holds (its own header and footer left out). */
	protected int rows(int listId) {
		return list(listId).getAdapter().getCount() - 2;
	}

	protected void click(View view) {
		view.performClick();
		host.settle();
	}

	protected void tapIn(View row, int id) {
		click(row.findViewById(id));
	}

	protected String text(int id) {
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}

	protected void type(int id, String text) {
		((EditText) host.top().findViewById(id)).setText(text);
	}

	protected String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	/** Answers the alert on top: yes/OK, or no. */
	protected void answer(boolean yes) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		host.settle();
	}

	/** A finger moving straight from (x, y0) to (x, y1) on the view. */
	protected static void drag(View view, float x, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int k = 1; k <= 20; k++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * k / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y1, 0));
	}

	/** Scrolls a list to its last row with the finger, and lets it answer. */
	protected void scrollToEnd(int listId) {
		ListView list = list(listId);
		list.setSelection(list.getAdapter().getCount() - 2);
		host.settle();
		drag(list, 100, 300, 200);
		host.settle();
	}

	/** Pulls the screen down from the top, and lets the pull's animation end as the phone would draw it. */
	protected void pullDown(int id) {
		drag(host.top().findViewById(id), 100, 20, 700);
		endAnimations(host.top().getWindow().getDecorView());
		host.settle();
	}

	private static void endAnimations(View view) {
		Animation animation = view.getAnimation();
		if (animation != null && !animation.hasEnded()) {
			long now = AnimationUtils.currentAnimationTimeMillis();
			animation.getTransformation(now, new Transformation());
			animation.getTransformation(now + 60000, new Transformation());
			try {
				Method ended = View.class.getDeclaredMethod("onAnimationEnd");
				ended.setAccessible(true);
				ended.invoke(view);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			endAnimations(((ViewGroup) view).getChildAt(i));
		}
	}

	/** A user of the server who follows ann. */
	protected static State.User follower(State state, String id, String first) {
		State.User user = new State.User();
		user.user_id = id;
		user.email = id + "@example.com";
		user.password = "x";
		user.first_name = first;
		user.last_name = "lane";
		user.following.add("1");
		state.users.add(user);
		return user;
	}
}
