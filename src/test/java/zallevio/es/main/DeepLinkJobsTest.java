/*
 * Opens the app through a browsable VIEW intent built from the shares_redirect scheme and checks
 * where it lands: for a running logged-in user, for a start with only a saved session, and for a
 * link that names another user. The link helper fixes type=2 and message_id=1 and varies only
 * user_id, and assertMessagesShown is the shared check that MainActivity shows Messages with Bob
 * Stone listed.
 */
package zallevio.es.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.host.AppHost;
import zallevio.es.AppTestCase;
import zallevio.es.R;
import zallevio.es.constants.AppConstants;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.welcome.WelcomeActivity1;

/** A link with the app's scheme, tapped in another app, opens the Messages of its user. */
public class DeepLinkJobsTest extends AppTestCase {

	private final Context context = RuntimeEnvironment.getApplication();

	private Intent link(String userId) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.shares_redirect)
				+ "://messages/type=2&user_id=" + userId + "&message_id=1")).addCategory(Intent.CATEGORY_BROWSABLE);
	}

	private void assertMessagesShown(Activity activity) {
		assertTrue(activity instanceof MainActivity);
		assertEquals("Messages", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
		assertTrue(AppHost.visibleTexts(activity).toString(), AppHost.visibleTexts(activity).contains("Bob Stone"));
	}

	@Test
	public void linkOpensMessagesOfTheLoggedInUser() {
		startLoggedIn(ANN, ANN_PASSWORD);
		host.home();
		assertMessagesShown(host.open(link("1")));
	}

	@Test
	public void linkOpensMessagesWhenTheAppIsNotRunning() {
		// what ann's earlier session left on the phone, and the server still knows; no static content yet
		AppConstants.staticContentParser = null;
		AppSharedPreferences.setLoggedIn(context, true);
		AppSharedPreferences.setUserId(context, "1");
		AppSharedPreferences.setAccessToken(context, "earlier-session");
		// Registering the saved token for user 1 on the server makes that earlier session valid
		// there.
		server.state().tokens.put("earlier-session", "1");
		assertMessagesShown(host.open(link("1")));

		// the menu's Terms and Contact Us open as after a normal start
		menu(2, 0);
		assertEquals("Terms of Service", text(R.id.txtTitle));
		menu(2, 2);
		// Contact Us leaves the app, so the last intent sent outside must be ACTION_SEND.
		assertEquals(Intent.ACTION_SEND, host.outside.get(host.outside.size() - 1).getAction());
	}

	@Test
	public void linkForAnotherUserLogsOut() {
		startLoggedIn(ANN, ANN_PASSWORD);
		// user_id 2 differs from the logged-in ANN's id 1, so the link logs out: the logged-in
		// flag and the token are both cleared.
		host.open(link("2"));
		host.until(() -> host.top() instanceof WelcomeActivity1);
		assertFalse(AppSharedPreferences.IsLoggedIn(context));
		assertEquals("", AppSharedPreferences.getAccessToken(context));
	}
}
