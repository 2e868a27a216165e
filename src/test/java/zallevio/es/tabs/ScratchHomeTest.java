package zallevio.es.tabs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stub.backend.BackendServer;
import stub.host.AppHost;
import zallevio.es.R;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class ScratchHomeTest {
	AppHost host; BackendServer server;
	MainActivity start() {
		Context c = RuntimeEnvironment.getApplication();
		AppSharedPreferences.setPrefBaseUrl(c, "http://127.0.0.1:18096/");
		server = BackendServer.start(18096);
		AppSharedPreferences.setAccessToken(c, "x");
		AppSharedPreferences.setEmail(c, "ann@example.com");
		AppSharedPreferences.setPassword(c, "ann12345");
		AppSharedPreferences.setIsViewedTutorialScreen(c, true);
		host = new AppHost();
		host.launchApp();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		host.until(() -> host.top() instanceof MainActivity);
		return (MainActivity) host.settle();
	}
	void p(String what) { Activity a = host.settle(); System.out.println("== " + what + ": " + a.getClass().getSimpleName() + " " + AppHost.visibleTexts(a)); }

	static void pull(View v) { swipe(v, 20, 620); }
	static void swipe(View v, int y0, int y1) {
		long t = android.os.SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		int step = y1 > y0 ? 20 : -20, n = 0;
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int y = y0 + step; step > 0 ? y <= y1 : y >= y1; y += step) v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100 * ++n, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100 * n + 500, android.view.MotionEvent.ACTION_UP, x, y1, 0));
	}

	@Test
	public void explore() throws Exception {
		ShadowLog.stream = System.out;
		MainActivity m = start();
		p("home");
		com.handmark.pulltorefresh.library.PullToRefreshGridView ptr = (com.handmark.pulltorefresh.library.PullToRefreshGridView) m.findViewById(R.id.gridView);
		GridView grid = ptr.getRefreshableView();
		View sunsetRow = null, lakeRow = null;
		for (int i = 0; i < grid.getChildCount(); i++) {
			View r = grid.getChildAt(i);
			String d = ((android.widget.TextView) r.findViewById(R.id.txtDesc_column1)).getText().toString();
			if (d.equals("Mountain Echo")) sunsetRow = r;
			if (d.equals("Blue lake")) lakeRow = r;
		}
		sunsetRow.findViewById(R.id.txt_hashtag).performClick();
		p("hashtag #sunset");
		System.out.println("title " + ((android.widget.TextView) host.top().findViewById(R.id.txtTitle)).getText());
		host.top().findViewById(R.id.lnr_img_menu).performClick();
		p("back home");
		lakeRow.findViewById(R.id.img_layout).performClick();
		p("detail lake");
		host.top().findViewById(R.id.likeLayout).performClick();
		p("liked in detail");
		host.top().findViewById(R.id.imgPostImage).performClick();
		p("full image");
		host.top().findViewById(R.id.txtClose).performClick();
		p("closed full image");
		host.top().findViewById(R.id.lnr_img_menu).performClick();
		p("back home after detail like");
		lakeRow = null;
		for (int i = 0; i < grid.getChildCount(); i++) { View r = grid.getChildAt(i); if (((android.widget.TextView) r.findViewById(R.id.txtDesc_column1)).getText().toString().equals("Blue lake")) lakeRow = r; }
		System.out.println("lake count in feed: " + ((android.widget.TextView) lakeRow.findViewById(R.id.btnLikeCounts_column1)).getText());
		lakeRow.findViewById(R.id.txtName_column1).performClick();
		lakeRow.findViewById(R.id.imgUserImage_column1).performClick();
		p("eve posts");
		Activity pu = host.top();
		pu.findViewById(R.id.txtFollow).performClick();
		p("follow eve");
		pu.findViewById(R.id.txtFollow).performClick();
		p("unfollow eve");
		android.widget.GridView g2 = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) pu.findViewById(R.id.gridView)).getRefreshableView();
		g2.getChildAt(0).findViewById(R.id.user_details_layout).performClick();
		p("about eve");
		Activity about = host.top();
		about.findViewById(R.id.txtFollow).performClick();
		p("about follow");
		about.findViewById(R.id.txtFollow).performClick();
		p("about unfollow");
		about.findViewById(R.id.txtMessage).performClick();
		p("compose");
		host.top().finish();
		p("after compose");
		about.findViewById(R.id.image).performClick();
		p("about -> posts");
	}
}
