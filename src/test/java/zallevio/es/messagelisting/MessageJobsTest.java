/*
 * Drives the inbox and sent lists, message details, reply, compose, delete and block through the
 * UI and checks each step against both the screen and the backend State. The helpers keep gestures
 * uniform: openMessage touches inside a row's message layout, and send fills the subject and
 * message and then clicks the view with id lnr_img_search, which sends here. Timing tests hold the
 * server's monitor so that answers wait until the user's later actions are done.
 */
package zallevio.es.messagelisting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

import stub.backend.State;
import zallevio.es.R;
import zallevio.es.compose.ComposeFragmentActivity;
import zallevio.es.main.MainActivity;
import zallevio.es.messagedetails.MessageDetailActivity;
import zallevio.es.network.NetworkTestCase;

/** Inbox and sent with the unread count, read and reply, compose and send, delete. */
public class MessageJobsTest extends NetworkTestCase {

	private void openMessage(String from) {
		// A touch at 5, 5 inside the row's message layout opens that message's detail screen.
		touch(row(R.id.listSent, from).findViewById(R.id.layoutMsgItem), 5, 5);
	}

	private void send(String subject, String message) {
		// null leaves the subject as the screen filled it, as a reply keeps its prefilled subject,
		// while an empty string is typed and meets the subject check.
		if (subject != null) {
			type(R.id.edtSubject, subject);
		}
		type(R.id.edtMessage, message);
		click(host.top().findViewById(R.id.lnr_img_search));
	}

	@Test
	public void inboxAndSentWithTheUnreadCount() {
		open(0, 4);
		// Three received messages, two of them unread: the Inbox label, the total line and the
		// drawer badge must agree on those numbers.
		assertEquals(Arrays.asList("Dan Ross", "Cara Diaz", "Bob Stone"), names(R.id.listSent));
		assertEquals("Inbox (2)", text(R.id.txtInbox));
		assertEquals("Total Received Message(s) : 3", text(R.id.txtTotalSentMsg));
		assertEquals("2", badge());

		click(host.top().findViewById(R.id.txtSent));
		assertEquals(Arrays.asList("Bob Stone"), names(R.id.listSent));
		assertEquals("Re: Hello", ((TextView) row(R.id.listSent, "Bob Stone").findViewById(R.id.txtMessage)).getText().toString());
		assertEquals("Total Sent Message(s) : 1", text(R.id.txtTotalSentMsg));
		// Switching to Sent leaves the unread count in the Inbox label unchanged.
		assertEquals("Inbox (2)", text(R.id.txtInbox));
	}

	@Test
	public void inboxPagesOnScrollAndReloadsWhenPulled() {
		State state = server.state();
		// Twelve extra messages from user 2, with times at seconds 10 to 21, join the three
		// already in ANN's inbox, fifteen in all.
		for (int i = 0; i < 12; i++) {
			State.Message m = new State.Message();
			m.message_id = "m" + i;
			m.from_id = "2";
			m.to_id = "1";
			m.subject = "note " + i;
			m.created = "2023-01-01 10:00:" + (10 + i);
			state.messages.add(m);
		}
		open(0, 4);
		assertEquals(10, list(R.id.listSent).getAdapter().getCount());
		list(R.id.listSent).setSelection(9);
		host.settle();
		// Selecting row 9 reaches the end of the first page of 10 and loads the rest: 3 + 12 = 15.
		assertEquals(15, list(R.id.listSent).getAdapter().getCount());

		// With the twelve removed on the server, the pull must reload and shrink the list back to
		// 3.
		state.messages.removeIf(m -> m.message_id.startsWith("m"));
		list(R.id.listSent).setSelection(0);
		host.settle();
		pullDown(R.id.swipe_refresh_layout);
		assertEquals(3, list(R.id.listSent).getAdapter().getCount());
	}

	@Test
	public void answersComingAfterTheUserMovedOnLandOnlyWhereTheyBelong() {
		open(0, 4);
		synchronized (server) { // the server answers only once the user has left the message and switched tabs
			openMessage("Bob Stone");
			click(host.top().findViewById(R.id.lnr_img_menu));
			click(host.top().findViewById(R.id.txtInbox));
			click(host.top().findViewById(R.id.txtSent));
		}
		// Once the lock is released the held answers arrive; the screen must still show the Sent
		// tab's single row.
		host.settle();
		assertTrue(host.top() instanceof MainActivity);
		assertEquals(Arrays.asList("Bob Stone"), names(R.id.listSent));
		assertEquals("Total Sent Message(s) : 1", text(R.id.txtTotalSentMsg));
	}

