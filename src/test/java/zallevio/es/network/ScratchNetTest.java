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
}
