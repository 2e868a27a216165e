/*
 * Checks two behaviours shared by every screen: a connectivity loss brings up the no-internet
 * screen and alert, and Kiip reward sessions are logged as screens start and as the app is left.
 * The network helper swaps the active NetworkInfo on Robolectric's ConnectivityManager shadow,
 * broadcasts CONNECTIVITY_ACTION and returns the activity on top once the host settles.
 */
package zallevio.es.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import project.library.activities.TransparentActivity;
import stub.host.AppHost;
import zallevio.es.AppTestCase;
import zallevio.es.R;
import zallevio.es.main.MainActivity;

/** The no-internet screen, and the Kiip reward sessions every screen runs. */
public class ConnectionAndKiipJobsTest extends AppTestCase {

	private final Context context = RuntimeEnvironment.getApplication();

	/** The phone's network goes (null) or comes back, and Android tells the apps. */
	private Activity network(NetworkInfo active) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(active);
		// Changing the shadow alone tells the app nothing; the broadcast is what reaches its
		// receivers.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return host.settle();
	}

	@Test
	public void losingTheConnectionShowsTheNoInternetScreenUntilOk() {
		MainActivity main = startLoggedIn(ANN, ANN_PASSWORD);
		// The connected NetworkInfo is saved before going offline so the same object can be put
		// back later.
		NetworkInfo connected = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		assertTrue(network(null) instanceof TransparentActivity);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(context.getString(R.string.internet_con_alert), shadowOf(alert).getMessage().toString());

		// Restoring the network does not close the alert by itself; it stays until OK is answered,
		// which returns to the same MainActivity instance.
		network(connected);
		answer(true);
		assertSame(main, host.top());
		assertFalse(alert.isShowing());
		// the app goes on: the Messages of the drawer load from the server
		menu(0, 4);
		assertTrue(AppHost.visibleTexts(main).contains("Bob Stone"));
	}

	@Test
	public void rewardSessionsStartWithEachScreenAndEndWhenTheAppIsLeft() {
		startLoggedIn(ANN, ANN_PASSWORD); // the splash is a BaseActivity, home a BaseSlidingFragmentActivity
		host.home();
		List<ShadowLog.LogItem> kiip = ShadowLog.getLogsForTag("Kiip");
		// Counts log lines starting with "session started"; at least two are expected, one from
		// the splash and one from the home screen.
		int sessions = 0;
		for (ShadowLog.LogItem item : kiip) {
			sessions += item.msg.startsWith("session started") ? 1 : 0;
		}
		assertTrue("sessions started: " + sessions, sessions >= 2);
		// The last Kiip line must be a session end, logged after host.home() left the app.
		assertEquals("session ended", kiip.get(kiip.size() - 1).msg);
	}
}