	@Test
	public void readingAMessageMarksItReadAndLowersTheCount() {
		open(0, 4);
		openMessage("Bob Stone");
		assertTrue(host.top() instanceof MessageDetailActivity);
		assertEquals("Bob Stone", text(R.id.txtUserName));
		assertEquals("Hi Ann, loved your morning song post!", text(R.id.txtMessage));
		// Opening the detail marks message 1 read on the server.
		assertFalse(server.state().message("1").unread);

		click(host.top().findViewById(R.id.lnr_img_menu));
		assertTrue(host.top() instanceof MainActivity);
		// Back on the list, the Inbox label and the badge both fall from 2 to 1.
		assertEquals("Inbox (1)", text(R.id.txtInbox));
		assertEquals("1", badge());
	}

	@Test
	public void replyReachesTheSendersInbox() {
		open(0, 4);
		openMessage("Bob Stone");
		click(host.top().findViewById(R.id.btnMessage));
		assertEquals("Bob Stone", text(R.id.txtUserName));
		assertEquals("Hello", text(R.id.edtSubject));
		// null keeps the prefilled subject "Hello", which the reply must carry.
		send(null, "See you at the pier");
		assertEquals("Your message has been sent to Bob Stone", alert());
		answer(true);
		assertTrue(host.top() instanceof MessageDetailActivity);

		State state = server.state();
		// The reply is first in Bob's (user 2) inbox; its body is stored Base64 encoded, so it is
		// decoded before comparing.
		State.Message reply = state.inbox(state.user("2")).get(0);
		assertEquals("Hello", reply.subject);
		assertEquals("See you at the pier", zallevio.es.base.utils.Base64Convertor.getString(reply.message));
		assertEquals(1, state.unread(state.user("2")));
	}

	@Test
	public void composeFromANetworkRowNeedsSubjectAndMessage() {
		open(1, 2);
		click(row(R.id.normal_list, "Dan Ross").findViewById(R.id.btnMessage));
		assertTrue(host.top() instanceof ComposeFragmentActivity);
		// An empty subject, then a message of only a space, are each rejected, and Dan's (user 4)
		// inbox stays empty until both are filled.
		send("", "Hi");
		assertEquals("Please enter a subject.", alert());
		answer(true);
		send("Hi Dan", " ");
		assertEquals("Please enter a message.", alert());
		answer(true);
		State state = server.state();
		assertTrue(state.inbox(state.user("4")).isEmpty());

		// The non-ASCII character checks that the text survives the Base64 round trip.
		send("Hi Dan", "Caf\u00e9 at noon?");
		answer(true);
		assertTrue(host.top() instanceof MainActivity);
		assertEquals("Caf\u00e9 at noon?", zallevio.es.base.utils.Base64Convertor.getString(state.inbox(state.user("4")).get(0).message));
	}

	@Test
	public void swipingAMessageDeletesOnlyThatOne() {
		open(0, 4);
		View row = row(R.id.listSent, "Cara Diaz");
		swipeLeft(list(R.id.listSent), row);
		host.settle();
		click(find(row, "Delete"));

		assertEquals(Arrays.asList("Dan Ross", "Bob Stone"), names(R.id.listSent));
		assertEquals("Inbox (1)", text(R.id.txtInbox));
		assertEquals("Total Received Message(s) : 2", text(R.id.txtTotalSentMsg));
		State state = server.state();
		// Deleting as recipient flags message 3 only: Cara still has it in her sent list, and
		// ANN's inbox falls to 2.
		assertTrue(state.message("3").deleted_by_recipient);
		assertEquals(1, state.sent(state.user("3")).size());
		assertEquals(2, state.inbox(state.user("1")).size());

		// two rows deleted before the first answer has come
		for (String name : Arrays.asList("Dan Ross", "Bob Stone")) {
			row = row(R.id.listSent, name);
			swipeLeft(list(R.id.listSent), row);
			// performClick without settling sends both deletes before any answer comes back.
			find(row, "Delete").performClick();
		}
		host.settle();
		assertTrue(names(R.id.listSent).isEmpty());
		// With no unread message left, the label shows no count.
		assertEquals("Inbox", text(R.id.txtInbox));
	}

	@Test
	public void blockingTheSenderOnTheirProfileDropsTheirMessages() {
		open(0, 4);
		openMessage("Cara Diaz");
		click(host.top().findViewById(R.id.txtUserName));
		click(host.top().findViewById(R.id.txtBlock));
		answer(true);
		// No alert remains after the block is confirmed.
		assertNull(alert());
		assertTrue(host.top() instanceof MainActivity);
		assertEquals(Arrays.asList("Dan Ross", "Bob Stone"), names(R.id.listSent));
		// User 3 is Cara, whose messages left the inbox with the block.
		assertTrue(server.state().user("1").blocked.contains("3"));
	}
}
