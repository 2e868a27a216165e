/*
 * Exercises the login flows against the backend State: welcome navigation, automatic login from
 * stored credentials, e-mail and Facebook login, forgotten and changed passwords, the tutorial
 * from the menu, and logout. Each test arranges preferences or server data, drives the UI with
 * tap, type and answer, then checks the top activity, the alert text, and what
 * AppSharedPreferences and the server record hold. Order matters in several places: credentials
 * are stored before host.launchApp so the splash attempts its own login, and server data is
 * removed before the action that reads it.
 */
package zallevio.es.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import project.library.ui.progressbar.ProgressLoading;

import stub.host.AppHost;
import zallevio.es.AppTestCase;
import zallevio.es.R;
import zallevio.es.changepassword.ChangePasswordSlidingActivity;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.signuppageone.SignUpPageOneActivity;
import zallevio.es.termsofservice.TermsOfServiceSlidingFragmentActivity;
import zallevio.es.tutorial.TutorialViewPagerActivity;
import zallevio.es.welcome.WelcomeActivity1;

/** The start, welcome, e-mail and Facebook login, passwords, tutorial from the menu, logout. */
public class LoginJobsTest extends AppTestCase {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Reads the visible texts of whichever activity is on top at the moment of the call.
	 */
	private List<String> texts() {
		return AppHost.visibleTexts(host.top());
	}

	@Test
	public void startWithoutSessionShowsWelcomeAndItsWays() {
		welcome();
		assertTrue(texts().containsAll(Arrays.asList("Continue with Facebook", "Log In", "Sign Up", "Terms of Service")));
		// Each side screen is entered and then left with the menu button, which must lead back to
		// the welcome screen before the next button is tapped.
		assertTrue(tap(R.id.txtTermsOfService) instanceof TermsOfServiceSlidingFragmentActivity);
		assertTrue(tap(R.id.lnr_img_menu) instanceof WelcomeActivity1);
		assertTrue(tap(R.id.btnSignUp) instanceof SignUpPageOneActivity);
		assertTrue(tap(R.id.lnr_img_menu) instanceof WelcomeActivity1);
		assertTrue(tap(R.id.btnLogin) instanceof InfrqncyLoginActivity);
	}

	@Test
	public void startWithTheTermsPageOnlyStillWelcomes() {
		// subList(1, 3).clear() removes the entries at indices 1 and 2 and keeps index 0, the page
		// the Terms link still needs.
		server.state().cms_content.subList(1, 3).clear(); // no Privacy Policy or About Us page
		welcome();
		assertTrue(tap(R.id.txtTermsOfService) instanceof TermsOfServiceSlidingFragmentActivity);
	}

