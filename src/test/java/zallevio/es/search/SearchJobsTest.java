package zallevio.es.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.host.AppHost;
import zallevio.es.AppTestCase;
import zallevio.es.R;
import zallevio.es.aboutme.AboutMeActivity;
import zallevio.es.community.FullImageActivity;
import zallevio.es.compose.ComposeFragmentActivity;
import zallevio.es.main.MainActivity;

/** Issue 8, job 1: search from the right drawer and from "Find Users". */
public class SearchJobsTest extends AppTestCase {

	private MainActivity main;

	/** The row of the search list in the given frame whose texts hold this text. */
	private View row(int frame, String text) {
		ListView list = (ListView) main.findViewById(frame).findViewById(R.id.search_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		}
		throw new AssertionError("no row " + text + " in " + AppHost.visibleTexts(main));
	}

	static java.util.List<String> texts(View view) {
		java.util.List<String> out = new java.util.ArrayList<>();
		if (view instanceof android.widget.TextView) out.add(((android.widget.TextView) view).getText().toString());
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
		}
		return out;
	}

	private void click(View view) {
		view.performClick();
		host.settle();
	}

	@Test
	public void rightDrawerSearchesVideosAndImages() {
		main = startLoggedIn(ANN, ANN_PASSWORD);
		// a finger swipes the home screen from its right edge to the left
		View content = main.getSlidingMenu();
		int w = content.getWidth(), y = content.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 4, y, 0));
		for (int x = w - 24; x > 10; x -= 20) content.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, x, y, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y, 0));
		host.settle();
		assertTrue(main.getSlidingMenu().isSecondaryMenuShowing());
		row(R.id.menu_frame_two, "Sunrise Drive (Acoustic)");

		View drawer = main.findViewById(R.id.menu_frame_two);
		((EditText) drawer.findViewById(R.id.edtSearch)).setText("city");
		click(drawer.findViewById(R.id.lnr_search_go));
		assertEquals(1, ((ListView) drawer.findViewById(R.id.search_list)).getCount());
		row(R.id.menu_frame_two, "City Lights (Live)");

		click(drawer.findViewById(R.id.txtSearchImages));
		click(row(R.id.menu_frame_two, "Night city").findViewById(R.id.img_video_thumbs));
		assertTrue(host.top() instanceof FullImageActivity);
		assertTrue(host.top().getIntent().getStringExtra("image_path").endsWith("stock_city.png"));
	}

	@Test
	public void findUsersFollowsMessagesOpensProfileAndBlocks() {
		main = startLoggedIn(ANN, ANN_PASSWORD);
		tap(R.id.lnr_img_menu);
		GridView sections = (GridView) main.findViewById(R.id.list);
		sections.performItemClick(sections, 1, 1);
		ListView items = (ListView) main.findViewById(R.id.expand_left_menu);
		items.performItemClick(items, 3, 3);
		host.settle();

		View dan = row(R.id.content_frame, "Dan Ross");
		click(dan.findViewById(R.id.btnFollow));
		assertTrue(server.state().users.get(0).following.contains("4"));
		assertTrue(texts(row(R.id.content_frame, "Dan Ross")).contains("FOLLOWING"));

		click(row(R.id.content_frame, "Eve Park").findViewById(R.id.btnMessage));
		assertTrue(host.top() instanceof ComposeFragmentActivity);
		assertTrue(AppHost.visibleTexts(host.top()).contains("Eve Park"));
		host.top().finish();
		host.settle();

		click(row(R.id.content_frame, "Cara Diaz").findViewById(R.id.user_image));
		assertTrue(host.top() instanceof AboutMeActivity);
		assertTrue(AppHost.visibleTexts(host.top()).contains("Cara Diaz"));
		host.top().finish();
		host.settle();

		click(row(R.id.content_frame, "Dan Ross").findViewById(R.id.btnBlock));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
		assertTrue(server.state().users.get(0).blocked.contains("4"));
		assertFalse(AppHost.visibleTexts(main).contains("Dan Ross"));
	}
}
