/*
 * Exercises the three-row rewards list. A long press copies a code and shows a toast, a short tap
 * on a row opens its offer page in a web view, and a leftward swipe asks for confirmation and then
 * removes only that reward on the server.
 */
package zallevio.es.stuff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.backend.State;
import stub.host.AppHost;
import zallevio.es.AppTestCase;
import zallevio.es.R;
import zallevio.es.constants.AppConstants;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;

/** Stuff (rewards), opened from the left menu. Rows: Amazon code, hashtag reward, advertiser reward. */
public class StuffJobsTest extends AppTestCase {

	/**
	 * Rows are later addressed through getChildAt, which counts only the views laid out on screen,
	 * so this relies on all three rows fitting.
	 */
	private ListView openStuff() {
		open(0, 6);
		return (ListView) main.findViewById(R.id.listview);
	}

	@Test
	public void rewardsListedAndCodeCopiedByLongPress() {
		ListView list = openStuff();
		assertTrue(AppHost.visibleTexts(main).containsAll(java.util.Arrays.asList(
				"$5.00", "AMZN-7Q4K-2XPL", "Code: ICE-CREAM-FREE", "$5 off any cone", "Code: SCOOP-5OFF")));

		list.getChildAt(2).findViewById(R.id.txt_shipping_code).performLongClick();
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the label's whole text, so the clip keeps its "Code: " prefix.
		assertEquals("Code: SCOOP-5OFF", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
		// A second copy replaces the first, so the clip then holds only the Amazon code.
		list.getChildAt(0).findViewById(R.id.txt_amazon_code).performLongClick();
		assertEquals("AMZN-7Q4K-2XPL", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void tapOnARewardOpensItsLink() {
		ListView list = openStuff();
		// a finger's tap: it moves a little, within the touch slop, before it is lifted
		View reward = list.getChildAt(2);
		long t = SystemClock.uptimeMillis();
		reward.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
		reward.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 57, 20, 0));
		// All three events share one downTime, which makes them one gesture, and the up comes 80
		// ms after the down, well short of a long press.
		reward.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 57, 20, 0));
		host.settle();

		assertNull("no delete question on a tap", alert());
		assertTrue(host.top() instanceof StuffAdvertiserWebViewActivity);
		assertEquals(AppConstants.BASE_LIVE_URL + "pages/offer_1",
				((WebView) host.top().findViewById(R.id.webview)).getUrl());
		assertTrue(tap(R.id.lnr_img_menu) instanceof MainActivity);
	}

	@Test
	public void swipeDeletesThatRewardOnly() {
		ListView list = openStuff();
		swipeLeft(list, list.getChildAt(1));
		assertEquals("Are you sure you want to delete this reward?", alert());
		answer(true);

		State.User ann = server.state().byEmail(ANN);
		// Only the hashtag reward is gone: the Amazon code and the single wallet entry remain.
		assertEquals(0, ann.hashtag_rewards.size());
		assertEquals("AMZN-7Q4K-2XPL", ann.amazon_code);
		assertEquals(1, ann.wallet.size());
		assertEquals(2, list.getCount());
		// The stored count follows the list: three rows less one leaves "2".
		assertEquals("2", AppSharedPreferences.getUserStuff(main));
	}
}
