/*
 * Drives the profile settings screen through the logged-in user's taps and checks each result in
 * two places: the stub server's State, where texts such as user_details are held Base64-encoded,
 * and what the app shows or keeps in AppSharedPreferences. Most tests enter through open(0, 5).
 * The first test instead logs in itself and changes the server's copy of the user before menu(0,
 * 5) reaches the screen, so the screen can only show those details by loading them.
 */
package zallevio.es.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.widget.CheckBox;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.State;
import zallevio.es.AppTestCase;
import zallevio.es.R;
import zallevio.es.constants.AppConstants;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.welcome.WelcomeActivity1;

/** Profile settings, opened from the left menu's Profile. */
public class ProfileJobsTest extends AppTestCase {

	/**
	 * Throws if the id finds no view or a view that is not a CheckBox.
	 */
	private boolean checked(int id) {
		return ((CheckBox) host.top().findViewById(id)).isChecked();
	}

	@Test
	public void showsServerDetailsAndSaveRefreshesMenuHeader() {
		startLoggedIn(ANN, ANN_PASSWORD);
		// Set after login but before the screen opens, so the field shows this text only if the
		// screen reads the details from the server.
		ann().user_details = Base64.encodeToString("On tour this month.".getBytes(), Base64.NO_WRAP);
		menu(0, 5);
		assertEquals("On tour this month.", text(R.id.edtAboutMe));
		assertEquals("1990-04-12", text(R.id.edtBirthDate));

		type(R.id.edtFirstName, "annie");
		type(R.id.edtEmail, "annie@example.com");
		type(R.id.edtAboutMe, "Singer.");
		tap(R.id.btnSave);

		assertEquals("Your profile has been updated", awaitAlert());
		State.User saved = server.state().byEmail("annie@example.com");
		assertEquals("annie", saved.first_name);
		assertEquals("Singer.", new String(Base64.decode(saved.user_details, Base64.DEFAULT)));
		// Only the first name changed, so the header pairs the new first name, capitalised, with
		// the old last name.
		assertEquals("Annie Lee", text(R.id.headerText));
		assertEquals("annie@example.com", text(R.id.emailText));
	}

	@Test
	public void refusedSaveLeavesMenuHeaderAlone() {
		open(0, 5);
		type(R.id.edtFirstName, "annie");
		// This address already belongs to another account on the server, so the save is refused.
		type(R.id.edtEmail, BOB);
		tap(R.id.btnSave);

		assertEquals("This e-mail is already registered", awaitAlert());
		assertEquals("ann", ann().first_name);
		assertEquals("Ann Lee", text(R.id.headerText));
		assertEquals(ANN, AppSharedPreferences.getEmail(main));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoFromCameraThenGalleryIsUploadedAndShown() throws Exception {
		open(0, 5);
		// The second option, the camera, is tried first and the gallery second. Each round must
		// store a profile_image different from the one before it.
		for (int option : new int[]{R.id.txtActionSheetSecondOption, R.id.txtActionSheetFirstOption}) {
			String before = ann().profile_image;
			tap(R.id.txtChangePhoto);
			ShadowDialog.getLatestDialog().findViewById(option).performClick();
			assertEquals("Your picture has been changed", awaitAlert());
			answer(true);

			String picture = ann().profile_image;
			assertFalse(picture.equals(before));
			assertTheRunsPicture(server.state().uploads.get(picture).bytes);
			// the left menu header reads it from here
			assertTrue(AppSharedPreferences.getProfileImage(main).endsWith("/media/" + picture));
		}
	}

	@Test
	public void privacySharingAndPushSwitchesAreSaved() {
		open(0, 5);
		assertFalse(checked(R.id.chkPrivate));
		assertTrue(checked(R.id.chkPushNotification));
		// Each tap flips one switch and saves it as the string "1" or "0". Privacy starts off and
		// ends on; share and push start on and end off; the other sharing switch starts off and
		// ends on.
		tap(R.id.chkPrivate);
		tap(R.id.chkShare);
		tap(R.id.chkFacebookShare);
		tap(R.id.chkPushNotification);

		assertEquals("1", ann().is_private);
		assertEquals("0", ann().is_share);
		assertEquals("1", ann().is_facebook_share);
		assertEquals("0", ann().push_notification);
		assertEquals("0", AppSharedPreferences.getPushNotificationStatus(main));
		assertFalse(checked(R.id.chkPushNotification));
	}

	@Test
	public void deleteAccountEndsAtWelcomeAndOldTokenIsRefused() throws Exception {
		open(0, 5);
		// Read before the deletion so the same token can be sent again afterwards.
		String token = AppSharedPreferences.getAccessToken(main);
		tap(R.id.txtDeleteAccount);
		answer(true);
		assertEquals("User is deleted", awaitAlert());
		answer(true);

		assertTrue(host.top() instanceof WelcomeActivity1);
		assertEquals(null, ann());
		assertEquals("", AppSharedPreferences.getAccessToken(host.top()));
		// Asks the server for the logged user's details with the old token. A Scanner with the
		// delimiter \A returns the whole body in one next(), and that body must carry error code
		// 1003.
		try (InputStream in = new URL(AppConstants.BASE_LIVE_URL
				+ "v1/users/logged_user_details?access_token=" + token).openStream()) {
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"error_code\":\"1003\""));
		}
	}
}
