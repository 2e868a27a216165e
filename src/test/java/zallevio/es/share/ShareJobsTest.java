/*
 * Walks each share flow from start to finish. The composer is reached from the new post's sheet or
 * from a video found in the right drawer, and a video, lyrics or an image are picked on its tabs
 * before Next. The flows then go through the video-post and photo-post screens, and the repost
 * screen with the reward popups that follow sharing. Each test checks the last post stored on the
 * stub server, its upload or the user's wallet, and several recreate the activity to prove typed
 * text survives a turn.
 */
package zallevio.es.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import stub.backend.State;
import stub.host.AppHost;
import zallevio.es.AppTestCase;
import zallevio.es.R;
import zallevio.es.addpost.ShareImagePostSlidingActivity;
import zallevio.es.addpost.ShareVideoPostSlidingActivity;
import zallevio.es.main.MainActivity;
import zallevio.es.sharerepost.ShareRePostSlidingActivity;

/** The share composer, video/lyrics posts, photo posts, reposts with their rewards. */
public class ShareJobsTest extends AppTestCase {

	/**
	 * Matches by substring, so a multi-line lyrics block or a longer label counts when it contains
	 * the part.
	 */
	private boolean shows(String part) {
		for (String text : AppHost.visibleTexts(host.top())) if (text.contains(part)) return true;
		return false;
	}

	/**
	 * The newest post is the last one in the server's list; with no posts this throws.
	 */
	private State.Post lastPost() {
		return server.state().posts.get(server.state().posts.size() - 1);
	}

	/** The composer, opened from the right drawer's search with this video picked. */
	private void composeWithVideo(String title) {
		startLoggedIn(ANN, ANN_PASSWORD);
		main.getSlidingMenu().showSecondaryMenu();
		host.settle();
		ListView list = (ListView) main.findViewById(R.id.menu_frame_two).findViewById(R.id.search_list);
		// Tapping the row's item layout picks the video and opens the composer with it.
		click(row(list, title).findViewById(R.id.listitemlayout));
		assertTrue(host.top() instanceof ShareFragmentActivity);
	}

	@Test
	public void composerPicksVideoLyricsAndImageAndEditsTheLyrics() {
		startLoggedIn(ANN, ANN_PASSWORD);
		// the new post's sheet, opened and closed, is let go
		WeakReference<Activity> sheet = new WeakReference<>(tap(R.id.lnr_img_search));
		tap(R.id.btn_cancel);
		// One gc call need not clear a weak reference, so up to 20 calls are made, stopping once
		// the sheet's activity is gone.
		for (int i = 0; i < 20 && sheet.get() != null; i++) System.gc();
		assertNull(sheet.get());
		tap(R.id.lnr_img_search);
		tap(R.id.img_video);
		type(R.id.edtSearch, "echo");
		tap(R.id.lnr_search_go);
		click(row(R.id.search_list, "Mountain Echo").findViewById(R.id.listitemlayout));
		tap(R.id.txtShareLyrics);
		click(row(R.id.share_list, "Pine and Stone").findViewById(R.id.video_select_icon));
		tap(R.id.txtShareImages);
		// The images tab shows nothing until a term is typed in its own search field.
		assertTrue(shows("Nothing found"));
		type(R.id.edtShareSearch, "beach");
		tap(R.id.lnr_img_search);
		click(row(R.id.share_list, "Golden beach").findViewById(R.id.listitemlayout));
		tap(R.id.btnShareNext);
		assertTrue(host.top() instanceof ShareVideoPostSlidingActivity);
		List<String> post = AppHost.visibleTexts(host.top());
		// The post screen shows the video title, the video and lyrics titles joined by " - ", and
		// the image title.
		assertTrue(post.contains("Mountain Echo") && post.contains("Mountain Echo - Pine and Stone") && post.contains("Golden beach"));
		assertTrue(shows("Call my name across the hill\nHear it coming back"));

		tap(R.id.btnEditLyrics);
		assertTrue(shows("Every step is worth the climb"));
		type(R.id.txtLyrics, "Echo, echo, my own words");
		tap(R.id.btnSubmit);
		// Submitting returns to the same post screen, which now shows the typed lyrics.
		assertTrue(host.top() instanceof ShareVideoPostSlidingActivity);
		assertTrue(shows("Echo, echo, my own words"));
	}

