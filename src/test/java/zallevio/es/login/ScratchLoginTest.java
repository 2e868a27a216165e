package zallevio.es.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;
import stub.host.AppHost;
import zallevio.es.R;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.welcome.WelcomeActivity1;

@RunWith(RobolectricTestRunner.class)
public class ScratchLoginTest {
	BackendServer server;
	AppHost host;

	@Before
	public void up() {
		server = BackendServer.start(18189);
		AppSharedPreferences.setPrefBaseUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:18189/");
		host = new AppHost();
	}

	void show(String what) {
		Activity a = host.top();
		System.out.println("TOP[" + what + "] " + (a == null ? null : a.getClass().getSimpleName()) + " " + (a == null ? "" : AppHost.visibleTexts(a)));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null && d.isShowing()) System.out.println("  ALERT " + shadowOf(d).getMessage());
	}

	void click(int id) {
		View v = host.top().findViewById(id);
		v.performClick();
		host.settle();
	}

	void type(int id, String text) {
		((EditText) host.top().findViewById(id)).setText(text);
	}

	void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
	}

	Activity welcome() {
		host.launchApp();
		return host.until(() -> host.top() instanceof WelcomeActivity1);
	}

	void signUp(String email) {
		welcome();
		click(R.id.btnSignUp);
		type(R.id.edtFirstName, "gil");
		type(R.id.edtLastName, "hart");
		type(R.id.edtEmail, email);
		type(R.id.edtPassword, "gil12345");
		click(R.id.btnNext);
		((android.widget.RadioButton) host.top().findViewById(R.id.rbMale)).setChecked(true);
		type(R.id.edtBirthDate, "1991-02-03");
		click(R.id.btnSignUp);
		host.until(() -> !(host.top() instanceof zallevio.es.signuppagetwo.SignUpPageTwoActivity));
		show("registered");
	}

	void menu(int section, int item) {
		android.widget.GridView grid = (android.widget.GridView) host.top().findViewById(R.id.list);
		grid.performItemClick(null, section, section);
		host.settle();
		if (item >= 0) {
			android.widget.ListView l = (android.widget.ListView) host.top().findViewById(R.id.expand_left_menu);
			l.performItemClick(null, item, item);
			host.settle();
		}
	}

	@Test
	public void signUpQuestionsMedia() throws Exception {
		signUp("gil@example.com");
		click(R.id.sneakersCheckBoxLayout);
		click(R.id.btnNext);
		show("q2");
		click(R.id.answerFiveCheckBoxLayout);
		click(R.id.btnNext);
		host.settle();
		show("media");
		Activity m = host.top();
		android.widget.GridView g = (android.widget.GridView) m.findViewById(R.id.grid_view_icecream);
		System.out.println("GRID children " + g.getChildCount() + " count " + g.getAdapter().getCount());
		host.settle();
		View first = null;
		for (int i = 0; i < g.getChildCount(); i++) { View c = g.getChildAt(i).findViewById(R.id.img_ice_cream); if (c != null && c != m.findViewById(R.id.img_ice_cream)) { first = c; } }
		System.out.println("first " + first);
		first.performClick();
		java.io.File f = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "share_image/ShareImage.png");
		host.until(() -> f.exists() && f.length() > 0);
		g.setSelection(g.getAdapter().getCount() - 1);
		host.settle();
		host.top().findViewById(R.id.layout_share).performClick();
		for (int i = 0; i < 4; i++) {
			host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			Dialog d = ShadowDialog.getLatestDialog();
			System.out.println("DIALOG " + d.getClass().getSimpleName() + " " + AppHost.visibleTexts(host.top()) );
			if (d instanceof AlertDialog) { System.out.println("  ALERT " + shadowOf((AlertDialog) d).getMessage()); ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); }
			else { java.util.List<String> t = new java.util.ArrayList<>(); collect(d.getWindow().getDecorView(), t); System.out.println("  POPUP " + t); d.findViewById(R.id.closeIcon).performClick(); }
			host.settle();
			show("after dialog " + i);
			if (!(host.top() instanceof zallevio.es.media_source.MediaSourceUserActivity)) break;
		}
		System.out.println("WALLET " + server.state().byEmail("gil@example.com").wallet + " rewards " + server.state().byEmail("gil@example.com").hashtag_rewards.size());
	}

	static void collect(View v, java.util.List<String> out) {
		if (v instanceof android.widget.TextView && v.isShown()) out.add(((android.widget.TextView) v).getText().toString());
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
	}

	@org.junit.Ignore @Test
	public void signUpOrganicAndFishing() throws Exception {
		server.state().influencers.clear();
		signUp("hal@example.com");
	}

	@org.junit.Ignore @Test
	public void fishing() throws Exception {
		AppSharedPreferences.setAppNonOrganicIsFishingSelected(RuntimeEnvironment.getApplication(), true);
		signUp("ida@example.com");
		click(R.id.fishingCheckBoxLayout);
		click(R.id.btnNext);
		show("after fishing");
	}

	@org.junit.Ignore @Test
	public void forgotChangeLogout() throws Exception {
		welcome();
		click(R.id.btnLogin);
		click(R.id.txtForgotPassword);
		show("forgot");
		type(R.id.edtEmail, "ann@example.com");
		click(R.id.btnSubmit);
		host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		show("forgot sent");
		ok();
		show("after forgot");
		String pw = server.state().mails.get(server.state().mails.size() - 1).body.replaceAll(".* ", "");
		type(R.id.edtEmail, "ann@example.com");
		type(R.id.edtPassword, pw);
		click(R.id.btnLogin);
		host.until(() -> !(host.top() instanceof InfrqncyLoginActivity));
		click(R.id.btnSkip);
		host.until(() -> host.top() instanceof MainActivity);
		menu(0, 5);
		show("profile");
		click(R.id.txtChangePassword);
		show("change");
		type(R.id.edtOldPassword, pw);
		type(R.id.edtNewPassword, "newpass1");
		type(R.id.edtConfirmPassword, "newpass1");
		click(R.id.btnSubmit);
		host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		show("changed");
		ok();
		show("after change");
		System.out.println("PW " + AppSharedPreferences.getPassword(host.top()) + " server " + server.state().byEmail("ann@example.com").password);
		menu(2, 1);
		show("menu tutorial");
		click(R.id.btnSkip);
		show("after menu tutorial");
		menu(3, -1);
		show("logout?");
		ok();
		show("logged out");
	}

	@org.junit.Ignore @Test
	public void forced() throws Exception {
		AppSharedPreferences.setAccessToken(RuntimeEnvironment.getApplication(), "x");
		AppSharedPreferences.setEmail(RuntimeEnvironment.getApplication(), "ann@example.com");
		AppSharedPreferences.setPassword(RuntimeEnvironment.getApplication(), "ann12345");
		AppSharedPreferences.setIsViewedTutorialScreen(RuntimeEnvironment.getApplication(), true);
		host.launchApp();
		host.until(() -> host.top() instanceof MainActivity);
		show("auto");
		menu(0, 5);
		click(R.id.txtChangePassword);
		server.state().tokens.clear();
		type(R.id.edtOldPassword, "ann12345");
		type(R.id.edtNewPassword, "newpass1");
		type(R.id.edtConfirmPassword, "newpass1");
		click(R.id.btnSubmit);
		host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		show("1003");
		ok();
		show("after 1003");
	}

	@org.junit.Ignore @Test
	public void loginTutorialLogout() throws Exception {
		welcome();
		click(R.id.btnLogin);
		show("login");
		type(R.id.edtEmail, "ann@example.com");
		type(R.id.edtPassword, "wrong");
		click(R.id.btnLogin);
		host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		show("wrong pw");
		ok();
		type(R.id.edtPassword, "ann12345");
		click(R.id.btnLogin);
		host.until(() -> !(host.top() instanceof InfrqncyLoginActivity));
		show("after login");
		click(R.id.btnNext);
		click(R.id.btnNext);
		show("tutorial 3");
		click(R.id.btnNext);
		host.until(() -> host.top() instanceof MainActivity);
		show("main");
		System.out.println("PW " + AppSharedPreferences.getPassword(host.top()) + " tut " + AppSharedPreferences.getIsViewedTutorialScreen(host.top()));
	}

	@org.junit.Ignore @Test
	public void facebookUnknown() throws Exception {
		server.state().users.removeIf(u -> u.facebook_id.equals("1001"));
		welcome();
		click(R.id.btnFacebookLogin);
		host.until(() -> !(host.top() instanceof WelcomeActivity1));
		show("fb unknown");
		for (int id : new int[]{R.id.edtFirstName, R.id.edtLastName, R.id.edtEmail}) System.out.println("  " + ((EditText) host.top().findViewById(id)).getText());
		click(R.id.btnNext);
		show("page two");
		click(R.id.btnSignUp);
		host.until(() -> !(host.top() instanceof zallevio.es.signuppagetwo.SignUpPageTwoActivity));
		show("after register");
		System.out.println("INF " + AppSharedPreferences.getInfluencerData(host.top()));
	}

	@org.junit.Ignore @Test
	public void facebookKnown() throws Exception {
		welcome();
		click(R.id.btnFacebookLogin);
		host.until(() -> !(host.top() instanceof WelcomeActivity1));
		show("fb known");
	}
}
