/*
 * Covers the people lists opened from the drawer (following, followers, Facebook friends) and the
 * blocked list, checking rows on screen against the backend State after follow, block, unblock and
 * friend sync. Several tests stress timing: a second confirmation given while the first request is
 * still out, a server that stops answering (serverGone), an offline pull, and a user page reopened
 * for another user. The rule checked throughout is that each answer changes the row or page it was
 * made for and leaves progress bars and pull-to-refresh idle.
 */
package zallevio.es.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.backend.State;
import zallevio.es.R;
import zallevio.es.postuserdetails.PostUserDetailActivity;
import zallevio.es.postuserdetails.PostUserDetailData;

/** Friends, following and followers; Facebook friend sync; the blocked list. */
public class NetworkJobsTest extends NetworkTestCase {

	@Test
	public void followersPageOnWhenScrolledAndReloadWhenPulled() {
		State state = server.state();
		for (int i = 0; i < 12; i++) {
			// Adds twelve followers named fana to fanl; with the existing ones, the first page
			// shows 10 and scrolling to the end brings 15.
			follower(state, "f" + i, "fan" + (char) ('a' + i));
		}
		open(1, 2);
		assertEquals(10, rows(R.id.normal_list));
		scrollToEnd(R.id.normal_list);
		assertEquals(15, rows(R.id.normal_list));

		// Bob stops following ANN on the server, so after the pull Cara heads the list.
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
		// On this list Bob's follow button unfollows him: his row goes, and the server's following
		// list keeps only Eve's id 5.
		tapIn(row(R.id.normal_list, "Bob Stone"), R.id.btnFollow);
		assertEquals(Arrays.asList("Eve Park"), names(R.id.normal_list));
		assertEquals(Arrays.asList("5"), server.state().user("1").following);

		click(host.top().findViewById(R.id.txtFollowers));
		// On Followers, following Cara back relabels her button FOLLOWING and adds id 3 to the
		// server list.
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
		// Cancelling the confirmation must hide the row's block progress bar again.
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
		// Blocking Dan from his own page closes it and removes only his row from the list behind.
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

		// With the server's friend list cleared, tapping the second child row asks to update;
		// confirming fills the list back to three friends.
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

	@Test
	public void aSecondBlockOrUnblockConfirmedAfterTheFirstIsAnsweredTakesItsOwnRow() {
		open(1, 2);
		tapIn(row(R.id.normal_list, "Bob Stone"), R.id.btnBlock);
		// The positive button is clicked directly, so Bob's block request is still out when Dan's
		// confirmation is asked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// bob's answer removes his row while the question for dan is open
		tapIn(row(R.id.normal_list, "Dan Ross"), R.id.btnBlock);
		answer(true);
		assertEquals(Arrays.asList("Cara Diaz"), names(R.id.normal_list));

		menu(0, 5);
		click(host.top().findViewById(R.id.txtBlockedUsers));
		// The blocked list now holds three names, Frank plus the two just blocked; after the same
		// race on the first two, the third alone remains.
		List<String> blocked = names(R.id.mBlockedList);
		tapIn(row(R.id.mBlockedList, blocked.get(0)), R.id.btnBlock);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tapIn(row(R.id.mBlockedList, blocked.get(1)), R.id.btnBlock);
		answer(true);
		assertEquals(blocked.subList(2, 3), names(R.id.mBlockedList));
	}

	@Test
	public void requestsWithoutAnAnswerLeaveProfilePagesRowsAndPullsUsable() throws IOException {
		open(1, 2);
		Activity posts = click(row(R.id.normal_list, "Bob Stone"));
		// offline, a pull on the user's page ends at once
		ConnectivityManager phone = (ConnectivityManager) posts.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = phone.getActiveNetworkInfo();
		shadowOf(phone).setActiveNetworkInfo(null);
		pullDown(R.id.gridView);
		assertFalse(((PullToRefreshBase<?>) posts.findViewById(R.id.gridView)).isRefreshing());
		// The saved NetworkInfo is restored so the requests below have a network again.
		shadowOf(phone).setActiveNetworkInfo(online);

		Activity profile = click(row(R.id.gridView, "Pier at sunset").findViewById(R.id.user_details_layout));
		// Requests made inside the try find no working server, and closing the socket at the
		// block's end stops that.
		try (ServerSocket gone = serverGone()) {
			// The profile page comes first, then the posts page under it; each is finished so the
			// next is on top.
			for (Activity page : Arrays.asList(profile, posts)) {
				tap(R.id.txtFollow);
				tap(R.id.txtBlock);
				answer(true);
				// each request fails after the client's retries
				host.until(() -> page.findViewById(R.id.followProgressBar).getVisibility() == View.GONE && page.findViewById(R.id.blockProgressBar).getVisibility() == View.GONE);
				// The failed requests must not close the page.
				assertSame(page, host.top());
				page.finish();
				host.settle();
			}
			// The same failing follow, block and pull on Bob's list row must also end with both
			// progress bars hidden and the list no longer refreshing.
			View bob = row(R.id.normal_list, "Bob Stone");
			tapIn(bob, R.id.btnFollow);
			tapIn(bob, R.id.btnBlock);
			answer(true);
			pullDown(R.id.normal_list);
			host.until(() -> !((PullToRefreshBase<?>) host.top().findViewById(R.id.normal_list)).isRefreshing()
					&& bob.findViewById(R.id.followProgressBar).getVisibility() == View.GONE && bob.findViewById(R.id.blockProgressBar).getVisibility() == View.GONE);
		}
	}

	@Test
	public void usersPageOpenedAgainForAnotherUserActsOnThatUser() {
		open(1, 2);
		Activity posts = click(row(R.id.normal_list, "Dan Ross"));
		PostUserDetailData bob = new PostUserDetailData();
		bob.setUserId("2");
		bob.setFullName("Bob Stone");
		// Opening the user page again with Bob's data must reuse the same activity instance, which
		// then shows Bob's name.
		assertSame(posts, host.open(new Intent(posts, PostUserDetailActivity.class).putExtra("PostUserDetailData", bob).putExtra("PostDetailUserId", "2")));
		assertEquals("Bob Stone", text(R.id.txtTitle));
		tap(R.id.txtFollow);
		assertFalse(server.state().user("1").following.contains("2"));
	}
}
