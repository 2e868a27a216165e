package zallevio.es.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.backend.State;
import stub.host.AppHost;
import zallevio.es.AppTestCase;
import zallevio.es.R;
import zallevio.es.aboutme.AboutMeActivity;
import zallevio.es.community.CommunityActivity;
import zallevio.es.community.FullImageActivity;
import zallevio.es.community.HashTagCategoryActivity;
import zallevio.es.compose.ComposeFragmentActivity;
import zallevio.es.constants.AppConstants;
import zallevio.es.postuserdetails.PostUserDetailActivity;
import zallevio.es.search.SearchVideoFragment;
import zallevio.es.videostream.PlayVideo;

/** Home, feeds, likes, post detail, hashtags, a user's posts and profile, video, image, menu pages. */
public class HomeJobsTest extends AppTestCase {

	private GridView grid() {
		return ((PullToRefreshGridView) host.top().findViewById(R.id.gridView)).getRefreshableView();
	}

	/** Taps a view of the shown post (grid cell or list row) with this title. */
	private Activity tap(String title, int id) {
		return click(row(R.id.gridView, title).findViewById(id));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** A field of each post the feed holds, top to bottom. */
	private List<String> feed(Function<HomeVideoListingParser.Data, String> field) {
		List<String> values = new ArrayList<>();
		for (int i = 0; i < grid().getCount(); i++) values.add(field.apply((HomeVideoListingParser.Data) grid().getItemAtPosition(i)));
		return values;
	}

	/** Opens the left menu with its button and picks a section's item. */
	private void fromMenu(int section, int item) {
		tap(R.id.lnr_img_menu);
		menu(section, item);
	}

	/** Posts of bob's with these numbers, made at the given time's seconds. */
	private void addPosts(int from, int to, String time) {
		for (int i = from; i < to; i++) {
			State.Post p = new State.Post();
			p.post_id = "9" + i;
			p.user_id = "2";
			p.post_type = "1";
			p.image = "extra" + i;
			p.image_title = "Extra " + i;
			p.created = time + i;
			server.state().posts.add(p);
		}
	}

	/** A finger dragging down the middle of the feed from its top (pull to refresh) or up from its bottom (scroll). */
	private void drag(boolean down) {
		View feed = host.top().findViewById(R.id.gridView);
		drag(feed, feed.getWidth() / 2f, down ? 10 : feed.getHeight() - 10, down ? feed.getHeight() : 10);
		host.settle();
	}

	/** Scrolls the first page of ten until the next page has loaded. */
	private void loadNextPage() {
		for (int i = 0; i < 8 && grid().getCount() == 10; i++) drag(false);
	}

	@Test
	public void homeScreenSwitchesFeedsFromTheMenuAndKeepsSearchOnTheRight() {
		startLoggedIn(ANN, ANN_PASSWORD);
		assertEquals("Global Shares", text(main.getWindow().getDecorView(), R.id.txtTitle));
		assertEquals(2, grid().getNumColumns());
		fromMenu(0, 2);
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertEquals("My Sharers", text(main.getWindow().getDecorView(), R.id.txtTitle));
		assertEquals(1, grid().getNumColumns());
		// ann follows bob (2) and eve (5)
		assertEquals(new HashSet<>(Arrays.asList("2", "5")), new HashSet<>(feed(HomeVideoListingParser.Data::getUser_id)));
		fromMenu(0, 1);
		assertEquals(new HashSet<>(Arrays.asList("1")), new HashSet<>(feed(HomeVideoListingParser.Data::getUser_id)));
		main.getSlidingMenu().showSecondaryMenu();
		host.settle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame_two) instanceof SearchVideoFragment);
	}

	@Test
	public void feedPagesRefreshesAndLeavesFullScreenOnBack() {
		startLoggedIn(ANN, ANN_PASSWORD);
		assertEquals(6, grid().getCount());
		addPosts(10, 24, "2025-01-01 10:00:");
		drag(true);
		assertEquals(10, grid().getCount());
		loadNextPage();
		// the second page starts after the ten listed: twenty posts, none twice
		assertEquals(20, grid().getCount());
		assertEquals(20, new HashSet<>(feed(HomeVideoListingParser.Data::getPost_id)).size());
		assertFalse("scrolled down: full screen", main.getSupportActionBar().isShowing());
		main.onBackPressed();
		host.settle();
		assertTrue(main.getSupportActionBar().isShowing());
		assertSame(main, host.top());
		main.onBackPressed();
		assertNull(host.settle());
	}

	@Test
	public void filterShowsThePickedCategoryOnly() throws InterruptedException {
		// without category 1 the rows are All, Music, Hashtags: a row's index is not its category id
		server.state().post_category.remove(1);
		startLoggedIn(ANN, ANN_PASSWORD);
		tap(R.id.imgFilter);
		ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lnr_filter_row_one);
		assertEquals("Music", text(rows.getChildAt(1), R.id.txt_category_name));
		rows.getChildAt(1).performClick();
		// a like whose answer comes after the filtered feed's (tapped once the feed's answer is in)
		Thread.sleep(1000);
		row(R.id.gridView, "Blue lake").findViewById(R.id.likeLayout_column1).performClick();
		host.settle();
		assertEquals(1, grid().getCount());
		assertEquals("2", text(grid().getChildAt(0), R.id.btnLikeCounts_column1));
		assertEquals("2", ((HomeVideoListingParser.Data) grid().getItemAtPosition(0)).getCategory_id());
		assertEquals("Sunrise Drive (Acoustic)", text(grid().getChildAt(0), R.id.txtDesc_column1));
	}

	@Test
	public void likeFromTheFeedCountsOnce() {
		// older posts make a second page
		addPosts(10, 16, "2023-01-01 10:00:");
		startLoggedIn(ANN, ANN_PASSWORD);
		tap("Blue lake", R.id.likeLayout_column1);
		assertEquals("1", text(row(R.id.gridView, "Blue lake"), R.id.btnLikeCounts_column1));
		assertEquals(Arrays.asList("1"), server.state().post("4").likes);
		// there is no unlike: a second tap sends nothing
		tap("Blue lake", R.id.likeLayout_column1);
		assertEquals("1", text(row(R.id.gridView, "Blue lake"), R.id.btnLikeCounts_column1));
		assertEquals(1, server.state().post("4").likes.size());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// the next page keeps the like on the row
		loadNextPage();
		assertEquals(12, grid().getCount());
		View lake = grid().getAdapter().getView(feed(HomeVideoListingParser.Data::getPost_id).indexOf("4"), null, grid());
		assertEquals("1", text(lake, R.id.btnLikeCounts_column1));
	}

	@Test
	public void postDetailLikesAndShowsItsImageFullScreen() {
		startLoggedIn(ANN, ANN_PASSWORD);
		Activity detail = tap("Blue lake", R.id.img_layout);
		assertTrue(detail instanceof CommunityActivity);
		assertTrue(AppHost.visibleTexts(detail).containsAll(Arrays.asList("Eve Park", "#Justcametosharesies", "Blue lake", "0")));
		tap(R.id.likeLayout);
		assertEquals("1", text(detail.getWindow().getDecorView(), R.id.txtLikeCounts));
		assertEquals(Arrays.asList("1"), server.state().post("4").likes);
		Activity image = tap(R.id.imgPostImage);
		assertTrue(image instanceof FullImageActivity);
		assertEquals(AppConstants.BASE_LIVE_URL + "media/post_lake.png", image.getIntent().getStringExtra("image_path"));
		tap(R.id.txtClose);
		tap(R.id.lnr_img_menu);
		assertSame(main, host.top());
		// the feed row shows the like made in the detail
		assertEquals("1", text(row(R.id.gridView, "Blue lake"), R.id.btnLikeCounts_column1));
	}

	@Test
	public void videoPostPlaysItsVideo() {
		startLoggedIn(ANN, ANN_PASSWORD);
		tap("Sunrise Drive (Acoustic)", R.id.img_layout);
		Activity player = tap(R.id.imgPostImage);
		assertTrue(player instanceof PlayVideo);
		assertEquals(AppConstants.BASE_LIVE_URL + "embed/Zx8Lq2Wm4Np",
				shadowOf((WebView) player.findViewById(R.id.videoWebView)).getLastLoadedUrl());
	}

	@Test
	public void hashtagOpensItsGridWhereAPostCanBeLiked() {
		startLoggedIn(ANN, ANN_PASSWORD);
		tap("Mountain Echo", R.id.img_layout);
		Activity hashtag = tap(R.id.txtHashtag);
		assertTrue(hashtag instanceof HashTagCategoryActivity);
		assertEquals("#sunset", text(hashtag.getWindow().getDecorView(), R.id.txtTitle));
		assertEquals(2, grid().getCount());
		tap("Mountain Echo", R.id.likeLayout_column1);
		assertEquals("2", text(row(R.id.gridView, "Mountain Echo"), R.id.btnLikeCounts_column1));
		assertTrue(server.state().post("5").likes.contains("1"));

		// a pull-down offline, then one answered with the server's error page (a post without a
		// date breaks its listing): each closes its header, and the posts stay
		ConnectivityManager cm = (ConnectivityManager) hashtag.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		drag(true);
		assertFalse(((PullToRefreshGridView) hashtag.findViewById(R.id.gridView)).isRefreshing());
		shadowOf(cm).setActiveNetworkInfo(online);
		server.state().posts.add(new State.Post());
		drag(true);
		assertFalse(((PullToRefreshGridView) hashtag.findViewById(R.id.gridView)).isRefreshing());
		assertEquals(2, grid().getCount());
	}

	@Test
	public void usersPostsFollowMessageAndBlock() {
		startLoggedIn(ANN, ANN_PASSWORD);
		Activity posts = tap("Blue lake", R.id.imgUserImage_column1);
		assertTrue(posts instanceof PostUserDetailActivity);
		assertEquals("Eve Park", text(posts.getWindow().getDecorView(), R.id.txtTitle));
		assertEquals("Following", text(posts.getWindow().getDecorView(), R.id.txtFollow));
		tap(R.id.txtFollow);
		assertEquals("Follow", text(posts.getWindow().getDecorView(), R.id.txtFollow));
		assertFalse(ann().following.contains("5"));
		tap("Blue lake", R.id.likeLayout_column1);
		assertEquals(Arrays.asList("1"), server.state().post("4").likes);
		Activity compose = tap(R.id.txtMessage);
		assertTrue(compose instanceof ComposeFragmentActivity);
		assertTrue(AppHost.visibleTexts(compose).contains("Eve Park"));
		compose.finish();
		host.settle();
		tap(R.id.txtBlock);
		answer(true);
		assertTrue(ann().blocked.contains("5"));
		// back on the feed, which no longer holds eve's post
		assertSame(main, host.top());
		assertFalse(feed(HomeVideoListingParser.Data::getUser_id).contains("5"));
	}

	@Test
	public void anotherUsersProfileTogglesFollowAndShowsTheirPosts() {
		startLoggedIn(ANN, ANN_PASSWORD);
		tap("Mountain Echo", R.id.imgUserImage_column1);
		Activity profile = tap("Mountain Echo", R.id.user_details_layout);
		assertTrue(profile instanceof AboutMeActivity);
		assertTrue(AppHost.visibleTexts(profile).contains("Bob Stone"));
		// the profile's own "Following" and the toggle's label must be the same text
		assertEquals("Following", text(profile.getWindow().getDecorView(), R.id.txtFollow));
		tap(R.id.txtFollow);
		assertEquals("Follow", text(profile.getWindow().getDecorView(), R.id.txtFollow));
		assertFalse(ann().following.contains("2"));
		tap(R.id.txtFollow);
		assertEquals("Following", text(profile.getWindow().getDecorView(), R.id.txtFollow));
		assertTrue(ann().following.contains("2"));
		Activity posts = tap(R.id.image);
		assertTrue(posts instanceof PostUserDetailActivity);
		assertEquals("Bob Stone", text(posts.getWindow().getDecorView(), R.id.txtTitle));
	}

	@Test
	public void menuOpensTermsAboutUsAndContactUs() {
		startLoggedIn(ANN, ANN_PASSWORD);
		fromMenu(2, 0);
		assertEquals("Terms of Service", text(main.getWindow().getDecorView(), R.id.txtTitle));
		assertTrue(shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("By using this app"));
		fromMenu(2, 3);
		assertEquals("About Us", text(main.getWindow().getDecorView(), R.id.txtTitle));
		assertTrue(shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("We are a small team"));
		fromMenu(2, 2);
		Intent mail = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Arrays.asList("contact@example.com"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
	}
}
