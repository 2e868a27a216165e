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
		dialog();
	}
}
