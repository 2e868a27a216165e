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
		server = BackendServer.start(AppHost.serverPort());
		Context c = RuntimeEnvironment.getApplication();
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
		// like Blue lake
		for (int i = 0; i < grid.getChildCount(); i++) {
			View r = grid.getChildAt(i);
			if (AppHost.visibleTexts(m).size() > 0 && ((android.widget.TextView) r.findViewById(R.id.txtDesc_column1)).getText().toString().equals("Blue lake")) {
				r.findViewById(R.id.likeLayout_column1).performClick();
			}
		}
		p("liked blue lake");
		for (stub.backend.State.Post q : server.state().posts) if (q.post_id.equals("4")) System.out.println("server likes post4 " + q.likes);
		// more posts for paging and full screen
		for (int i = 0; i < 14; i++) { stub.backend.State.Post q = new stub.backend.State.Post(); q.post_id = "p" + i; q.user_id = "2"; q.post_type = "1"; q.image = "pic" + i; q.image_title = "Extra " + i; q.created = "2025-01-01 10:00:" + (10 + i); server.state().posts.add(q); }
		pull(ptr);
		host.settle();
		System.out.println("after refresh count " + grid.getCount());
		for (int k = 0; k < 6; k++) { swipe(ptr, 600, 40); host.settle(); }
		System.out.println("after last item count " + grid.getCount() + " action bar " + m.getSupportActionBar().isShowing() + " full " );
		m.onBackPressed();
		host.settle();
		System.out.println("after back: top " + host.top() + " action bar " + m.getSupportActionBar().isShowing());
		m.onBackPressed();
		System.out.println("after 2nd back: top " + host.settle());
	}
}
