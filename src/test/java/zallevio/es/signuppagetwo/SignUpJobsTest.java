/*
 * Signs a new user up from the welcome screen through both sign-up pages, then follows where the
 * app goes next. That may be the shopping questions, the fishing question when the install carries
 * a campaign referrer, a media-source screen that posts a chosen picture and pays a reward into
 * the wallet, or the tutorial straight away. signUp stops as soon as page two is left or an alert
 * appears, so a refused sign-up can use it as well.
 */
package zallevio.es.signuppagetwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.backend.State;
import zallevio.es.AppTestCase;
import zallevio.es.R;
import zallevio.es.media_source.MediaSourceUserActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.tutorial.TutorialViewPagerActivity;

/** Sign-up (pages one and two, the questions) and the media-source post with its rewards. */
public class SignUpJobsTest extends AppTestCase {

	private static final String GIL = "gil@example.com";
	/**
	 * The application context gives access to preferences, string resources and the referrer
	 * broadcast without depending on any one activity.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** From the welcome screen through both pages to the account's creation. */
	private void signUp(String email) {
		welcome();
		tap(R.id.btnSignUp);
		type(R.id.edtFirstName, "gil");
		type(R.id.edtLastName, "hart");
		type(R.id.edtEmail, email);
		type(R.id.edtPassword, "gil12345");
		tap(R.id.btnNext);
		((RadioButton) host.top().findViewById(R.id.rbMale)).setChecked(true);
		type(R.id.edtBirthDate, "1991-02-03");
		tap(R.id.btnSignUp);
		// Waits for either outcome of the request: a new activity on top, or an alert while page
		// two is still shown.
		host.until(() -> !(host.top() instanceof SignUpPageTwoActivity) || alert() != null);
	}

	@Test
	public void signUpAnswersTheShoppingQuestionsThenTutorial() {
		signUp(GIL);
		assertTrue(host.top() instanceof SignupSneakersQuestionOneActivity);
		State.User gil = server.state().byEmail(GIL);
		assertEquals("gil12345", gil.password);
		assertEquals("Male", gil.gender);
		assertEquals(gil.user_id, AppSharedPreferences.getUserId(context));
		// The campaign data returned at sign-up is kept on the device; with no influencers on the
		// server it is the empty string instead.
		assertTrue(AppSharedPreferences.getInfluencerData(context).contains("#icecreamday"));
		tap(R.id.sneakersCheckBoxLayout);
		// The value tap returns must be the second question's activity.
		assertTrue(tap(R.id.btnNext) instanceof SignupSneakersQuestionTwoActivity);
		tap(R.id.answerTwoCheckBoxLayout);
		tap(R.id.btnNext);
		assertTrue(host.top() instanceof TutorialViewPagerActivity);
		assertTrue(host.top().getIntent().getBooleanExtra("isSignedUp", false));
	}

	@Test
	public void signUpPageOneKeepsWhatWasTypedThroughTwoRotations() {
		welcome();
		tap(R.id.btnSignUp);
		type(R.id.edtFirstName, "gil");
		host.top().recreate();
		host.settle();
		host.top().recreate();
		host.settle();
		assertEquals("gil", text(R.id.edtFirstName));
	}

	@Test
	public void withoutACampaignSignUpGoesStraightToTheTutorial() {
		server.state().influencers.clear();
		signUp(GIL);
		assertTrue(host.top() instanceof TutorialViewPagerActivity);
		assertEquals("", AppSharedPreferences.getInfluencerData(context));
	}

	@Test
	public void takenEmailShowsTheServersMessage() {
		signUp(BOB);
		assertEquals("This e-mail is already registered", alert());
		assertTrue(host.top() instanceof SignUpPageTwoActivity);
	}

	@Test
	public void mediaSourcePostIsSharedOnlyWithItsDownloadedImage() {
		// the second option's picture can't be had
		server.state().influencers.get(0).post_options.set(1, "http://127.0.0.1:9/gone.png");
		// The same campaign referrer as the fishing test, broadcast before sign-up so the app
		// holds it when the account is made.
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=riverclub&utm_campaign=fishing_spring"));
		signUp(GIL);
		tap(R.id.fishingCheckBoxLayout);
		tap(R.id.btnNext);
		GridView options = (GridView) host.top().findViewById(R.id.grid_view_icecream);
		// Both items are taken before the scroll below, since setSelection can move the grid's
		// child views and change which one sits at an index.
		View first = options.getChildAt(3).findViewById(R.id.img_ice_cream), second = options.getChildAt(4).findViewById(R.id.img_ice_cream);
		options.setSelection(options.getAdapter().getCount() - 1);
		host.settle();
		View share = host.top().findViewById(R.id.layout_share);
		// share tapped before the picked picture has come, then after the next one could not be had
		first.performClick();
		click(share);
		assertEquals("Select the image", alert());
		answer(true);
		click(second);
		click(share);
		assertEquals("Select the image", alert());
		// Neither refusal may leave a post by the new user on the server.
		assertTrue(server.state().posts.stream().noneMatch(p -> p.user_id.equals(server.state().byEmail(GIL).user_id)));
	}

	@Test
	public void fishingCampaignPostsAnImageAndAddsTheRewardToTheWallet() {
		// the store's referrer of a fishing campaign's install
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", "utm_source=riverclub&utm_campaign=fishing_spring"));
		signUp(GIL);
		assertTrue(host.top() instanceof SignUpFishing);
		tap(R.id.fishingCheckBoxLayout);
		assertTrue(tap(R.id.btnNext) instanceof MediaSourceUserActivity);
		GridView options = (GridView) host.top().findViewById(R.id.grid_view_icecream);
		options.getChildAt(3).findViewById(R.id.img_ice_cream).performClick();
		// The picked picture is written to this file; waiting until it is non-empty ensures the
		// share below goes out with the image.
		File picked = new File(Environment.getExternalStorageDirectory(), "share_image/ShareImage.png");
		host.until(() -> picked.length() > 0);
		options.setSelection(options.getAdapter().getCount() - 1);
		host.settle();
		View share = host.top().findViewById(R.id.layout_share);
		tap(R.id.layout_share);
		// the Amazon code, the hashtag code, then the advertiser's reward
		for (int popup = 0; popup < 3; popup++) {
			host.until(() -> popup() != null && popup().findViewById(R.id.closeIcon) != null);
			click(popup().findViewById(R.id.closeIcon));
		}
		// After the three popups the app asks whether to add the reward to the wallet. A yes leads
		// to an alert ending in "added to your wallet".
		assertEquals(context.getString(R.string.do_you_want_to_add_this_to_wallet), alert());
		answer(true);
		host.until(() -> alert() != null && alert().endsWith("added to your wallet"));
		answer(true);
		assertTrue(host.top() instanceof TutorialViewPagerActivity);
		// switched off only after the Facebook share dialog's answer
		assertFalse(share.isEnabled());
		State.User gil = server.state().byEmail(GIL);
		// Exactly one reward reaches the wallet, and a post by the new user carries the campaign's
		// hashtag.
		assertEquals(1, gil.wallet.size());
		assertTrue(server.state().posts.stream().anyMatch(p -> p.user_id.equals(gil.user_id) && p.custom_hashtag.equals("#icecreamday")));
	}
}