	@Test
	public void serverErrorsAtTheStartAreShownAndOkClosesTheApp() {
		// a user who logged in before: the splash logs in by itself, and the server fails that login
		AppSharedPreferences.setAccessToken(context, "earlier-session");
		AppSharedPreferences.setEmail(context, ANN);
		AppSharedPreferences.setPassword(context, ANN_PASSWORD);
		// A null token store on the server is how this login failure is provoked; the alert text
		// is the app's own connection message.
		server.state().tokens = null;
		host.launchApp();
		assertEquals("Problem in Connecting to server", awaitAlert());
		answer(true);
		// No top activity after OK means the app closed.
		assertNull(host.top());
		// the server fails the static content: the spinner goes too
		server.state().advertisement = null;
		host.launchApp();
		assertEquals("Problem in Connecting to server", awaitAlert());
		for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressLoading && d.isShowing());
		answer(true);
		assertNull(host.top());
	}

	@Test
	public void emailLoginOpensTutorialThenHomeAndKeepsPassword() {
		welcome();
		logIn(ANN, ANN_PASSWORD);
		host.until(() -> host.top() instanceof TutorialViewPagerActivity);
		// Two taps on Next reach the last tutorial page, which shows "Get Started", and a third
		// leaves for MainActivity.
		tap(R.id.btnNext);
		tap(R.id.btnNext);
		assertTrue(texts().contains("Get Started"));
		tap(R.id.btnNext);
		host.until(() -> host.top() instanceof MainActivity);
		assertTrue(AppSharedPreferences.getIsViewedTutorialScreen(context));
		assertEquals(ANN_PASSWORD, AppSharedPreferences.getPassword(context));
		assertFalse(AppSharedPreferences.getFacebookLogin(context));
		assertEquals("1", AppSharedPreferences.getUserId(context));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		welcome();
		logIn(ANN, "not-her-password");
		assertEquals("Invalid e-mail or password", awaitAlert());
		assertTrue(host.top() instanceof InfrqncyLoginActivity);
		// An empty access token shows the failed login stored no session.
		assertEquals("", AppSharedPreferences.getAccessToken(context));
	}

	@Test
	public void emptyPasswordIsCaughtBeforeAnyRequest() {
		welcome();
		// The number of server sessions before the attempt; the same number afterwards proves no
		// login request was sent.
		int sessions = server.state().tokens.size();
		logIn(ANN, "");
		assertEquals(context.getString(R.string.please_enter_password), alert());
		assertEquals(sessions, server.state().tokens.size());
	}

	@Test
	public void knownFacebookAccountLogsIn() {
		welcome();
		// The Facebook account 1001 belongs to ANN in the server data, as the stored e-mail and
		// Facebook id below confirm.
		tap(R.id.btnFacebookLogin);
		host.until(() -> host.top() instanceof TutorialViewPagerActivity);
		assertTrue(AppSharedPreferences.getFacebookLogin(context));
		assertEquals("1001", AppSharedPreferences.getFacebookId(context));
		assertEquals(ANN, AppSharedPreferences.getEmail(context));
	}

	@Test
	public void unknownFacebookAccountSignsUpWithItsDetails() {
		// Removing the user with Facebook id 1001 turns the same Facebook login into a sign-up.
		server.state().users.removeIf(u -> u.facebook_id.equals("1001"));
		welcome();
		tap(R.id.btnFacebookLogin);
		host.until(() -> host.top() instanceof SignUpPageOneActivity);
		// The sign-up page comes prefilled from the Facebook profile, and a Facebook sign-up shows
		// no password field.
		assertTrue(texts().containsAll(Arrays.asList("Ann", "Lee", ANN)));
		assertFalse(host.top().findViewById(R.id.edtPassword).isShown());
		tap(R.id.btnNext);
		// The second page shows the birth date taken from the Facebook profile.
		assertTrue(texts().contains("1990-04-12"));
		tap(R.id.btnSignUp);
		// Waits until the server has a user with ANN's e-mail, then checks that the Facebook id
		// and gender came from the profile.
		host.until(() -> server.state().byEmail(ANN) != null);
		assertEquals("1001", server.state().byEmail(ANN).facebook_id);
		assertEquals("Female", server.state().byEmail(ANN).gender);
	}

	@Test
	public void forgotPasswordMailsANewOne() {
		welcome();
		tap(R.id.btnLogin);
		tap(R.id.txtForgotPassword);
		type(R.id.edtEmail, BOB);
		tap(R.id.btnSubmit);
		assertEquals("A new password has been sent to " + BOB, awaitAlert());
		answer(true);
		assertTrue(host.top() instanceof InfrqncyLoginActivity);
		// The mail body must end with the password the server now holds for BOB, so the mailed and
		// stored passwords agree.
		assertTrue(server.state().mails.get(0).body.endsWith(server.state().byEmail(BOB).password));
	}

	@Test
	public void changedPasswordIsSavedForTheNextAutomaticLogin() {
		startLoggedIn(ANN, ANN_PASSWORD);
		menu(0, 5);
		assertTrue(tap(R.id.txtChangePassword) instanceof ChangePasswordSlidingActivity);
		type(R.id.edtOldPassword, ANN_PASSWORD);
		type(R.id.edtNewPassword, "fresh-pass");
		tap(R.id.btnSubmit);
		assertEquals("Your password has been changed", awaitAlert());
		answer(true);
		assertEquals("fresh-pass", server.state().byEmail(ANN).password);
		// Both the server and the local preferences must hold the new password, because the next
		// start logs in with the stored one.
		assertEquals("fresh-pass", AppSharedPreferences.getPassword(context));
		// the app starts again: the splash logs in by itself with the stored password
		String session = AppSharedPreferences.getAccessToken(context);
		host.launchApp();
		host.until(() -> host.top() instanceof MainActivity);
		// A different access token proves the restart made a fresh login instead of reusing the
		// old session.
		assertNotEquals(session, AppSharedPreferences.getAccessToken(context));
	}

	@Test
	public void tutorialFromTheMenuEndsOnTheShares() {
		startLoggedIn(ANN, ANN_PASSWORD);
		menu(2, 1);
		// The action bar is hidden while the tutorial runs from the menu and comes back once Skip
		// lands on the shares screen.
		assertFalse(((MainActivity) host.top()).getSupportActionBar().isShowing());
		tap(R.id.btnSkip);
		assertTrue(((MainActivity) host.top()).getSupportActionBar().isShowing());
		assertTrue(texts().contains("Global Shares"));
	}

	@Test
	public void logoutFromTheMenu() {
		startLoggedIn(ANN, ANN_PASSWORD);
		menu(3, -1);
		assertEquals(context.getString(R.string.logout_alert), alert());
		answer(true);
		assertTrue(host.top() instanceof WelcomeActivity1);
		assertEquals("", AppSharedPreferences.getAccessToken(context));
	}

	@Test
	public void deadSessionForcesLogout() {
		startLoggedIn(ANN, ANN_PASSWORD);
		menu(0, 5);
		tap(R.id.txtChangePassword);
		// Clearing every server session makes the next request fail; the app shows the server's
		// message and forces a logout.
		server.state().tokens.clear();
		type(R.id.edtOldPassword, ANN_PASSWORD);
		type(R.id.edtNewPassword, "fresh-pass");
		tap(R.id.btnSubmit);
		assertEquals("User is deleted", awaitAlert());
		answer(true);
		assertTrue(host.top() instanceof WelcomeActivity1);
		assertEquals("", AppSharedPreferences.getAccessToken(context));
		// The server still holds the old password, so the change never took effect.
		assertEquals(ANN_PASSWORD, server.state().byEmail(ANN).password);
	}
}
