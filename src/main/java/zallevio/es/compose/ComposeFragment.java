package zallevio.es.compose;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;

import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.PAsyncHttpResponseHandler;
import zallevio.es.base.utils.PlatformRequestParams;
import zallevio.es.constants.AppConstants;
import zallevio.es.parser.CommonParser;

/**
 * The compose screen's content: the recipient from the "intent_compose_data" extra, a subject
 * (prefilled on a reply) and the message. The send slot of the host's action bar posts it; on
 * success the server's message is shown and the screen closes.
 */
public class ComposeFragment extends BaseFragment {
	private TextViewFonted txtUserName;
	private EditText edtSubject, edtMessage;
	private View rootView;
	private ComposeDataModel composeDataModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_compose, null);
		init();
		setupDefaults();
		setupEvents();
		return rootView;
	}

	private void init() {
		txtUserName = (TextViewFonted) rootView.findViewById(R.id.txtUserName);
		edtSubject = (EditText) rootView.findViewById(R.id.edtSubject);
		edtMessage = (EditText) rootView.findViewById(R.id.edtMessage);
		// INITIALIZE THE TRACKER FOR GOOGLE ANALYTICS
		GoogleAnalyticsHelper googleAnalyticsHelper = new GoogleAnalyticsHelper();
		googleAnalyticsHelper.getDefaultTracker(getActivity(), "Compose");
	}

	private void setupDefaults() {
		composeDataModel = (ComposeDataModel) getActivity().getIntent()
				.getSerializableExtra(AppConstants.INTENT_COMPOSE_DATA);
		if (composeDataModel == null) {
			composeDataModel = new ComposeDataModel();
		}
		txtUserName.setText(composeDataModel.getUserName());
		// Only a reply brings a subject; the cursor goes to the message then.
		if (composeDataModel.getSubjectName() != null) {
			edtSubject.setText(composeDataModel.getSubjectName());
			edtMessage.requestFocus();
		}
	}

	private void setupEvents() {
		((ComposeFragmentActivity) getActivity()).getSearchIcon()
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideKeyboard();
						if (edtSubject.getText().toString().trim().length() == 0) {
							showAlert(getString(R.string.please_enter_subject), false);
						} else if (edtMessage.getText().toString().trim().length() == 0) {
							showAlert(getString(R.string.please_enter_message), false);
						} else if (ConnectionDetector.isAppConnectedToInternet(getActivity())) {
							infrqncyTaskSendMessage();
						}
					}
				});
	}

	/**
	 * The message goes as Base64 of its UTF-8 text (NO_WRAP), as the message detail decodes it;
	 * the subject goes as typed.
	 */
	private void infrqncyTaskSendMessage() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		PlatformRequestParams platformRequestParams = new PlatformRequestParams(getActivity());
		platformRequestParams.put("to_id", composeDataModel.getUserId());
		platformRequestParams.put("subject", edtSubject.getText().toString().trim());
		try {
			platformRequestParams.put("message", Base64.encodeToString(
					edtMessage.getText().toString().getBytes("UTF-8"), Base64.NO_WRAP));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		asyncHttpClient.post(AppConstants.INFRQNCY_SEND_MESSAGE, platformRequestParams,
				new PAsyncHttpResponseHandler(getActivity()) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						CommonParser commonParser = new Gson().fromJson(response, CommonParser.class);
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						// 1 closes the screen once the server's message is read; 1003 logs out;
						// any other failure shows the server's message and keeps the text.
						if (commonParser.getStatus_code().equalsIgnoreCase("1")) {
							showAlert(commonParser.getMessage(), true);
						} else if (commonParser.getError_code().equalsIgnoreCase("1003")) {
							showLogoutAlert();
						} else {
							showAlert(commonParser.getMessage(), false);
						}
					}
				});
	}

	private void showAlert(String message, final boolean isFinish) {
		AlertDialogSelector.OpenSingleAlertSelector(getActivity(), getString(R.string.app_name),
				message, getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
					@Override
					public void onOptionSelected() {
						if (isFinish && getActivity() != null) {
							getActivity().finish();
						}
					}
				});
	}

	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(edtMessage.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
