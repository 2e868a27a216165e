/*
 * Opens site history from profile settings and checks the list against the stub server's history
 * entries for owner id "1". A swipe-delete must remove one entry from both the list and the
 * server. Taps on a row's pictures open a profile or a post, and the list keeps its count after
 * going back and after recreation.
 */
package zallevio.es.sitehistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import stub.backend.State;
import stub.host.AppHost;
import zallevio.es.AppTestCase;
import zallevio.es.R;
import zallevio.es.aboutme.AboutMeActivity;

/** Site history, opened from profile settings. */
public class SiteHistoryJobsTest extends AppTestCase {

	private ListView openHistory() {
		open(0, 5);
		assertTrue(tap(R.id.txtSiteHistory) instanceof SiteHistoryActivity);
		return (ListView) host.top().findViewById(R.id.listview);
	}

	/**
	 * The index counts only the rows now laid out on screen, not positions in the adapter.
	 */
	private String rowText(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.txtOneClick)).getText().toString();
	}

	private int annsRows() {
		int n = 0;
		// Counts the server's history entries owned by id "1".
		for (State.History h : server.state().history) n += h.owner_id.equals("1") ? 1 : 0;
		return n;
	}

	@Test
	public void swipeDeleteRemovesThatEntryOnly() {
		ListView list = openHistory();
		// Nine entries at first, with the newest, a like on post 7, at the top.
		assertEquals(9, list.getCount());
		assertEquals("dan ross liked your Post", rowText(list, 0));

		swipeLeft(list, list.getChildAt(0));
		find(list.getChildAt(0), "Delete").performClick();
		host.settle();

		// Only the entry for post 7 goes, so there is one fewer on the server and in the list, and
		// the next entry moves to the top.
		assertEquals(8, annsRows());
		for (State.History h : server.state().history) assertFalse(h.owner_id.equals("1") && h.post_id.equals("7"));
		assertEquals(8, list.getCount());
		assertEquals("bob stone shared a new Post", rowText(list, 0));
	}

	@Test
	public void tapOnAPictureOpensThatUsersProfile() {
		ListView list = openHistory();
		list.getChildAt(1).findViewById(R.id.imgProfilePicture).performClick();
		host.settle();
		assertTrue(host.top() instanceof AboutMeActivity);
		assertTrue(AppHost.visibleTexts(host.top()).contains("Bob Stone"));

		// back on the history, the rows are not loaded a second time
		host.top().onBackPressed();
		host.settle();
		assertEquals(9, list.getCount());

		// a row's post thumbnail opens that post
		list.getChildAt(0).findViewById(R.id.imgThumbnail).performClick();
		host.settle();
		assertTrue(AppHost.visibleTexts(host.top()).contains("Two scoops please"));
	}

	@Test
	public void aPostRowInTheViewOfAFollowRowShowsItsThumbnailAndTheScreenSurvivesRecreation() {
		// dan's Follow row comes right before bob's "Pier at sunset", whose picture fails to load
		for (State.History h : server.state().history) {
			if (h.owner_id.equals("1") && h.other_id.equals("4") && h.type.equals("Follow")) h.created = "2024-05-03 00:00:00";
		}
		// Post 2's image points at an address that cannot be reached, so its thumbnail fails to
		// load.
		server.state().post("2").image = "http://127.0.0.1:1/gone.png";
		ListView list = openHistory();
		swipeLeft(list, list.getChildAt(0));
		find(list.getChildAt(0), "Delete").performClick();
		host.settle();
		// With the top row deleted, the failing post's row sits at index 3, right after the moved
		// Follow row, and its thumbnail must still be shown.
		assertEquals("bob stone shared a new Post", rowText(list, 3));
		assertTrue(list.getChildAt(3).findViewById(R.id.imgThumbnail).isShown());

		host.top().recreate();
		host.settle();
		// The recreated screen still shows eight rows, so the deletion holds.
		assertEquals(8, ((ListView) host.top().findViewById(R.id.listview)).getCount());
	}
}