	@Test
	public void videoPostWithEditedLyricsIsPublishedAndShowsInMyShares() {
		composeWithVideo("Sunrise Drive (Acoustic)");
		tap(R.id.txtShareLyrics);
		click(row(R.id.share_list, "The Early Birds").findViewById(R.id.video_select_icon));
		tap(R.id.btnShareNext);
		tap(R.id.btnEditLyrics);
		type(R.id.txtLyrics, "Windows down, my own road");
		tap(R.id.btnSubmit);
		type(R.id.edtPostComment, "Morning again");
		type(R.id.edtPostHashtag, "roadtrip");
		tap(R.id.btnPostShare);
		// The success text sits in a popup window, so it is read from that popup's decor view
		// rather than from the activity.
		assertTrue(texts(popup().getWindow().getDecorView()).contains("Your post has been shared"));
		answer(true);
		click(popup().findViewById(R.id.closeIcon));
		answer(false);

		assertTrue(host.top() instanceof MainActivity);
		assertTrue(shows("My Shares") && shows("#roadtrip") && shows("Morning again"));
		State.Post post = lastPost();
		// The server stores the picked video's id, its category and the Base64-encoded comment.
		// The edited lyrics are checked on the lyrics entry the post points to.
		assertEquals("Zx8Lq2Wm4Np", post.video_id);
		assertEquals("3", post.category_id);
		assertEquals("Morning again", new String(Base64.decode(post.user_comment_text, Base64.DEFAULT)));
		for (State.Lyrics l : server.state().lyrics) {
			if (l.lyrics_id.equals(post.lyrics_id)) assertEquals("Windows down, my own road", l.text);
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoPostFromTheCameraIsCroppedAndUploaded() throws Exception {
		startLoggedIn(ANN, ANN_PASSWORD);
		tap(R.id.lnr_img_search);
		tap(R.id.img_camera);
		click(popup().findViewById(R.id.txtActionSheetSecondOption));
		tap(R.id.btnCropSave);
		assertTrue(host.top() instanceof ShareImagePostSlidingActivity);
		type(R.id.edtImagePostTitle, "My square");
		// the device turned: the title typed stays
		host.top().recreate();
		host.settle();
		tap(R.id.btnImagePostShare);
		answer(true);
		click(popup().findViewById(R.id.closeIcon));
		answer(false);

		assertTrue(host.top() instanceof MainActivity);
		assertTrue(shows("My square"));
		State.Post post = lastPost();
		assertEquals("1", post.post_type);
		// The upload must decode to a picture 640 pixels wide once cropped.
		assertEquals(640, assertTheRunsPicture(server.state().uploads.get(post.image).bytes).getWidth());
	}

	@Test
	public void repostShowsTheRewardPopupsAndCountsTheShare() {
		startLoggedIn(ANN, ANN_PASSWORD);
		click(row(R.id.gridView, "Blue lake").findViewById(R.id.img_layout));
		tap(R.id.txtRepost);
		assertTrue(host.top() instanceof ShareRePostSlidingActivity);
		type(R.id.edtRePostComment, "So blue");
		type(R.id.edtRePostHashtag, "icecreamday");
		tap(R.id.btnRePostShare);
		// The first question after sharing is accepted. The two reward popups then come in order
		// and are closed one by one, and two more yeses follow.
		answer(true);
		assertTrue(texts(popup().getWindow().getDecorView()).contains("Code: ICE-CREAM-FREE"));
		click(popup().findViewById(R.id.closeIcon));
		assertTrue(texts(popup().getWindow().getDecorView()).contains("10% off sneakers"));
		click(popup().findViewById(R.id.closeIcon));
		answer(true);
		answer(true);

		assertTrue(host.top() instanceof MainActivity);
		State.Post repost = lastPost();
		// The repost points at post "4", that post's share count becomes 1, and reward "2" lands
		// in the first user's wallet.
		assertEquals("4", repost.repost_of);
		assertEquals(1, server.state().post("4").shares);
		assertTrue(server.state().users.get(0).wallet.contains("2"));
	}

	@Test
	public void repostKeepsItsCommentThroughTwoTurnsOfTheDevice() {
		startLoggedIn(ANN, ANN_PASSWORD);
		click(row(R.id.gridView, "Blue lake").findViewById(R.id.img_layout));
		tap(R.id.txtRepost);
		type(R.id.edtRePostComment, "So blue");
		// Two recreations in a row, so the comment must also survive a restore taken from an
		// already restored activity.
		for (int turn = 0; turn < 2; turn++) {
			host.top().recreate();
			host.settle();
		}
		assertEquals("So blue", text(R.id.edtRePostComment));
	}

	@Test
	public void amazonCodePopupComesFirstWhenTheAnswerCarriesIt() {
		startLoggedIn(ANN, ANN_PASSWORD);
		// With amazon_shown cleared, the share answer carries the code and its amount, and that
		// popup comes first.
		server.state().users.get(0).amazon_shown = false;
		click(row(R.id.gridView, "Blue lake").findViewById(R.id.img_layout));
		tap(R.id.txtRepost);
		tap(R.id.btnRePostShare);
		answer(true);
		List<String> amazon = texts(popup().getWindow().getDecorView());
		assertTrue(amazon.contains("AMZN-7Q4K-2XPL") && amazon.contains("$5.00"));
	}

	@Test
	public void untickedLyricsAreNotPosted() {
		composeWithVideo("City Lights (Live)");
		tap(R.id.txtShareLyrics);
		// Two taps tick and then untick the lyrics, so Next opens a post with no lyrics section.
		click(row(R.id.share_list, "Neon Avenue").findViewById(R.id.btn_selection));
		click(row(R.id.share_list, "Neon Avenue").findViewById(R.id.btn_selection));
		tap(R.id.btnShareNext);
		assertEquals(View.GONE, host.top().findViewById(R.id.lnr_post_lyrics).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void ownPictureAloneGoesToThePhotoPostAndNothingPickedIsRefused() throws Exception {
		startLoggedIn(ANN, ANN_PASSWORD);
		main.getSlidingMenu().showSecondaryMenu();
		host.settle();
		View drawer = main.findViewById(R.id.menu_frame_two);
		click(drawer.findViewById(R.id.txtSearchImages));
		// Picking the first image row raises a popup. Cancelling it leaves nothing chosen, so Next
		// is refused.
		click(((ListView) drawer.findViewById(R.id.search_list)).getChildAt(0));
		popup().cancel();
		tap(R.id.btnShareNext);
		assertTrue(texts(popup().getWindow().getDecorView()).contains("Please pick a video, lyrics or an image to share."));
		answer(true);

		// A picture of the user's own, taken through the first action-sheet option and the crop
		// screen, becomes the only pick, and Next sends it to the photo-post screen.
		tap(R.id.lnr_share_upload);
		click(popup().findViewById(R.id.txtActionSheetFirstOption));
		tap(R.id.btnCropSave);
		assertTrue(shows("Your picture"));
		tap(R.id.btnShareNext);
		assertTrue(host.top() instanceof ShareImagePostSlidingActivity);
		type(R.id.edtImagePostTitle, "Mine");
		tap(R.id.btnImagePostShare);
		assertTheRunsPicture(server.state().uploads.get(lastPost().image).bytes);
	}
}
