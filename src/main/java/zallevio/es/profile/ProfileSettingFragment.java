/*
 * Shows and edits the signed-in user's profile. onCreateView binds the views, fills them from the
 * preferences and, when online, asks the server for the current details. Every change goes through
 * profileRequest, which posts to one URL and stores a successful answer with storeDetails. It then
 * chooses, by URL and by whether a switch started the request, how much of the screen to redraw.
 * The preferences are the state shared between answers and screen, so showDetails and showPicture
 * show whatever storeDetails last wrote. A picture comes from the gallery or the camera through
 * the host's startActivityForResult, returns to onActivityResult, and is uploaded by
 * changeProfileImage.
 */
package zallevio.es.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import project.library.ui.button.ButtonSelectable;
import project.library.ui.imageview.RoundedImageView;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.Base64Convertor;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PAsyncHttpResponseHandler;
import zallevio.es.base.utils.PlatformRequestParams;
import zallevio.es.blockedlist.InfrqncyBlockedListFragment;
import zallevio.es.changepassword.ChangePasswordSlidingActivity;
import zallevio.es.constants.AppConstants;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.sitehistory.SiteHistoryActivity;
import zallevio.es.sitestatistics.SiteStatisticsFragment;
import zallevio.es.splash.StaticContentParser;
import zallevio.es.view.FileUtils;

/**
 * The logged-in user's profile and settings, shown in MainActivity from the left menu's Profile.
 * Every answer of the profile services (details, update, picture, push) is read into
 * ProfileDetailsSettingParser and stored in the preferences, and the screen shows what the
 * preferences hold. After a save or a new picture the host is told through the two listeners
 * below, so the left menu header reads the new name, e-mail and picture.
 */
public class ProfileSettingFragment extends BaseFragment {

    /**
     * Implemented by the host, called once a saved name or e-mail is in the preferences.
     */
    public interface ProfileUpdateListener {
        /**
         * Called from the save answer after showDetails has run. The host is cast to this
         * interface, so a host that does not implement it throws ClassCastException there.
         */
        void onProfileUpdated();
    }

    /**
     * Implemented by the host, called once a new picture is in the preferences.
     */
    public interface ProfilePictureUpdateListener {
        /**
         * Called after showPicture has redrawn the new picture, through the same kind of cast on
         * the host.
         */
        void onProfilePictureUpdated();
    }

    /**
     * The picker is started from the host, and MainActivity hands every result to its content
     * fragment, so these codes come back unchanged to onActivityResult.
     */
    public static final int REQUEST_CODE_GALLERY = 11;
    /**
     * onActivityResult picks its branch by request code alone, so these two codes must differ from
     * any other code the host forwards here.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 12;

    private View rootView;
    private MainActivity mainActivity;
    private AQuery aQuery;
    /**
     * Stays null when the host's intent carried no STATIC_CONTENT extra, and it is passed on to
     * the history screen either way.
     */
    private StaticContentParser staticContentParser;

