package zallevio.es.network;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stub.backend.BackendServer;
import stub.host.AppHost;
import zallevio.es.R;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class ScratchNetTest {
	AppHost host; BackendServer server;
	MainActivity start() {
		Context c = RuntimeEnvironment.getApplication();
		AppSharedPreferences.setPrefBaseUrl(c, "http://127.0.0.1:18107/");
		server = BackendServer.start(18107);
		server.reset();
		AppSharedPreferences.setAccessToken(c, "x");
		AppSharedPreferences.setEmail(c, "ann@example.com");
		AppSharedPreferences.setPassword(c, "ann12345");
		AppSharedPreferences.setIsViewedTutorialScreen(c, true);
		host = new AppHost();
		host.launchApp();
		host.until(() -> host.top() instanceof MainActivity);
		return (MainActivity) host.settle();
	}
	void p(String what) {
		Activity a = host.settle();
		System.out.println("== " + what + ": " + a.getClass().getSimpleName() + " " + AppHost.visibleTexts(a));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null && d.isShowing()) System.out.println("  ALERT " + shadowOf(d).getMessage());
	}
	void menu(int section, int item) {
		android.widget.GridView grid = (android.widget.GridView) host.top().findViewById(R.id.list);
		grid.performItemClick(null, section, section);
		host.settle();
		ListView l = (ListView) host.top().findViewById(R.id.expand_left_menu);
		l.performItemClick(null, item, item);
		host.settle();
	}
	void button(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		host.settle();
	}

	long t0 = System.currentTimeMillis();
	void tm(String w) { System.out.println("TIME " + w + " " + (System.currentTimeMillis() - t0)); }
	ListView list(int id) {
		return ((com.handmark.pulltorefresh.library.PullToRefreshListView) host.top().findViewById(id)).getRefreshableView();
	}
	View row(ListView l, String name) {
		for (int i = 0; i < l.getChildCount(); i++) {
			View r = l.getChildAt(i);
			View t = r.findViewById(R.id.txtUserName);
			if (t != null && ((android.widget.TextView) t).getText().toString().equals(name)) return r;
		}
		return null;
	}

	@Test
	public void friends() throws Exception {
		ShadowLog.stream = System.out;
		start(); tm("start");
		p("home");
		menu(1, 0); tm("menu");
		p("friends");
		ListView fb = list(R.id.facebook_list);
		for (int i = 0; i < fb.getChildCount(); i++) System.out.println("child " + i + " " + fb.getChildAt(i)); fb.getChildAt(1).performClick(); host.settle();
		p("header tapped");
		button(DialogInterface.BUTTON_POSITIVE); tm("sync");
		p("after ok");
		menu(1, 1);
		p("following");
		ListView n = list(R.id.normal_list);
		row(n, "Bob Stone").findViewById(R.id.btnFollow).performClick(); host.settle();
		p("unfollowed bob");
		System.out.println("ann following " + server.state().user("1").following);
		menu(1, 2);
		p("followers"); tm("followers");
		n = list(R.id.normal_list);
		row(n, "Cara Diaz").findViewById(R.id.btnBlock).performClick(); host.settle();
		p("block?");
		button(DialogInterface.BUTTON_POSITIVE);
		p("blocked cara");
		System.out.println("ann blocked " + server.state().user("1").blocked);
		row(n, "Dan Ross").findViewById(R.id.btnMessage).performClick(); host.settle();
		p("compose");
		host.top().finish(); host.settle();
		row(n, "Dan Ross").performClick(); host.settle();
		p("dan's posts"); tm("end");
	}

	static void touch(View v, int action, float x, float y) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, y, 0));
	}
	static void tap(View v) {
		touch(v, android.view.MotionEvent.ACTION_DOWN, 5, 5);
		touch(v, android.view.MotionEvent.ACTION_UP, 5, 5);
	}
	View msgRow(String name) {
		ListView l = (ListView) host.top().findViewById(R.id.listSent);
		for (int i = 0; i < l.getChildCount(); i++) {
			View t = l.getChildAt(i).findViewById(R.id.txtUserName);
			if (t != null && ((android.widget.TextView) t).getText().toString().equals(name)) return l.getChildAt(i);
		}
		return null;
	}

	@Test
	public void messages() throws Exception {
		ShadowLog.stream = System.out;
		start(); tm("start");
		android.widget.GridView grid = (android.widget.GridView) host.top().findViewById(R.id.list);
		grid.performItemClick(null, 0, 0); host.settle();
		p("menu shares");
		menu(0, 4);
		p("inbox");
		tap(msgRow("Bob Stone").findViewById(R.id.layoutMsgItem)); host.settle();
		p("detail");
		host.top().findViewById(R.id.btnMessage).performClick(); host.settle();
		p("reply");
		((android.widget.EditText) host.top().findViewById(R.id.edtMessage)).setText("See you at the pier");
		host.top().findViewById(R.id.lnr_img_search).performClick(); host.settle();
		p("sent?");
		button(DialogInterface.BUTTON_POSITIVE);
		p("after send");
		for (stub.backend.State.Message m : server.state().messages) System.out.println("MSG " + m.message_id + " " + m.from_id + "->" + m.to_id + " " + m.subject + " / " + m.message + " unread " + m.unread);
		host.top().findViewById(R.id.lnr_img_menu).performClick(); host.settle();
		p("back on inbox");
		host.top().findViewById(R.id.txtSent).performClick(); host.settle();
		p("sent");
		host.top().findViewById(R.id.txtInbox).performClick(); host.settle();
		p("inbox again");
		ListView l = (ListView) host.top().findViewById(R.id.listSent);
		View r = msgRow("Cara Diaz");
		float y = r.getTop() + r.getHeight() / 2f;
		touch(l, android.view.MotionEvent.ACTION_DOWN, 300, y);
		for (int x = 280; x >= 40; x -= 20) touch(l, android.view.MotionEvent.ACTION_MOVE, x, y);
		touch(l, android.view.MotionEvent.ACTION_UP, 40, y);
		host.settle();
		p("swiped");
		clickText((android.view.ViewGroup) r, "Delete"); host.settle();
		p("deleted");
		for (stub.backend.State.Message m : server.state().messages) System.out.println("MSG " + m.message_id + " " + m.from_id + "->" + m.to_id + " delS " + m.deleted_by_sender + " delR " + m.deleted_by_recipient);
		System.out.println("BADGE " + AppSharedPreferences.getBadgeCount(host.top()));
		grid.performItemClick(null, 1, 1); host.settle();
		grid.performItemClick(null, 0, 0); host.settle();
		p("menu");
	}
	static boolean clickText(android.view.ViewGroup g, String text) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (c instanceof android.widget.TextView && ((android.widget.TextView) c).getText().toString().equals(text)) { c.performClick(); return true; }
			if (c instanceof android.view.ViewGroup && clickText((android.view.ViewGroup) c, text)) return true;
		}
		return false;
	}

	@Test
	public void blockedAndProfile() throws Exception {
		ShadowLog.stream = System.out;
		start(); tm("start");
		menu(0, 5);
		p("profile");
		host.top().findViewById(R.id.txtBlockedUsers).performClick(); host.settle();
		p("blocked list");
		ListView bl = list(R.id.mBlockedList);
		row(bl, "Frank Moss").findViewById(R.id.btnBlock).performClick(); host.settle();
		p("unblock?");
		button(DialogInterface.BUTTON_POSITIVE);
		p("unblocked");
		System.out.println("ann blocked " + server.state().user("1").blocked);
		menu(0, 4);
		p("inbox");
		tap(msgRow("Cara Diaz").findViewById(R.id.layoutMsgItem)); host.settle();
		p("detail");
		host.top().findViewById(R.id.txtUserName).performClick(); host.settle();
		p("about cara");
		host.top().findViewById(R.id.txtMessage).performClick(); host.settle();
		p("compose to cara");
		((android.widget.EditText) host.top().findViewById(R.id.edtSubject)).setText("Hi");
		((android.widget.EditText) host.top().findViewById(R.id.edtMessage)).setText("Caf\u00e9 later?");
		host.top().findViewById(R.id.lnr_img_search).performClick(); host.settle();
		p("sent?");
		button(DialogInterface.BUTTON_POSITIVE);
		p("after send");
		host.top().findViewById(R.id.txtBlock).performClick(); host.settle();
		p("block cara?");
		button(DialogInterface.BUTTON_POSITIVE);
		p("blocked cara");
		System.out.println("ann blocked " + server.state().user("1").blocked);
	}

	static void drag(View v, float x, float y0, float y1) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
		int n = 20;
		for (int k = 1; k <= n; k++) v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * k, android.view.MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * k / n, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, x, y1, 0));
	}

	@Test
	public void paging() throws Exception {
		ShadowLog.stream = System.out;
		start(); tm("start");
		stub.backend.State st = server.state();
		for (int k = 0; k < 12; k++) {
			stub.backend.State.User u = new stub.backend.State.User();
			u.user_id = "u" + k; u.email = "u" + k + "@example.com"; u.first_name = "user"; u.last_name = "n" + k; u.password = "x";
			u.following.add("1");
			st.users.add(u);
			stub.backend.State.Message m = new stub.backend.State.Message();
			m.message_id = "m" + k; m.from_id = u.user_id; m.to_id = "1"; m.subject = "s" + k; m.message = ""; m.created = "2023-01-01 10:00:" + (10 + k); m.unread = true;
			st.messages.add(m);
		}
		menu(1, 2);
		ListView n = list(R.id.normal_list);
		System.out.println("COUNT followers " + n.getAdapter().getCount());
		n.setSelection(n.getAdapter().getCount() - 2); host.settle();
		System.out.println("COUNT followers after end " + n.getAdapter().getCount());
		stub.backend.State.User u = new stub.backend.State.User();
		u.user_id = "new"; u.email = "new@example.com"; u.first_name = "newbie"; u.last_name = "x"; u.password = "x"; u.following.add("1"); st.users.add(u);
		n.setSelection(0); host.settle();
		drag(host.top().findViewById(R.id.normal_list), 100, 20, 600); host.settle();
		System.out.println("COUNT followers after pull " + list(R.id.normal_list).getAdapter().getCount());
		menu(0, 4);
		ListView l = (ListView) host.top().findViewById(R.id.listSent);
		System.out.println("COUNT inbox " + l.getAdapter().getCount() + " visible " + l.getChildCount());
		l.setSelection(9); host.settle();
		System.out.println("COUNT inbox after end " + l.getAdapter().getCount() + " first " + l.getFirstVisiblePosition() + " visible " + l.getChildCount());
		l.setSelection(l.getAdapter().getCount() - 1); host.settle();
		System.out.println("COUNT inbox after end2 " + l.getAdapter().getCount());
		stub.backend.State.Message m = new stub.backend.State.Message();
		m.message_id = "mnew"; m.from_id = "2"; m.to_id = "1"; m.subject = "fresh"; m.message = ""; m.created = "2026-01-01 10:00:00"; m.unread = true;
		st.messages.add(m);
		l.setSelection(0); host.settle();
		drag(host.top().findViewById(R.id.swipe_refresh_layout), 100, 20, 700); host.settle();
		System.out.println("COUNT inbox after pull " + l.getAdapter().getCount());
		p("inbox");
		ListView menuList = (ListView) host.top().findViewById(R.id.expand_left_menu);
		for (int i = 0; i < menuList.getChildCount(); i++) { View c = menuList.getChildAt(i).findViewById(R.id.txtMsgCount); if (c != null) System.out.println("MENU " + i + " " + ((android.widget.TextView) c).getText() + " shown " + c.isShown()); }
	}

	void frames(int n) {
		View d = host.top().getWindow().getDecorView();
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
		android.graphics.Canvas c = new android.graphics.Canvas(b);
		for (int k = 0; k < n; k++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); d.draw(c); }
	}

	@Test
	public void refresh() throws Exception {
		ShadowLog.stream = System.out;
		start(); tm("start");
		stub.backend.State st = server.state();
		for (int k = 0; k < 12; k++) {
			stub.backend.State.User u = new stub.backend.State.User();
			u.user_id = "u" + k; u.email = "u" + k + "@example.com"; u.first_name = "user"; u.last_name = "n" + k; u.password = "x";
			u.following.add("1");
			st.users.add(u);
		}
		menu(1, 2);
		ListView n = list(R.id.normal_list);
		System.out.println("COUNT followers " + n.getAdapter().getCount());
		System.out.println("H " + n.getHeight() + " child " + n.getChildCount());
		n.setSelection(n.getAdapter().getCount() - 2);
		System.out.println("LR " + n.isLayoutRequested() + " root " + host.top().getWindow().getDecorView().isLayoutRequested() + " shown " + n.isShown() + " attached " + n.isAttachedToWindow());
		frames(10); host.settle();
		drag(host.top().findViewById(R.id.normal_list), 100, 300, 200); host.settle();
		System.out.println("LR " + n.isLayoutRequested() + " root " + host.top().getWindow().getDecorView().isLayoutRequested());
		View v = n; while (v.getParent() instanceof View) { v = (View) v.getParent(); System.out.println("  parent " + v.getClass().getSimpleName() + " LR " + v.isLayoutRequested() + " vis " + v.getVisibility()); }
		System.out.println("first " + n.getFirstVisiblePosition());
		System.out.println("COUNT followers after end " + n.getAdapter().getCount());
		menu(0, 4);
		stub.backend.State.Message m = new stub.backend.State.Message();
		m.message_id = "mnew"; m.from_id = "2"; m.to_id = "1"; m.subject = "fresh"; m.message = ""; m.created = "2026-01-01 10:00:00"; m.unread = true;
		st.messages.add(m);
		ListView l = (ListView) host.top().findViewById(R.id.listSent);
		android.support.v4.widget.SwipeRefreshLayout srl = (android.support.v4.widget.SwipeRefreshLayout) host.top().findViewById(R.id.swipe_refresh_layout);
		System.out.println("SRL h " + srl.getHeight() + " refreshing " + srl.isRefreshing() + " enabled " + srl.isEnabled());
		drag(srl, 100, 20, 700);
		System.out.println("SRL refreshing " + srl.isRefreshing());
		endAnimations(host.top().getWindow().getDecorView()); host.settle();
		System.out.println("SRL refreshing " + srl.isRefreshing());
		System.out.println("COUNT inbox after pull " + l.getAdapter().getCount());
		p("inbox");
		host.top().findViewById(R.id.lnr_img_menu).performClick(); host.settle();
		ListView menuList = (ListView) host.top().findViewById(R.id.expand_left_menu);
		for (int i = 0; i < menuList.getChildCount(); i++) { View c = menuList.getChildAt(i).findViewById(R.id.txtMsgCount); if (c != null) System.out.println("MENU " + i + " " + ((android.widget.TextView) c).getText() + " shown " + c.isShown()); }
	}

	static void endAnimations(View v) {
		android.view.animation.Animation a = v.getAnimation();
		if (a != null && !a.hasEnded()) {
			long now = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
			android.view.animation.Transformation t = new android.view.animation.Transformation();
			a.getTransformation(now, t);
			a.getTransformation(now + 100000, t);
			try { java.lang.reflect.Method m = View.class.getDeclaredMethod("onAnimationEnd"); m.setAccessible(true); m.invoke(v); System.out.println("ENDED anim on " + v); } catch (Exception e) { throw new RuntimeException(e); }
		}
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) endAnimations(((android.view.ViewGroup) v).getChildAt(i));
	}

	@Test
	public void postsPage() throws Exception {
		ShadowLog.stream = System.out;
		start();
		menu(1, 1);
		p("following");
		ListView n = list(R.id.normal_list);
		row(n, "Eve Park").findViewById(R.id.postImage).performClick(); host.settle();
		p("eve's post");
		host.top().finish(); host.settle();
		row(list(R.id.normal_list), "Eve Park").performClick(); host.settle();
		p("eve's page");
		host.top().findViewById(R.id.txtMessage).performClick(); host.settle();
		p("compose from posts page");
		((android.widget.EditText) host.top().findViewById(R.id.edtSubject)).setText("Lake");
		((android.widget.EditText) host.top().findViewById(R.id.edtMessage)).setText("Nice lake");
		host.top().findViewById(R.id.lnr_img_search).performClick(); host.settle();
		p("sent?");
		button(DialogInterface.BUTTON_POSITIVE);
		p("after");
		System.out.println("EVE inbox " + server.state().inbox(server.state().user("5")).size());
	}
}
