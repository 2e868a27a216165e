package zallevio.es.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;

import org.junit.Test;

import stub.backend.State;
import zallevio.es.R;
import zallevio.es.postuserdetails.PostUserDetailActivity;

/** Issue 7, jobs 1-3: friends, following and followers; Facebook friend sync; the blocked list. */
public class NetworkJobsTest extends NetworkTestCase {

	@Test
	public void followersPageOnWhenScrolledAndReloadWhenPulled() {
		State state = server.state();
		for (int i = 0; i < 12; i++) {
			follower(state, "f" + i, "fan" + (char) ('a' + i));
		}
		open(1, 2);
		assertEquals(10, rows(R.id.normal_list));
		scrollToEnd(R.id.normal_list);
		assertEquals(15, rows(R.id.normal_list));

		state.user("2").following.remove("1");
		list(R.id.normal_list).setSelection(0);
		host.settle();
		pullDown(R.id.normal_list);
		assertEquals(10, rows(R.id.normal_list));
		assertEquals("Cara Diaz", names(R.id.normal_list).get(0));
	}

	@Test
	public void followAndUnfollowFromRows() {
		open(1, 1);
		assertEquals(Arrays.asList("Bob Stone", "Eve Park"), names(R.id.normal_list));
		tapIn(row(R.id.normal_list, "Bob Stone"), R.id.btnFollow);
		assertEquals(Arrays.asList("Eve Park"), names(R.id.normal_list));
		assertEquals(Arrays.asList("5"), server.state().user("1").following);

		click(host.top().findViewById(R.id.txtFollowers));
		tapIn(row(R.id.normal_list, "Cara Diaz"), R.id.btnFollow);
		assertEquals("FOLLOWING", ((android.widget.TextView) row(R.id.normal_list, "Cara Diaz").findViewById(R.id.btnFollow)).getText());
		assertTrue(server.state().user("1").following.contains("3"));
	}

	@Test
	public void blockFromRowRemovesThatRowAndRecountsUnread() {
		open(1, 2);
		tapIn(row(R.id.normal_list, "Cara Diaz"), R.id.btnBlock);
		assertEquals("Are you sure you want to block this user?", alert());
		answer(false);
		assertEquals(View.GONE, row(R.id.normal_list, "Cara Diaz").findViewById(R.id.blockProgressBar).getVisibility());
		tapIn(row(R.id.normal_list, "Cara Diaz"), R.id.btnBlock);
		answer(true);
		assertEquals(Arrays.asList("Bob Stone", "Dan Ross"), names(R.id.normal_list));
		assertTrue(server.state().user("1").blocked.contains("3"));
		// Cara's unread message is out of the inbox now: the menu counts Bob's only
		assertEquals("1", badge());
	}

	@Test
	public void blockOnTheUsersPageRemovesExactlyOneRow() {
		open(1, 2);
		// cara's posts are private: her page closes with the server's word
		click(row(R.id.normal_list, "Cara Diaz"));
		assertEquals("Cara Diaz's posts are private. Follow to see them.", awaitAlert());
		answer(true);
		click(row(R.id.normal_list, "Dan Ross"));
		assertTrue(host.top() instanceof PostUserDetailActivity);
		click(host.top().findViewById(R.id.txtBlock));
		answer(true);
		host.until(() -> !(host.top() instanceof PostUserDetailActivity));
		assertEquals(Arrays.asList("Bob Stone", "Cara Diaz"), names(R.id.normal_list));
	}

	@Test
	public void facebookFriendsSyncOnOpeningAndOnRequest() {
		open(1, 0);
		// the Facebook stand-in's friends are Bob, Cara and Eve; the server knew only Bob and Cara
		assertEquals(Arrays.asList("Bob Stone", "Cara Diaz", "Eve Park"), names(R.id.facebook_list));
		assertEquals(Arrays.asList("1002", "1003", "1005"), server.state().user("1").facebook_friends);

		server.state().user("1").facebook_friends.clear();
		click(list(R.id.facebook_list).getChildAt(1));
		assertEquals("Do you want to update your Facebook friends?", alert());
		answer(true);
		assertEquals("Your Facebook friend list has been updated.", alert());
		assertEquals(3, server.state().user("1").facebook_friends.size());
	}

	@Test
	public void unblockFromTheBlockedList() {
		open(0, 5);
		click(host.top().findViewById(R.id.txtBlockedUsers));
		assertEquals(Arrays.asList("Frank Moss"), names(R.id.mBlockedList));
		tapIn(row(R.id.mBlockedList, "Frank Moss"), R.id.btnBlock);
		assertEquals("Are you sure you want to unblock this user?", alert());
		answer(true);
		assertTrue(names(R.id.mBlockedList).isEmpty());
		assertTrue(server.state().user("1").blocked.isEmpty());
	}
}
