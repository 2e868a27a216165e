/*
 * Tests the two ways into search. The first is the right drawer, opened by a swipe or by
 * showSecondaryMenu, whose tabs switch between videos, images and lyrics. The second is Find Users
 * from the left menu, whose rows carry follow, message, profile and block buttons. Rows are found
 * by their shown text through result and row, and outcomes are checked in the visible texts and in
 * the stub server's State.
 */
package zallevio.es.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.host.AppHost;
import zallevio.es.AppTestCase;
import zallevio.es.R;
import zallevio.es.aboutme.AboutMeActivity;
import zallevio.es.community.FullImageActivity;
import zallevio.es.compose.ComposeFragmentActivity;
import zallevio.es.share.ShareFragmentActivity;

/** Search from the right drawer and from "Find Users". */
public class SearchJobsTest extends AppTestCase {

	/** The row of the search list in the given frame that holds this text. */
	private View result(int frame, String text) {
		// The frame is searched first because both the drawer and the main content hold a list
		// with the id search_list.
		return row(main.findViewById(frame).findViewById(R.id.search_list), text);
	}

	@Test
	public void rightDrawerSearchesVideosAndImages() {
		startLoggedIn(ANN, ANN_PASSWORD);
		// a finger swipes the home screen from its right edge to the left
		View content = main.getSlidingMenu();
		// The swipe runs along the vertical middle of the sliding menu and starts 4 pixels inside
		// its right edge.
		int w = content.getWidth(), y = content.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 4, y, 0));
		// Each move goes 20 pixels left and 20 ms later while x stays above 10. With a width of
		// 480 the moves run 456, 436 and on down to 16, 23 in all, before the lift at 10.
		for (int x = w - 24; x > 10; x -= 20) content.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, x, y, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y, 0));
		host.settle();
		assertTrue(main.findViewById(R.id.menu_frame_two).isShown());
		result(R.id.menu_frame_two, "Sunrise Drive (Acoustic)");

		View drawer = main.findViewById(R.id.menu_frame_two);
		((EditText) drawer.findViewById(R.id.edtSearch)).setText("city");
		click(drawer.findViewById(R.id.lnr_search_go));
		// The term "city" leaves exactly one video in the drawer's list.
		assertEquals(1, ((ListView) drawer.findViewById(R.id.search_list)).getCount());
		result(R.id.menu_frame_two, "City Lights (Live)");

		// The images tab keeps the typed term, and tapping the found picture's thumbnail opens the
		// full-screen viewer on that image file.
		click(drawer.findViewById(R.id.txtSearchImages));
		click(result(R.id.menu_frame_two, "Night city").findViewById(R.id.img_video_thumbs));
		assertTrue(host.top() instanceof FullImageActivity);
		assertTrue(host.top().getIntent().getStringExtra("image_path").endsWith("stock_city.png"));
	}

	@Test
	public void rightDrawerLyricsTabOpensTheComposerOnTheFoundLyrics() {
		startLoggedIn(ANN, ANN_PASSWORD);
		main.getSlidingMenu().showSecondaryMenu();
		host.settle();
		View drawer = main.findViewById(R.id.menu_frame_two);
		((EditText) drawer.findViewById(R.id.edtSearch)).setText("hill");
		// With a term typed, the lyrics tab opens the share composer instead of listing results in
		// the drawer, and the composer is already narrowed to one lyric.
		click(drawer.findViewById(R.id.txtSearchLyrics));
		assertTrue(host.top() instanceof ShareFragmentActivity);
		assertEquals(1, ((ListView) host.top().findViewById(R.id.share_list)).getCount());
		row(R.id.share_list, "Pine and Stone");
	}

	@Test
	public void findUsersFollowsMessagesOpensProfileAndBlocks() {
		startLoggedIn(ANN, ANN_PASSWORD);
		tap(R.id.lnr_img_menu);
		menu(1, 3);

		View dan = result(R.id.content_frame, "Dan Ross");
		click(dan.findViewById(R.id.btnFollow));
		// The follow is checked on the first user in the server state, whose following list must
		// now hold id "4".
		assertTrue(server.state().users.get(0).following.contains("4"));
		assertTrue(texts(result(R.id.content_frame, "Dan Ross")).contains("FOLLOWING"));

		click(result(R.id.content_frame, "Eve Park").findViewById(R.id.btnMessage));
		assertTrue(host.top() instanceof ComposeFragmentActivity);
		assertTrue(AppHost.visibleTexts(host.top()).contains("Eve Park"));
		// Finishing the pushed activity and settling brings back the Find Users list for the next
		// row.
		host.top().finish();
		host.settle();

		click(result(R.id.content_frame, "Cara Diaz").findViewById(R.id.user_image));
		assertTrue(host.top() instanceof AboutMeActivity);
		assertTrue(AppHost.visibleTexts(host.top()).contains("Cara Diaz"));
		host.top().finish();
		host.settle();

		click(result(R.id.content_frame, "Dan Ross").findViewById(R.id.btnBlock));
		// Blocking asks first. After the yes, the blocked id is stored and that row leaves the
		// list.
		answer(true);
		assertTrue(server.state().users.get(0).blocked.contains("4"));
		assertFalse(AppHost.visibleTexts(main).contains("Dan Ross"));
	}

	@Test
	public void aSecondBlockConfirmedAfterTheFirstIsAnsweredTakesItsOwnRow() {
		startLoggedIn(ANN, ANN_PASSWORD);
		tap(R.id.lnr_img_menu);
		menu(1, 3);
		click(result(R.id.content_frame, "Bob Stone").findViewById(R.id.btnBlock));
		// The first yes is pressed on the latest dialog itself, so its answer can come in while
		// the next question is open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// bob's answer removes his row while the question for dan is open
		click(result(R.id.content_frame, "Dan Ross").findViewById(R.id.btnBlock));
		answer(true);
		// Removing the first row moves the others up, yet the second block must remove its own row
		// and leave the rest.
		assertFalse(AppHost.visibleTexts(main).contains("Dan Ross"));
		assertTrue(AppHost.visibleTexts(main).contains("Eve Park"));
	}
}
