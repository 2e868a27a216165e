/*
 * Drives the app's push handling end to end by broadcasting GCM receive intents as Google would,
 * then reading the NotificationManager and the activity a tapped notification opens. The push
 * helper sends one data message and settles the host, so the receiver and whatever it starts have
 * run before any assertion. notificationsShown counts active notifications, which tells a push
 * turned into a notification apart from one handled on screen or dropped. Each test first sets up
 * login state, backend State or the current screen, because the same push gives a notification, an
 * in-place refresh or nothing depending on them.
 */
package zallevio.es.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.backend.State;
import stub.host.AppHost;
import zallevio.es.AppTestCase;
import zallevio.es.R;
import zallevio.es.application.InfrqncyApplication;
import zallevio.es.community.CommunityActivity;
import zallevio.es.tabs.VideoCameraTransparentActivity;
import zallevio.es.welcome.WelcomeActivity1;

/** Push registration and push notifications, the GCM side played by the test as Google would. */
public class PushJobsTest extends AppTestCase {

	/** GCM hands a data message to the app's manifest receiver. */
	private void push(String type, String processId, String unread, String text) {
		// The action and the category equal to the app's package address the manifest receiver;
		// the unread count travels twice, as badge and unreadMessage, and userId is fixed to "1",
		// which is the id the login tests expect for ANN.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory("zallevio.es").putExtra("message", text).putExtra("badge", unread).putExtra("type", type)
				.putExtra("userId", "1").putExtra("unreadMessage", unread).putExtra("processId", processId));
		// Settling lets the receiver and any screen it starts run; without it the notification
		// count would be read before the push was handled.
		host.settle();
	}

	/**
	 * Counts posted notifications that have not been removed, so a tap that clears its
	 * notification lowers it, as the LIKE test checks with 0.
	 */
	private int notificationsShown() {
		Context c = RuntimeEnvironment.getApplication();
		return ((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications().length;
	}

	@Test
	public void theGcmTokenIsStoredAtTheSplashAndSentAtLogin() {
		welcome();
		// welcome() stops at the welcome screen without logging in, so a non-empty token here must
		// come from the splash.
		String token = InfrqncyApplication.getSnsPreference().getDeviceToken();
		assertFalse(token.isEmpty());
		logIn(ANN, ANN_PASSWORD);
		// The login request answers asynchronously, so the test waits until the server's record
		// for ANN holds the same token.
		host.until(() -> token.equals(server.state().byEmail(ANN).device_token));
	}

	@Test
	public void aPushBeforeAnyLoginIsIgnored() {
		welcome();
		// No user is logged in, so this FOLLOW push must post nothing.
		push(NotificationType.FOLLOW, "2", "2", "Bob follows you");
		assertEquals(0, notificationsShown());
	}

	@Test
	public void eachNotificationOpensItsOwnPush() {
		startLoggedIn(ANN, ANN_PASSWORD);
		// Leaving for the home screen makes pushes post notifications; the repost test below skips
		// this step and gets a screen change instead.
		host.home();
		push(NotificationType.FOLLOW, "2", "2", "Bob follows you");
		push(NotificationType.LIKE, "7", "2", "Bob likes your post");
		// GCM's notice of deleted messages carries no message: nothing is shown for it
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory("zallevio.es").putExtra("message_type", "deleted_messages"));
		host.settle();
		// Two notifications for the two pushes shows the LIKE did not replace the FOLLOW, and the
		// deleted_messages broadcast added none.
		assertEquals(2, notificationsShown());
		// the older one opens its own push
		Activity main = host.tapNotification("Bob follows you");
		// The FOLLOWERS title proves the tap opened the FOLLOW push's screen and not the later
		// LIKE.
		assertEquals("FOLLOWERS", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
	}

	@Test
	public void likeNotificationOpensThePost() {
		startLoggedIn(ANN, ANN_PASSWORD);
		host.home();
		// processId 7 names the post; the opened CommunityActivity must show that post's text.
		push(NotificationType.LIKE, "7", "2", "Bob likes your post");
		Activity post = host.tapNotification("Bob likes your post");
		assertTrue(post instanceof CommunityActivity);
		assertTrue(AppHost.visibleTexts(post).toString(), AppHost.visibleTexts(post).contains("Two scoops please"));
		// Zero afterwards shows the tap also removed the notification it opened.
		assertEquals(0, notificationsShown());
	}

	@Test
	public void repostPushWhileTheAppIsOnScreenOpensThePostAtOnce() {
		startLoggedIn(ANN, ANN_PASSWORD);
		// With the app in front the REPOST push opens the post at once, with no notification to
		// tap.
		push(NotificationType.REPOST, "7", "2", "Bob reposted your post");
		assertTrue(host.top() instanceof CommunityActivity);
		assertTrue(AppHost.visibleTexts(host.top()).contains("Two scoops please"));
	}

	@Test
	public void followNotificationOpensFollowers() {
		startLoggedIn(ANN, ANN_PASSWORD);
		host.home();
		push(NotificationType.FOLLOW, "2", "2", "Bob follows you");
		Activity main = host.tapNotification("Bob follows you");
		assertTrue(AppHost.visibleTexts(main).toString(), AppHost.visibleTexts(main).contains("Bob Stone"));
		assertEquals("FOLLOWERS", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
	}

	@Test
	public void messageNotificationOpensMessagesWithTheBadge() {
		startLoggedIn(ANN, ANN_PASSWORD);
		host.home();
		// The message goes into the backend before the push so the screen the notification opens
		// can load it from the server.
		newMessageToAnn("Lunch tomorrow?");
		push(NotificationType.MESSAGE, "90", "3", "Bob sent you a message");
		Activity main = host.tapNotification("Bob sent you a message");
		assertTrue(AppHost.visibleTexts(main).toString(), AppHost.visibleTexts(main).contains("Lunch tomorrow?"));
		ListView drawer = (ListView) main.findViewById(R.id.expand_left_menu);
		// The drawer row at child index 4 carries the message count, which must show the push's
		// unreadMessage value 3.
		View messagesRow = drawer.getChildAt(4);
		assertEquals("3", ((TextView) messagesRow.findViewById(R.id.txtMsgCount)).getText().toString());
	}

	@Test
	public void messagePushWithTheInboxOpenRefreshesItInPlace() {
		startLoggedIn(ANN, ANN_PASSWORD);
		// Opening the inbox first puts the message list on screen when the push arrives.
		menu(0, 4);
		// The subject is absent before the push, so finding it afterwards shows a refresh
		// happened.
		assertFalse(AppHost.visibleTexts(host.top()).contains("Lunch tomorrow?"));
		newMessageToAnn("Lunch tomorrow?");
		push(NotificationType.MESSAGE, "90", "3", "Bob sent you a message");
		assertTrue(AppHost.visibleTexts(host.top()).toString(), AppHost.visibleTexts(host.top()).contains("Lunch tomorrow?"));
		// No notification: the list on screen took the push instead.
		assertEquals(0, notificationsShown());

		// the list on screen is the one refreshed: deleting its new top row deletes the new message
		ListView list = (ListView) host.top().findViewById(R.id.listSent);
		swipeLeft(list, list.getChildAt(0));
		find(list.getChildAt(0), "Delete").performClick();
		host.settle();
		// newMessageToAnn appended the last message in the backend list, so its recipient-deleted
		// flag shows the refreshed row was the one removed.
		assertTrue(server.state().messages.get(server.state().messages.size() - 1).deleted_by_recipient);

		// with a message open the list is not shown: the next push is a notification
		touch(list.getChildAt(0).findViewById(R.id.layoutMsgItem), 5, 5);
		push(NotificationType.MESSAGE, "1", "2", "Bob sent you another message");
		// Exactly one notification, because the open message now hides the list.
		assertEquals(1, notificationsShown());
	}

	@Test
	public void messagePushOnScreenLeavesTheStaticContentForLaterScreens() {
		startLoggedIn(ANN, ANN_PASSWORD);
		// The push arrives while the app is on screen; the search screen opened later must still
		// receive the static content through its STATIC_CONTENT extra.
		push(NotificationType.MESSAGE, "90", "3", "Bob sent you a message");
		menu(0, 6);
		Activity search = tap(R.id.lnr_img_search);
		assertTrue(search instanceof VideoCameraTransparentActivity);
		assertNotNull(search.getIntent().getSerializableExtra("STATIC_CONTENT"));
	}

	@Test
	public void aPushAfterLogoutIsIgnored() {
		startLoggedIn(ANN, ANN_PASSWORD);
		// menu(3, -1) asks to log out and answer(true) confirms; the push is sent only once the
		// welcome screen is on top.
		menu(3, -1);
		answer(true);
		host.until(() -> host.top() instanceof WelcomeActivity1);
		push(NotificationType.MESSAGE, "1", "1", "Bob sent you a message");
		assertEquals(0, notificationsShown());
		// The push neither posted a notification nor moved away from the welcome screen.
		assertTrue(host.top() instanceof WelcomeActivity1);
	}

	@Test
	public void noNotificationWhenTheUserSwitchedThemOff() {
		// The setting is changed on the server record before startLoggedIn, so it is already in
		// place when the app logs in.
		server.state().byEmail(ANN).push_notification = "0";
		startLoggedIn(ANN, ANN_PASSWORD);
		host.home();
		push(NotificationType.FOLLOW, "2", "2", "Bob follows you");
		assertEquals(0, notificationsShown());
	}

	/**
	 * Puts an unread message with id 90 from user 2 to user 1 straight into the backend state,
	 * matching the processId "90" the message pushes carry.
	 */
	private void newMessageToAnn(String subject) {
		State.Message m = new State.Message();
		m.message_id = "90";
		m.from_id = "2";
		m.to_id = "1";
		m.subject = subject;
		m.created = "2024-06-01 10:00:00";
		m.unread = true;
		server.state().messages.add(m);
	}
}
