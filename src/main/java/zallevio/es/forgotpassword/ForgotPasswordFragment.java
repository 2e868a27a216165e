/*
 * Fills the e-mail field from the stored prefill e-mail and, on Submit, checks that the trimmed
 * text is non-empty and matches Android's e-mail pattern. It then posts the e-mail with a fixed
 * platform value to the forgot-password endpoint. The JSON reply is read as a CommonParser and its
 * message shown in a one-button alert, whose OK closes the activity only when status_code is "1".
 */
package zallevio.es.forgotpassword;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import project.library.ui.button.ButtonSelectable;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.PAsyncHttpResponseHandler;
import zallevio.es.constants.AppConstants;
import zallevio.es.parser.CommonParser;
import zallevio.es.sharedpreferences.AppSharedPreferences;

/**
 * Forgot password: the account's e-mail is posted and the server mails a new password. The
 * server's message is shown; on success OK closes the screen.
 */
public class ForgotPasswordFragment extends BaseFragment {
	private View rootView;
	private EditText edtEmail;
	private ButtonSelectable btnSubmit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_forgot_password, null);
		edtEmail = (EditText) rootView.findViewById(R.id.edtEmail);
		btnSubmit = (ButtonSelectable) rootView.findViewById(R.id.btnSubmit);
		edtEmail.setText(AppSharedPreferences.getPrePopulatingEmail(getActivity()));
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(edtEmail.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				String email = edtEmail.getText().toString().trim();
				// The checks run in order and stop at the first failure, so an empty field reports
				// a missing e-mail rather than an invalid one; with no connection nothing is
				// posted from this listener.
				if (email.length() == 0) {
					showAlert(getString(R.string.please_enter_email), false);
				} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					showAlert(getString(R.string.please_enter_valid_email), false);
				} else if (ConnectionDetector.isAppConnectedToInternet(getActivity())) {
					infrqncyTaskForgotPassword(email);
				}
			}
		});
		return rootView;
	}

	private void infrqncyTaskForgotPassword(String email) {
		RequestParams params = new RequestParams();
		params.put("email", email);
		params.put("platform", "android");
		new AsyncHttpClient().post(AppConstants.INFRQNCY_FORGOT_PASSWORD, params, new PAsyncHttpResponseHandler(getActivity()) {
			@Override
			public void onSuccess(String response) {
				CommonParser commonParser = new Gson().fromJson(response, CommonParser.class);
				// The reply can arrive after the user has left the screen, so a missing or
				// finishing activity drops it instead of opening a dialog on it; a null parse, as
				// Gson gives for an empty body, is dropped too.
				if (commonParser != null && getActivity() != null && !getActivity().isFinishing()) {
					// Success is a case-insensitive match of status_code with "1": "1" makes OK
					// finish the screen, while "0" leaves the typed e-mail in place for another
					// try.
					showAlert(commonParser.getMessage(), commonParser.getStatus_code().equalsIgnoreCase("1"));
				}
			}
		});
	}

	private void showAlert(String message, final boolean isFinish) {
		AlertDialogSelector.OpenSingleAlertSelector(getActivity(), getString(R.string.app_name), message, getString(R.string.ok), false,
				new AlertDialogSelector.OnSingleSelectorListener() {
					@Override
					public void onOptionSelected() {
						// The activity is checked again because the dialog may be answered after
						// the fragment has been detached.
						if (isFinish && getActivity() != null) {
							getActivity().finish();
						}
					}
				});
	}
}
