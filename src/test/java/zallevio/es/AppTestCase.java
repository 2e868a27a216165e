package zallevio.es;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;
import stub.host.AppHost;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;

import static org.junit.Assert.assertTrue;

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
		return (MainActivity) host.until(() -> host.top() instanceof MainActivity);
	}

	/** Taps a view of the screen on top and lets the app and the server answer. */
	protected Activity tap(int id) {
		View view = host.top().findViewById(id);
		assertTrue("view not shown: " + view, view != null && view.isShown());
		view.performClick();
		return host.settle();
	}
}
