package zallevio.es.aws;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stub.host.AppHost;
import zallevio.es.AppTestCase;
import zallevio.es.application.InfrqncyApplication;

@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner.class)
public class ScratchPushTest {
	AppHost host; stub.backend.BackendServer server;
	static final String ANN = "ann@example.com", ANN_PASSWORD = "ann12345";
	zallevio.es.main.MainActivity startLoggedIn(String e, String pw) {
		Context c = RuntimeEnvironment.getApplication();
		zallevio.es.sharedpreferences.AppSharedPreferences.setPrefBaseUrl(c, "http://127.0.0.1:18110/");
		server = stub.backend.BackendServer.start(18110);
		zallevio.es.sharedpreferences.AppSharedPreferences.setAccessToken(c, "x");
		zallevio.es.sharedpreferences.AppSharedPreferences.setEmail(c, e);
		zallevio.es.sharedpreferences.AppSharedPreferences.setPassword(c, pw);
		zallevio.es.sharedpreferences.AppSharedPreferences.setIsViewedTutorialScreen(c, true);
		host = new AppHost();
		host.launchApp();
		host.until(() -> host.top() instanceof zallevio.es.main.MainActivity);
		return (zallevio.es.main.MainActivity) host.settle();
	}
	void p(String what) {
		Activity a = host.settle();
		System.out.println("== " + what + ": " + a.getClass().getSimpleName() + " " + AppHost.visibleTexts(a));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) System.out.println("  NOTIF " + shadowOf(n).getContentText() + " " + n.contentIntent);
	}

	Intent push(String type, String processId) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("zallevio.es")
				.putExtra("message", "push " + type).putExtra("badge", "1").putExtra("type", type)
				.putExtra("userId", "2").putExtra("unreadMessage", "3").putExtra("processId", processId);
	}

	@Test
	public void explore() {
		startLoggedIn(ANN, ANN_PASSWORD);
		p("home");
		System.out.println("TOKEN " + InfrqncyApplication.getSnsPreference().getDeviceToken() + " server " + server.state().byEmail(ANN).device_token);
		for (String[] t : new String[][] {{"1", "1"}, {"4", "2"}, {"2", "3"}, {"3", "2"}}) {
			host.home();
			RuntimeEnvironment.getApplication().sendBroadcast(push(t[0], t[1]));
			p("after push bg " + t[0]);
			NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			java.util.List<Notification> all = shadowOf(nm).getAllNotifications();
			try { all.get(all.size() - 1).contentIntent.send(); } catch (Exception e) { throw new RuntimeException(e); }
			Activity a = host.settle();
			p("tapped " + t[0]);
			System.out.println("  EXTRAS " + a.getIntent().getExtras().keySet() + " " + a.getIntent().getStringExtra("post_detail_user_id"));
			if (!(a instanceof zallevio.es.main.MainActivity)) { a.finish(); host.settle(); }
		}
	}
}
