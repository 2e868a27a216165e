package zallevio.es.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.backend.BackendServer;
import stub.host.AppHost;
import zallevio.es.R;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class ScratchProfileTest {
	AppHost host; BackendServer server;
	MainActivity start() {
		server = BackendServer.start(AppHost.serverPort());
		Context c = RuntimeEnvironment.getApplication();
		AppSharedPreferences.setAccessToken(c, "x");
		AppSharedPreferences.setEmail(c, "ann@example.com");
		AppSharedPreferences.setPassword(c, "ann12345");
		AppSharedPreferences.setIsViewedTutorialScreen(c, true);
		host = new AppHost();
		host.launchApp();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		host.until(() -> host.top() instanceof MainActivity);
		return (MainActivity) host.settle();
	}
	void p(String what) { Activity a = host.settle(); System.out.println("== " + what + ": " + a.getClass().getSimpleName() + " " + AppHost.visibleTexts(a)); }
	void dialog() { android.app.Dialog d = ShadowDialog.getLatestDialog(); System.out.println("== dialog " + (d == null ? null : d.isShowing() + " " + AppHost.visibleTexts(d.getOwnerActivity() != null ? d.getOwnerActivity() : host.top()))); if (d instanceof android.app.AlertDialog) System.out.println("   alert: " + shadowOf((android.app.AlertDialog) d).getMessage()); }

	@Test
	public void explore() throws Exception {
		ShadowLog.stream = System.out;
		MainActivity m = start();
		p("home");
		ListView menu = (ListView) m.findViewById(R.id.expand_left_menu);
		menu.performItemClick(menu, 5, 5);
		p("profile");
		m.findViewById(R.id.txtSiteHistory).performClick();
		p("history");
		Activity h = host.top();
		ListView list = (ListView) h.findViewById(R.id.listview);
		System.out.println("rows " + list.getChildCount() + " count " + list.getCount());
		View row = list.getChildAt(0);
		swipe(list, row);
		click(row, "Delete");
		p("deleted first");
		System.out.println("server history of ann " + server.state().history.size());
		row = list.getChildAt(0);
		row.findViewById(R.id.imgProfilePicture).performClick();
		p("profile opened");
		host.top().onBackPressed(); p("back from profile");
		host.top().findViewById(R.id.lnr_img_menu).performClick(); p("back");
		m.findViewById(R.id.txtSiteStatistics).performClick();
		p("stats");
		ListView menu2 = (ListView) m.findViewById(R.id.expand_left_menu);
		menu2.performItemClick(menu2, 5, 5); p("profile again");
		m.findViewById(R.id.txtBlockedUsers).performClick();
		p("blocked");
		menu2.performItemClick(menu2, 5, 5); p("profile again");
		m.findViewById(R.id.txtChangePassword).performClick();
		p("change pw");
		host.top().onBackPressed(); p("back");
		m.findViewById(R.id.txtDeleteAccount).performClick();
		dialog(); ok();
		p("deleting"); dialog(); ok();
		p("after delete");
	}
	static void swipe(View list, View row) {
		long t = android.os.SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 20;
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int d = 20; d <= 400; d += 20) list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + d, android.view.MotionEvent.ACTION_MOVE, x - d, y, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, x - 400, y, 0));
	}
	static boolean click(View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) { v.performClick(); return true; }
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (click(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}
	void ok() { android.app.Dialog d = ShadowDialog.getLatestDialog(); if (d instanceof android.app.AlertDialog && d.isShowing()) ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); host.settle(); }
}