    private RoundedImageView imgProfile;
    private ProgressBar profileProgressBar;
    private TextViewFonted txtChangePhoto;
    private EditText edtFirstName, edtLastName, edtEmail, edtBirthDate, edtAboutMe;
    private RadioButton rbMale, rbFemale;
    private ButtonSelectable btnSave;
    private CheckBox chkPrivate, chkShare, chkFacebookShare, chkPushNotification;
    private TextViewFonted txtChangePassword, txtSiteHistory, txtSiteStatistics, txtBlockedUsers, txtDeleteAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the layout parameters of the layout's root element are
        // not applied.
        rootView = inflater.inflate(R.layout.fragment_profile_setting, null);
        // init must run first, because setupDefaults and setupEvents use the views and
        // mainActivity that it assigns.
        init();
        setupDefaults();
        setupEvents();
        return rootView;
    }

    private void init() {
        // The cast ties this fragment to MainActivity; attached to any other activity, it throws
        // here.
        mainActivity = (MainActivity) getActivity();
        aQuery = new AQuery(getActivity());
        // The extra is read twice: once to test it for null and once to cast it to
        // StaticContentParser.
        if (getActivity().getIntent().getSerializableExtra("STATIC_CONTENT") != null) {
            staticContentParser = (StaticContentParser) getActivity().getIntent().getSerializableExtra("STATIC_CONTENT");
        }

        imgProfile = (RoundedImageView) rootView.findViewById(R.id.imgProfile);
        profileProgressBar = (ProgressBar) rootView.findViewById(R.id.profileProgressBar);
        txtChangePhoto = (TextViewFonted) rootView.findViewById(R.id.txtChangePhoto);
        edtFirstName = (EditText) rootView.findViewById(R.id.edtFirstName);
        edtLastName = (EditText) rootView.findViewById(R.id.edtLastName);
        edtEmail = (EditText) rootView.findViewById(R.id.edtEmail);
        rbMale = (RadioButton) rootView.findViewById(R.id.rbMale);
        rbFemale = (RadioButton) rootView.findViewById(R.id.rbFemale);
        edtBirthDate = (EditText) rootView.findViewById(R.id.edtBirthDate);
        edtAboutMe = (EditText) rootView.findViewById(R.id.edtAboutMe);
        btnSave = (ButtonSelectable) rootView.findViewById(R.id.btnSave);
        chkPrivate = (CheckBox) rootView.findViewById(R.id.chkPrivate);
        chkShare = (CheckBox) rootView.findViewById(R.id.chkShare);
        chkFacebookShare = (CheckBox) rootView.findViewById(R.id.chkFacebookShare);
        chkPushNotification = (CheckBox) rootView.findViewById(R.id.chkPushNotification);
        txtChangePassword = (TextViewFonted) rootView.findViewById(R.id.txtChangePassword);
        txtSiteHistory = (TextViewFonted) rootView.findViewById(R.id.txtSiteHistory);
        txtSiteStatistics = (TextViewFonted) rootView.findViewById(R.id.txtSiteStatistics);
        txtBlockedUsers = (TextViewFonted) rootView.findViewById(R.id.txtBlockedUsers);
        txtDeleteAccount = (TextViewFonted) rootView.findViewById(R.id.txtDeleteAccount);
    }

    private void setupDefaults() {
        mainActivity.setTitle(getString(R.string.profile_title));
        mainActivity.setFilterHide();

        GoogleAnalyticsHelper googleAnalyticsHelper = new GoogleAnalyticsHelper();
        googleAnalyticsHelper.getDefaultTracker(getActivity(), "Profile Settings");

        // A Facebook account has no password of its own to change.
        txtChangePassword.setVisibility(AppSharedPreferences.getFacebookLogin(getActivity()) ? View.GONE : View.VISIBLE);

        // What login stored shows at once; the server's details replace it when they arrive.
        showDetails();
        if (ConnectionDetector.isAppConnectedToInternet(getActivity())) {
            // Passing no switch means a successful answer redraws the whole screen through
            // showDetails. When offline, the stored values simply stay, with no alert, because
            // isOnline is not used here.
            profileRequest(AppConstants.INFRQNCY_LOGGED_USER_DETAILS, new PlatformRequestParams(getActivity()), null);
        }
    }

    private void setupEvents() {
        // Shared by the picture and its caption, so both open the same sheet.
        View.OnClickListener changePhoto = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first option opens the gallery and the second the camera.
                AlertDialogSelector.actionSheetDialog(getActivity(), getString(R.string.open_gallery), getString(R.string.open_camera), new TextViewFonted.PickImageClickListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        launchGallery();
                        dialog.dismiss();
                    }
                }, new TextViewFonted.PickImageClickListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        launchCamera();
                        dialog.dismiss();
                    }
                });
            }
        };
        imgProfile.setOnClickListener(changePhoto);
        txtChangePhoto.setOnClickListener(changePhoto);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });

        // Each switch is sent on its own as soon as it is tapped; a refused or failed request
        // puts it back. Clicks, not check changes, so filling in the server's values sends
        // nothing.
        View.OnClickListener settingClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                // The box has already toggled when onClick runs, so isChecked gives the new state:
                // ticking an empty box sends "1".
                String value = checkBox.isChecked() ? "1" : "0";
                if (!isOnline()) {
                    // Offline, the tap is undone at once, so the box never shows a state that the
                    // server has not received.
                    checkBox.setChecked(!checkBox.isChecked());
                    return;
                }
                PlatformRequestParams params = new PlatformRequestParams(getActivity());
                if (checkBox == chkPushNotification) {
                    params.put("push_notification", value);
                    profileRequest(AppConstants.INFRQNCY_PUSH_NOTIFICATION, params, checkBox);
                } else {
                    // Three boxes share the update URL and differ only in their key. chkPrivate
                    // sends is_private and chkShare sends is_share. Any other box sends
                    // is_facebook_share, and of the boxes wired to this listener only
                    // chkFacebookShare reaches that case.
                    params.put(checkBox == chkPrivate ? "is_private" : checkBox == chkShare ? "is_share" : "is_facebook_share", value);
                    // Passing the box marks this as a switch request. A success then redraws
                    // nothing, while a refusal or a failure flips the box back.
                    profileRequest(AppConstants.INFRQNCY_UPDATE_PROFILE, params, checkBox);
                }
            }
        };
        chkPrivate.setOnClickListener(settingClick);
        chkShare.setOnClickListener(settingClick);
        chkFacebookShare.setOnClickListener(settingClick);
        chkPushNotification.setOnClickListener(settingClick);

        txtChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChangePasswordSlidingActivity.class));
            }
        });

        txtSiteHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent siteHistoryIntent = new Intent(getActivity(), SiteHistoryActivity.class);
                // staticContentParser may be null here, and the history screen then gets a null
                // extra.
                siteHistoryIntent.putExtra("STATIC_CONTENT", staticContentParser);
                startActivity(siteHistoryIntent);
            }
        });

        txtSiteStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.switchContent(new SiteStatisticsFragment());
            }
        });

        txtBlockedUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.switchContent(new InfrqncyBlockedListFragment());
            }
        });

        txtDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogSelector.OpenDoubleAlertSelector(getActivity(), getString(R.string.app_name),
                        getString(R.string.delete_account_alert), getString(R.string.yes), getString(R.string.no),
                        false, new AlertDialogSelector.OnDoubleSelectorListener() {
                            @Override
                            public void onPositiveClick() {
                                // The connection is checked only after Yes, so choosing No never
                                // shows the no-internet alert.
                                if (isOnline()) {
                                    deleteAccount();
                                }
                            }

                            @Override
                            public void onNegativeClick() {
                            }
                        });
            }
        });
    }

    /**
     * Fills the screen from the preferences. user_details is kept as the server sends it, Base64
     * of the text.
     */
    private void showDetails() {
        edtFirstName.setText(AppSharedPreferences.getFirstName(getActivity()));
        edtLastName.setText(AppSharedPreferences.getLastName(getActivity()));
        edtEmail.setText(AppSharedPreferences.getEmail(getActivity()));
        // A gender that matches neither constant leaves both buttons off. Calling equalsIgnoreCase
        // on the constant also means a null stored gender gives false instead of throwing.
        rbMale.setChecked(AppConstants.MALE.equalsIgnoreCase(AppSharedPreferences.getGender(getActivity())));
        rbFemale.setChecked(AppConstants.FEMALE.equalsIgnoreCase(AppSharedPreferences.getGender(getActivity())));
        edtBirthDate.setText(AppSharedPreferences.getBirthDate(getActivity()));
        // The stored Base64 text is turned back into readable text here, the reverse of the
        // encoding done in saveProfile.
        edtAboutMe.setText(Base64Convertor.getString(AppSharedPreferences.getUserDetails(getActivity())));
        // Only "1" ticks a box; "0", null or any other value leaves it off. This matches the "1"
        // or "0" that a tap sends.
        chkPrivate.setChecked("1".equals(AppSharedPreferences.getIsPrivateUser(getActivity())));
        chkShare.setChecked("1".equals(AppSharedPreferences.getIsShare(getActivity())));
        chkFacebookShare.setChecked("1".equals(AppSharedPreferences.getIsFacebookShare(getActivity())));
        chkPushNotification.setChecked("1".equals(AppSharedPreferences.getPushNotificationStatus(getActivity())));
        showPicture();
    }

    private void showPicture() {
        imgProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // trim() needs a non-null stored path. The arguments turn on memory and file caching, set
        // no target width, show the default photo on failure and fade in only when the image comes
        // from the network.
        aQuery.id(imgProfile).progress(profileProgressBar)
                .image(AppSharedPreferences.getProfileImage(getActivity()).trim(), true, true, 0, R.drawable.default_user_photo, null, AQuery.FADE_IN_NETWORK, 0.0F);
    }

    /**
     * The same values login stores, from a profile answer.
     */
    private void storeDetails(ProfileDetailsSettingParser parser) {
        // Passes every getter's value to the preferences, null included, so the stored profile
        // becomes exactly what this answer held.
        AppSharedPreferences.setFirstName(getActivity(), parser.getfirst_name());
        AppSharedPreferences.setLastName(getActivity(), parser.getlast_name());
        AppSharedPreferences.setEmail(getActivity(), parser.getemail());
        AppSharedPreferences.setProfileImage(getActivity(), parser.getprofile_image());
        AppSharedPreferences.setGender(getActivity(), parser.getgender());
        AppSharedPreferences.setBirthDate(getActivity(), parser.getbirth_date());
        AppSharedPreferences.setUserDetails(getActivity(), parser.getuser_details());
        AppSharedPreferences.setIsPrivateUser(getActivity(), parser.getis_private());
        AppSharedPreferences.setIsShare(getActivity(), parser.getis_share());
        AppSharedPreferences.setIsFacebookShare(getActivity(), parser.getis_facebook_share());
        AppSharedPreferences.setPushNotificationStatus(getActivity(), parser.getpush_notification());
    }

    private void saveProfile() {
        String firstName = edtFirstName.getText().toString().trim();
        String email = edtEmail.getText().toString().trim();
        // Only the first name is required; the last name, birth date and text about the user may
        // be empty.
        if (firstName.length() == 0) {
            showMessage(getString(R.string.profile_first_name_alert));
            return;
        }
        // The pattern must match the whole trimmed text, so an empty e-mail field also fails here.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showMessage(getString(R.string.profile_email_alert));
            return;
        }
        if (!isOnline()) {
            return;
        }
        PlatformRequestParams params = new PlatformRequestParams(getActivity());
        params.put("first_name", firstName);
        params.put("last_name", edtLastName.getText().toString().trim());
        params.put("email", email);
        // With neither button checked, gender is sent as an empty string.
        params.put("gender", rbMale.isChecked() ? AppConstants.MALE : rbFemale.isChecked() ? AppConstants.FEMALE : "");
        params.put("birth_date", edtBirthDate.getText().toString().trim());
        try {
            // Sends the Base64 of the UTF-8 bytes, with NO_WRAP so that no line breaks get into
            // the value: "Hi" is sent as "SGk=". If encoding throws, this key is left out and the
            // other fields are still saved.
            params.put("user_details", Base64.encodeToString(edtAboutMe.getText().toString().trim().getBytes("UTF-8"), Base64.NO_WRAP));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null switch sends the answer to the full-save branch, which redraws the fields and
        // notifies the host.
        profileRequest(AppConstants.INFRQNCY_UPDATE_PROFILE, params, null);
    }

    /**
     * Posts to one of the profile services. On success the answer is stored; a save (url
     * UPDATE_PROFILE without a switch) or a new picture then tells the host and shows the
     * server's message. A switch that was refused is put back. Error 1003 logs out.
     */
    private void profileRequest(final String url, PlatformRequestParams params, final CheckBox checkBox) {
        LogUtils.WHAT_IS_IN_BACKGROUND("profile URL:" + url);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new PAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The answer can arrive after the user has left this screen; the rest of the
                // method needs an attached fragment for getActivity() and getString.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                ProfileDetailsSettingParser parser = null;
                String message = "";
                try {
                    parser = new Gson().fromJson(response, ProfileDetailsSettingParser.class);
                    // optString gives "" when the key is absent. If Gson throws first, this line
                    // is skipped and message stays "". Either way the last branch then shows the
                    // server_problem text.
                    message = new JSONObject(response).optString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success needs status_code to be exactly "1". A null parser, as Gson returns for
                // an empty response, falls through to the last branch.
                if (parser != null && "1".equals(parser.getstatus_code())) {
                    storeDetails(parser);
                    // A switch already shows its new state, and a new picture leaves unsaved
                    // edits in the fields alone.
                    if (url.equals(AppConstants.INFRQNCY_CHANGE_PROFILE_IMAGE)) {
                        // Only the picture is redrawn, so unsaved text in the fields survives the
                        // upload.
                        showPicture();
                        ((ProfilePictureUpdateListener) getActivity()).onProfilePictureUpdated();
                        showMessage(message);
                    } else if (url.equals(AppConstants.INFRQNCY_UPDATE_PROFILE) && checkBox == null) {
                        // After a full save the fields are redrawn from the stored answer, so they
                        // show what the server accepted rather than what was typed.
                        showDetails();
                        ((ProfileUpdateListener) getActivity()).onProfileUpdated();
                        showMessage(message);
                    } else if (url.equals(AppConstants.INFRQNCY_LOGGED_USER_DETAILS)) {
                        // The first details request only redraws the screen; it shows no message
                        // and does not notify the host.
                        showDetails();
                    }
                } else if (parser != null && "1003".equals(parser.geterror_code())) {
                    // On 1003 a switch is not flipped back and no message is shown;
                    // showLogoutAlert takes over.
                    showLogoutAlert();
                } else {
                    if (checkBox != null) {
                        // isChecked still holds the value that was sent, so flipping it restores
                        // the state the box had before the tap.
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                    // Shows the server's own message when the answer had one, and otherwise the
                    // generic server-problem text.
                    showMessage(message.length() > 0 ? message : getString(R.string.server_problem));
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A transport failure flips the box back in the same way as a refused answer.
                if (checkBox != null) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            }
        });
    }

    /**
     * Once the server has deleted the account its token answers 1003, so it ends as a forced
     * logout does: preferences wiped, every screen closed, the welcome screen.
     */
    private void deleteAccount() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(AppConstants.INFRQNCY_DELETE_ACCOUNT_URL, new PlatformRequestParams(getActivity()), new PAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                ProfileDetailsSettingParser parser = null;
                try {
                    parser = new Gson().fromJson(response, ProfileDetailsSettingParser.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Either answer ends the session: a success, or 1003 once the token is already
                // gone. Anything else, a null parser included, shows the server-problem alert and
                // keeps the user logged in.
                if (parser != null && ("1".equals(parser.getstatus_code()) || "1003".equals(parser.geterror_code()))) {
                    showLogoutAlert();
                } else {
                    showMessage(getString(R.string.server_problem));
                }
            }
        });
    }

    private void launchGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Started from the host rather than the fragment, so the result carries the request code
        // unchanged. The fragment's own startActivityForResult would alter that code.
        getActivity().startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * The camera writes its picture to the temp profile file given as EXTRA_OUTPUT.
     */
    private void launchCamera() {
        // onActivityResult asks for the temp profile file with the same "profile" argument and
        // uploads what it gets, so the two arguments must stay equal.
        File picture = FileUtils.createNewTempProfileFile(getActivity(), "profile");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
        getActivity().startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera returns a result other than RESULT_OK, and nothing is
        // uploaded.
        if (resultCode != Activity.RESULT_OK || getActivity() == null) {
            return;
        }
        File picture = FileUtils.createNewTempProfileFile(getActivity(), "profile");
        // A gallery result needs a content Uri; without one, neither branch runs and nothing is
        // uploaded.
        if (requestCode == REQUEST_CODE_GALLERY && data != null && data.getData() != null) {
            // The picked picture is copied into the temp profile file, as the camera writes it.
            try {
                InputStream is = getActivity().getContentResolver().openInputStream(data.getData());
                FileOutputStream fos = new FileOutputStream(picture);
                FileUtils.copyStream(is, fos);
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                // If the copy fails, the method returns before the upload, so a partly written
                // file is not sent.
                return;
            }
            changeProfileImage(picture);
        } else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
            // The camera has already written into the file given as EXTRA_OUTPUT, so that file is
            // uploaded as it is.
            changeProfileImage(picture);
        }
    }

    private void changeProfileImage(File picture) {
        if (!isOnline()) {
            return;
        }
        PlatformRequestParams params = new PlatformRequestParams(getActivity());
        try {
            // put with a File throws FileNotFoundException when the file does not exist, for
            // example when the camera wrote nothing; no request is made then.
            params.put("profile_image", picture);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        profileRequest(AppConstants.INFRQNCY_CHANGE_PROFILE_IMAGE, params, null);
    }

    /**
     * True when online; otherwise shows the no-internet alert.
     */
    private boolean isOnline() {
        // Callers return right after a false result, so the alert is the only feedback the user
        // gets when offline.
        if (ConnectionDetector.isAppConnectedToInternet(getActivity())) {
            return true;
        }
        showMessage(getString(R.string.internet_con_alert));
        return false;
    }

    private void showMessage(String message) {
        AlertDialogSelector.OpenSingleAlertSelector(getActivity(), getString(R.string.app_name), message,
                getString(R.string.ok), false, null);
    }
}
