/*
 * Shows the first sign-up step, checks its fields when Next is tapped and hands a new UserDetails,
 * plus the unchanged static content, to the second step. onCreateView inflates the layout, binds
 * the views, prefills them from the launching activity's extras and attaches the listeners, in
 * that order because prefilling writes into the bound views. The USER_DETAILS extra, when present,
 * decides at click time whether a password is needed, and it supplies gender and birth date for
 * the new details. Validation stops at the first failed field and shows one alert, so only a fully
 * valid form starts the second step.
 */
package zallevio.es.signuppageone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import project.library.ui.button.ButtonSelectable;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.userdata.UserDetails;
import zallevio.es.signuppagetwo.SignUpPageTwoActivity;
import zallevio.es.splash.StaticContentParser;
import zallevio.es.termsofservice.TermsOfServiceSlidingFragmentActivity;

/**
 * Sign-up page one: name, e-mail and password (no password for a Facebook account, whose details
 * from the USER_DETAILS extra are filled in). Next hands them to page two as USER_DETAILS.
 */
public class SignUpPageOneFragment extends BaseFragment {
    private View rootView;
    private EditText edtFirstName, edtLastName, edtEmail, edtPassword;
    private TextViewFonted txtTermsOfService;
    private ButtonSelectable btnNext;
    /**
     * Taken from the launching activity's extra. Null means a plain e-mail sign-up, and every use
     * below guards against it.
     */
    private UserDetails userDetails;
    private StaticContentParser staticContentParser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_sign_up_page_one, null);
        // init must run first, because setupDefaults writes into the views that init looks up.
        init();
        setupDefaults();
        setupEvents();
        return rootView;
    }

    private void init() {
        edtFirstName = (EditText) rootView.findViewById(R.id.edtFirstName);
        edtLastName = (EditText) rootView.findViewById(R.id.edtLastName);
        edtEmail = (EditText) rootView.findViewById(R.id.edtEmail);
        edtPassword = (EditText) rootView.findViewById(R.id.edtPassword);
        txtTermsOfService = (TextViewFonted) rootView.findViewById(R.id.txtTermsOfService);
        btnNext = (ButtonSelectable) rootView.findViewById(R.id.btnNext);
    }

    private void setupDefaults() {
        // Read only so it can be forwarded to page two; a missing extra travels on as null.
        staticContentParser = (StaticContentParser) getActivity().getIntent().getSerializableExtra("STATIC_CONTENT");
        userDetails = (UserDetails) getActivity().getIntent().getSerializableExtra("USER_DETAILS");
        // A UserDetails that is not from Facebook fills nothing here, but it still lends its
        // gender and birth date on Next.
        if (userDetails != null && userDetails.isFetchedFromFB()) {
            edtFirstName.setText(userDetails.getFirstName());
            edtLastName.setText(userDetails.getLastName());
            edtEmail.setText(userDetails.getEmail());
            // The account signs in through Facebook, so it has no password of its own.
            edtPassword.setVisibility(View.GONE);
        }
    }

    private void setupEvents() {
        txtTermsOfService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), TermsOfServiceSlidingFragmentActivity.class));
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                boolean isFacebook = userDetails != null && userDetails.isFetchedFromFB();
                String email = edtEmail.getText().toString().trim();
                // Checks run in order, and the first failure shows its alert and ends the click.
                // For example, an empty last name together with a malformed e-mail shows only the
                // last-name alert.
                if (edtFirstName.getText().toString().trim().length() == 0) {
                    showAlert(getString(R.string.please_enter_first_name));
                } else if (edtLastName.getText().toString().trim().length() == 0) {
                    showAlert(getString(R.string.please_enter_last_name));
                } else if (email.length() == 0) {
                    showAlert(getString(R.string.please_enter_email));
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    showAlert(getString(R.string.please_enter_valid_email));
                } else if (!isFacebook && edtPassword.getText().toString().length() == 0) {
                    showAlert(getString(R.string.please_enter_password));
                } else {
                    // Names and e-mail go in trimmed. Without the extra, gender defaults to "0"
                    // and birth date to empty. A Facebook account gets its profile id and an empty
                    // password.
                    UserDetails details = new UserDetails(isFacebook ? userDetails.getProfileId() : "",
                            edtFirstName.getText().toString().trim(), edtLastName.getText().toString().trim(), "", "",
                            userDetails != null ? userDetails.getGender() : "0",
                            userDetails != null ? userDetails.getBirthDate() : "", email, "",
                            isFacebook ? "" : edtPassword.getText().toString(), "", "", "", isFacebook);
                    Intent signUpPageTwoIntent = new Intent(getActivity(), SignUpPageTwoActivity.class);
                    signUpPageTwoIntent.putExtra("USER_DETAILS", details);
                    signUpPageTwoIntent.putExtra("STATIC_CONTENT", staticContentParser);
                    // This activity stays open; page two finishes it through its static reference
                    // once registration succeeds.
                    startActivity(signUpPageTwoIntent);
                }
            }
        });
    }

    private void showAlert(String message) {
        // A one-button dialog whose listener is empty, so choosing the option starts no further
        // step.
        AlertDialogSelector.OpenSingleAlertSelector(getActivity(), getString(R.string.app_name), message, getString(R.string.ok), false,
                new AlertDialogSelector.OnSingleSelectorListener() {
                    @Override
                    public void onOptionSelected() {
                    }
                });
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view's window token from this screen identifies the window whose keyboard is hidden;
        // the e-mail field supplies it here.
        inputManager.hideSoftInputFromWindow(edtEmail.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
