package zallevio.es.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;
import stub.host.AppHost;
import zallevio.es.R;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class ScratchSearchTest {
	BackendServer server;
	AppHost host;

	@Before
	public void setUp() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		AppSharedPreferences.setPrefBaseUrl(app, "http://127.0.0.1:18418/");
		server = BackendServer.start(18418);
		AppSharedPreferences.setAccessToken(app, "old");
		AppSharedPreferences.setEmail(app, "ann@example.com");
		AppSharedPreferences.setPassword(app, "ann12345");
		AppSharedPreferences.setIsViewedTutorialScreen(app, true);
		host = new AppHost();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void p(String what) {
		Activity a = host.settle();
		System.out.println("== " + what + ": " + a.getClass().getSimpleName() + " " + AppHost.visibleTexts(a));
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) System.out.println("   DIALOG " + AppHost.visibleTexts(d.getOwnerActivity() == null ? a : a) + " / " + texts(d.getWindow().getDecorView()));
	}

	static java.util.List<String> texts(View v) {
		java.util.List<String> out = new java.util.ArrayList<>();
		collect(v, out);
		return out;
	}

	static void collect(View v, java.util.List<String> out) {
		if (!v.isShown()) return;
		if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void scratch() {
		host.launchApp();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		host.until(() -> host.top() instanceof MainActivity);
		MainActivity main = (MainActivity) host.settle();
		p("home");
		main.getSlidingMenu().showSecondaryMenu();
		p("right drawer");
		ListView list = (ListView) main.findViewById(R.id.search_list);
		System.out.println("list count " + list.getCount() + " children " + list.getChildCount());
		main.findViewById(R.id.txtSearchUsers).performClick();
		p("users");
		list.getChildAt(0).findViewById(R.id.btnFollow).performClick();
		p("follow");
		main.findViewById(R.id.txtSearchImages).performClick();
		p("images");
		main.findViewById(R.id.txtSearchVideos).performClick();
		p("videos");
		list.getChildAt(0).findViewById(R.id.listitemlayout).performClick();
		p("picked video");
		Activity composer = host.top();
		composer.findViewById(R.id.txtShareLyrics).performClick();
		p("lyrics node");
		ListView slist = (ListView) composer.findViewById(R.id.share_list);
		slist.getChildAt(0).findViewById(R.id.video_select_icon).performClick();
		p("picked lyrics");
		composer.findViewById(R.id.btnShareNext).performClick();
		p("post screen");
		Activity post = host.top();
		post.findViewById(R.id.btnEditLyrics).performClick();
		p("edit lyrics");
		Activity edit = host.top();
		((android.widget.EditText) edit.findViewById(R.id.txtLyrics)).setText("My own words");
		edit.findViewById(R.id.btnSubmit).performClick();
		p("edited");
		post.findViewById(R.id.btnPostShare).performClick();
		p("shared");
		System.out.println("POSTS " + server.state().posts.size());
		ok();
		p("after ok");
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.closeIcon).performClick();
		p("advertiser close");
		ok();
		p("wallet yes");
		ok();
		p("wallet ok");
		System.out.println("WALLET " + server.state().users.get(0).wallet);
		// photo post
		main = (MainActivity) host.top();
		main.findViewById(R.id.lnr_img_search).performClick();
		p("camera sheet");
		host.top().findViewById(R.id.img_camera).performClick();
		p("action sheet");
		ShadowDialog.getLatestDialog().findViewById(R.id.txtActionSheetSecondOption).performClick();
		p("camera done");
		host.top().findViewById(R.id.btnCropSave).performClick();
		p("cropped");
		Activity ip = host.top();
		((android.widget.EditText) ip.findViewById(R.id.edtImagePostTitle)).setText("My square");
		((android.widget.EditText) ip.findViewById(R.id.edtImagePostHashtag)).setText("icecreamday");
		ip.findViewById(R.id.btnImagePostShare).performClick();
		p("image shared");
		ok();
		p("after ok 2");
		android.app.Dialog d2 = ShadowDialog.getLatestDialog();
		if (d2.isShowing() && d2.findViewById(R.id.closeIcon) != null) d2.findViewById(R.id.closeIcon).performClick();
		p("after hashtag popup");
		System.out.println("POSTS " + server.state().posts.size() + " last " + server.state().posts.get(server.state().posts.size()-1).image_title);
	}

	MainActivity start() {
		host.launchApp();
		host.until(() -> host.top() instanceof MainActivity);
		return (MainActivity) host.settle();
	}

	void back() {
		host.top().finish();
		host.settle();
	}

	@Test
	public void scratch2() {
		MainActivity main = start();
		main.findViewById(R.id.lnr_img_menu).performClick();
		android.widget.GridView sections = (android.widget.GridView) main.findViewById(R.id.list);
		sections.performItemClick(sections, 1, 0);
		ListView items = (ListView) main.findViewById(R.id.expand_left_menu);
		items.performItemClick(items, 3, 0);
		p("find users");
		ListView list = (ListView) main.findViewById(R.id.search_list);
		list.getChildAt(1).findViewById(R.id.btnMessage).performClick();
		p("message");
		back();
		list.getChildAt(2).findViewById(R.id.user_image).performClick();
		p("profile");
		back();
		list.getChildAt(2).findViewById(R.id.btnBlock).performClick();
		p("block ask");
		ok();
		p("blocked");
		System.out.println("BLOCKED " + server.state().users.get(0).blocked);
		main.findViewById(R.id.lnr_search_menu).performClick();
		p("menu from find users");
		main.getSlidingMenu().showContent();
		main.getSlidingMenu().showSecondaryMenu();
		p("right drawer");
		ListView rl = null;
		for (android.view.View v : new android.view.View[]{main.findViewById(R.id.menu_frame_two)}) rl = (ListView) v.findViewById(R.id.search_list);
		v(main.findViewById(R.id.menu_frame_two), R.id.txtSearchImages).performClick();
		p("images");
		rl.getChildAt(1).findViewById(R.id.img_video_thumbs).performClick();
		p("full image");
		back();
		rl.getChildAt(2).findViewById(R.id.listitemlayout).performClick();
		p("picked image");
		back();
		rl.getChildAt(0).performClick();
		p("upload");
		dialogView(R.id.txtActionSheetFirstOption).performClick();
		p("gallery");
		host.top().findViewById(R.id.btnCropSave).performClick();
		p("cropped");
		host.top().findViewById(R.id.btnShareNext).performClick();
		p("next");
		back();
		back();
		main.getSlidingMenu().showSecondaryMenu();
		p("drawer again");
		v(main.findViewById(R.id.menu_frame_two), R.id.txtSearchLyrics).performClick();
		p("lyrics");
		back();
		main.getSlidingMenu().showContent();
		sections.performItemClick(sections, 0, 0);
		items.performItemClick(items, 3, 0);
		p("global");
		main.findViewById(R.id.lnr_img_search).performClick();
		p("sheet");
		host.top().findViewById(R.id.img_video).performClick();
		p("youtube search");
		((ListView) host.top().findViewById(R.id.search_list)).getChildAt(1).findViewById(R.id.listitemlayout).performClick();
		p("composer from youtube");
		back();
		back();
		back();
		p("home");
	}

	static android.view.View dialogView(int id) {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
		}
		return null;
	}

	static android.view.View v(android.view.View root, int id) {
		return root.findViewById(id);
	}

	@Test
	public void scratch3() {
		MainActivity main = start();
		android.widget.GridView grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) main.findViewById(R.id.gridView)).getRefreshableView();
		System.out.println("GRID " + grid);
		if (grid == null) {
			android.view.View g = main.findViewById(R.id.gridView);
			System.out.println("G " + g.getClass());
		}
		grid.getChildAt(1).findViewById(R.id.img_layout).performClick();
		p("post detail");
		host.top().findViewById(R.id.txtRepost).performClick();
		p("repost");
		((android.widget.EditText) host.top().findViewById(R.id.edtRePostComment)).setText("Love it");
		((android.widget.EditText) host.top().findViewById(R.id.edtRePostHashtag)).setText("#icecreamday");
		host.top().findViewById(R.id.btnRePostShare).performClick();
		p("reposted");
		ok();
		p("after ok");
		dialogView(R.id.closeIcon).performClick();
		p("after hashtag");
		dialogView(R.id.closeIcon).performClick();
		p("after adv");
		System.out.println("POSTS " + server.state().posts.size() + " shares " + server.state().posts.get(1).shares);
	}

	void ok() {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof android.app.AlertDialog && d.isShowing()) {
			((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		} else System.out.println("NO ALERT");
	}
}
