package zallevio.es;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;
import stub.backend.State;
import stub.host.AppHost;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.welcome.WelcomeActivity1;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Common ground of the job tests: the server stand-in on the base-URL setting's port, back at its seed for each
 * test, and the phone (AppHost) that runs the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/** Seeded users (stubs/java/stub/backend/seed.json). */
	public static final String ANN = "ann@example.com", ANN_PASSWORD = "ann12345";
	public static final String BOB = "bob@example.com", BOB_PASSWORD = "bob12345";

	protected static BackendServer server;
	protected AppHost host;
	/** The home screen, once a test has logged in. */
	protected MainActivity main;

	@Before
	public void startServerAndPhone() throws InterruptedException {
		// another run on this machine may hold the port for a while: wait for it
		for (int tries = 0; ; tries++) {
			try {
				server = BackendServer.start(AppHost.serverPort());
				break;
			} catch (java.io.UncheckedIOException e) {
				if (tries > 600) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
		host = new AppHost();
	}

	/** Closes the screens (the support library's LocalBroadcastManager outlives a test, and open screens would hear the next), then the server. */
	@After
	public void closeScreensAndServer() {
		for (Activity top = host.top(); top != null; top = host.top()) {
			top.finish();
			host.settle();
		}
		server.stop();
		server = null;
	}

	/** Starts the app as a user who logged in before: the splash logs in again by itself and opens the home screen. */
	protected MainActivity startLoggedIn(String email, String password) {
		Context context = RuntimeEnvironment.getApplication();
		AppSharedPreferences.setAccessToken(context, "earlier-session");
		AppSharedPreferences.setEmail(context, email);
		AppSharedPreferences.setPassword(context, password);
		AppSharedPreferences.setIsViewedTutorialScreen(context, true);
		host.launchApp();
		return main = (MainActivity) host.until(() -> host.top() instanceof MainActivity);
	}

	/** Logs ann in and opens an item of a left-menu section (0: 4 Messages, 5 Profile, 6 Stuff; 1: 0 Friends, 1 Following, 2 Followers). */
	protected void open(int section, int item) {
		startLoggedIn(ANN, ANN_PASSWORD);
		menu(section, item);
	}

	/** The left menu: a section of the grid, then an item of its list (or none). */
	protected void menu(int section, int item) {
		GridView sections = (GridView) host.top().findViewById(R.id.list);
		sections.performItemClick(sections, section, section);
		host.settle();
		if (item >= 0) {
			ListView items = (ListView) host.top().findViewById(R.id.expand_left_menu);
			items.performItemClick(items, item, item);
			host.settle();
		}
	}

	/** Starts the app without a session: it ends on the welcome screen. */
	protected Activity welcome() {
		host.launchApp();
		return host.until(() -> host.top() instanceof WelcomeActivity1);
	}

	/** From the welcome screen: Log In, the e-mail and password, Log In. */
	protected void logIn(String email, String password) {
		tap(R.id.btnLogin);
		type(R.id.edtEmail, email);
		type(R.id.edtPassword, password);
		tap(R.id.btnLogin);
	}

	/** A picture the server received: it decodes, and it shows the run's picture (AppHost.writePicture's two colours) in its middle; returns it. */
	protected static BufferedImage assertTheRunsPicture(byte[] bytes) throws IOException {
		BufferedImage picture = ImageIO.read(new ByteArrayInputStream(bytes));
		assertNotNull("not a picture: " + bytes.length + " bytes", picture);
		Color middle = new Color(picture.getRGB(picture.getWidth() / 2 - 4, picture.getHeight() / 2 - 4));
		assertTrue("middle " + middle, near(middle, new Color(0x3F51B5)) || near(middle, new Color(0xFFC107)));
		return picture;
	}

	private static boolean near(Color a, Color b) {
		return Math.abs(a.getRed() - b.getRed()) + Math.abs(a.getGreen() - b.getGreen()) + Math.abs(a.getBlue() - b.getBlue()) < 60;
	}

	/** Ann as the server holds her now (null once deleted). */
	protected State.User ann() {
		return server.state().byEmail(ANN);
	}

	/** Taps a view of the screen on top and lets the app and the server answer. */
	protected Activity tap(int id) {
		View view = host.top().findViewById(id);
		assertTrue("view not shown: " + view, view != null && view.isShown());
		view.performClick();
		return host.settle();
	}

	/** Taps a view and lets the app and the server answer. */
	protected Activity click(View view) {
		view.performClick();
		return host.settle();
	}

	/** A finger tapping a view at (x, y). */
	protected Activity touch(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
		return host.settle();
	}

	protected void type(int id, String text) {
		((EditText) host.top().findViewById(id)).setText(text);
	}

	protected String text(int id) {
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}

	/** The message of the alert on screen, or null. */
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

	/** The dialog on top (a pop-up, an action sheet), or null. */
	protected static Dialog popup() {
		List<Dialog> shown = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) shown.add(d);
		return shown.isEmpty() ? null : shown.get(shown.size() - 1);
	}

	/** The texts shown in a view, top to bottom. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view.isShown() && view instanceof TextView) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}

	/** The shown row holding this text of a list or grid (a pull-to-refresh one too) of the screen on top. */
	protected View row(int listId, String text) {
		return row(host.top().findViewById(listId), text);
	}

	protected View row(View view, String text) {
		ViewGroup list = (ViewGroup) (view instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) view).getRefreshableView() : view);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		}
		throw new AssertionError("no row " + text + " in " + AppHost.visibleTexts(host.top()));
	}

	/** The view showing exactly this text inside a row, or null. */
	protected static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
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

	/** A finger moving straight from (x, y0) to (x, y1) on the view. */
	protected static void drag(View view, float x, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int k = 1; k <= 20; k++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * k / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y1, 0));
	}
}
