/*
 * Lets a signed-in user change the password. The submit button checks that both fields are filled
 * and that the device is online, then posts the old and new passwords with the platform request
 * parameters. The reply is parsed into CommonParser. Status "1" stores the new password in the
 * preferences and shows the server's message with an OK that closes the activity. Error code 1003
 * shows the inherited logout alert. Any other result shows the message and leaves the screen open
 * for another try.
 */
package zallevio.es.changepassword;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import project.library.ui.button.ButtonSelectable;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.PAsyncHttpResponseHandler;
import zallevio.es.base.utils.PlatformRequestParams;
import zallevio.es.constants.AppConstants;
import zallevio.es.parser.CommonParser;
import zallevio.es.sharedpreferences.AppSharedPreferences;

/**
 * Change password: the current password and the new one. On success the new password
 * is stored, since the splash's auto-login sends the stored one; 1003 logs out.
 */
public class ChangePasswordFragment extends BaseFragment {
	private View rootView;
	private EditText edtOldPassword, edtNewPassword;
	private ButtonSelectable btnSubmit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_change_password, null);
		edtOldPassword = (EditText) rootView.findViewById(R.id.edtOldPassword);
		edtNewPassword = (EditText) rootView.findViewById(R.id.edtNewPassword);
		btnSubmit = (ButtonSelectable) rootView.findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The keyboard is hidden on every tap, whichever branch follows; the old-password
				// field's token stands for the whole window.
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(edtOldPassword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// The checks run in order and stop at the first failure, so an empty old password
				// is reported even when the new one is also empty. Offline, nothing is sent and
				// this screen shows no alert of its own.
				if (edtOldPassword.getText().toString().length() == 0) {
					showAlert(getString(R.string.please_enter_old_password), false);
				} else if (edtNewPassword.getText().toString().length() == 0) {
					showAlert(getString(R.string.please_enter_new_password), false);
				} else if (ConnectionDetector.isAppConnectedToInternet(getActivity())) {
					infrqncyTaskChangePassword(edtOldPassword.getText().toString(), edtNewPassword.getText().toString());
				}
			}
		});
		return rootView;
	}

	/**
	 * newPassword is final because the response handler reads it later, storing it only after the
	 * server confirms the change.
	 */
	private void infrqncyTaskChangePassword(String oldPassword, final String newPassword) {
		PlatformRequestParams params = new PlatformRequestParams(getActivity());
		params.put("old_password", oldPassword);
		params.put("new_password", newPassword);
		new AsyncHttpClient().post(AppConstants.INFRQNCY_CHANGE_PASSWORD, params, new PAsyncHttpResponseHandler(getActivity()) {
			@Override
			public void onSuccess(String response) {
				CommonParser commonParser = new Gson().fromJson(response, CommonParser.class);
				// The reply is ignored when Gson maps the body to null, for example an empty body.
				// It is also ignored when the fragment has lost its activity or the activity is
				// closing, because the alerts need a live activity.
				if (commonParser == null || getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				if (commonParser.getStatus_code().equalsIgnoreCase("1")) {
					AppSharedPreferences.setPassword(getActivity(), newPassword);
					showAlert(commonParser.getMessage(), true);
				} else if ("1003".equalsIgnoreCase(commonParser.getError_code())) {
					showLogoutAlert();
				} else {
					showAlert(commonParser.getMessage(), false);
				}
			}
		});
	}

	/**
	 * isFinish is true only after a successful change; the OK then closes the hosting activity.
	 * The null check covers a fragment that was detached while the dialog was open.
	 */
	private void showAlert(String message, final boolean isFinish) {
		AlertDialogSelector.OpenSingleAlertSelector(getActivity(), getString(R.string.app_name), message, getString(R.string.ok), false,
				new AlertDialogSelector.OnSingleSelectorListener() {
					@Override
					public void onOptionSelected() {
						if (isFinish && getActivity() != null) {
							getActivity().finish();
						}
					}
				});
	}
}
