/*
 * Shows one inbox or sent message: the launching intent picks the inbox or sent layout and
 * supplies the message id and list position, then a GET request fetches the message and fills the
 * views. onCreateView sets the order: views are looked up, the intent is read, and the request
 * goes out last. The click handlers on the counterpart's name and the reply button are attached
 * only inside a successful response, so tapping them before it arrives does nothing. The position
 * goes back to the caller as the activity result, and a block reported by the opened profile is
 * passed on as RESULT_REMOVE_ITEM.
 */
package zallevio.es.messagedetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import project.library.ui.button.ButtonSelectable;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.aboutme.AboutMeActivity;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.Base64Convertor;
import zallevio.es.base.utils.Capitalize;
import zallevio.es.base.utils.DateConvertor;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PAsyncHttpResponseHandler;
import zallevio.es.base.utils.PlatformRequestParams;
import zallevio.es.compose.ComposeDataModel;
import zallevio.es.compose.ComposeFragmentActivity;
import zallevio.es.constants.AppConstants;
import zallevio.es.postuserdetails.PostUserDetailData;
import zallevio.es.sharedpreferences.AppSharedPreferences;

public class MessageDetailsFragment extends BaseFragment {
	private TextViewFonted txtUserName, txtReceivedDate, txtSubject,
			txtMessage, txtRead, txtFrom, labelReceivedDate;
	private ButtonSelectable btnMessage;
	private String messageId, userId, profileImg, alreadyFollow, userDetails;
	private View rootView;
	private Intent messageDetailIntent;
	/**
	 * False only when the intent's isFromInbox extra is true. It decides whether the other party
	 * is the message's to_id (sent) or from_id (inbox).
	 */
	private boolean isFromSent;
	private View viewMessage;
	private LinearLayout layoutRead;
	/**
	 * Stays -1 unless the intent carries a position other than -1. It is handed back unchanged in
	 * the result intent.
	 */
	private int position = -1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the sender's profile coming back with a block there is handled: the host activity
		// passes RESULT_REMOVE_ITEM on to its own caller and closes, so that result keeps
		// travelling back.
		if (requestCode == AppConstants.REQUEST_CODE_USER_DETAILS && resultCode==AppConstants.RESULT_BLOCKED_POST_ID) {
			getActivity().setResult(AppConstants.RESULT_REMOVE_ITEM);
			getActivity().finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_message_detail, null);
		// init must run before setupDefaults, which writes to the views that init looks up.
		init();
		setupDefaults();
		setupEvents();
		return rootView;
	}

	private void init() {
		txtFrom = (TextViewFonted) rootView.findViewById(R.id.txt_from);
		txtUserName = (TextViewFonted) rootView.findViewById(R.id.txtUserName);
		txtReceivedDate = (TextViewFonted) rootView
				.findViewById(R.id.txtReceivedDate);
		txtSubject = (TextViewFonted) rootView.findViewById(R.id.txtSubject);
		txtMessage = (TextViewFonted) rootView.findViewById(R.id.txtMessage);
		txtRead = (TextViewFonted) rootView.findViewById(R.id.txtRead);
		btnMessage = (ButtonSelectable) rootView.findViewById(R.id.btnMessage);
		labelReceivedDate = (TextViewFonted) rootView
				.findViewById(R.id.labelReceivedDate);
		layoutRead = (LinearLayout) rootView.findViewById(R.id.layout_read);
		viewMessage = rootView.findViewById(R.id.view_message);
		// Lets links inside the message body respond to taps.
		txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
		// INITIALIZE THE TRACKER FOR GOOGLE ANALYTICS
		GoogleAnalyticsHelper googleAnalyticsHelper = new GoogleAnalyticsHelper();
		googleAnalyticsHelper.getDefaultTracker(getActivity(),
				"Message Details");
	}

	private void setupDefaults() {
		messageDetailIntent = getActivity().getIntent();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			btnMessage
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		}

		// A true isFromInbox extra hides the read-status row and labels the other party as sender.
		// Any other value, including a missing extra, is treated as a sent message that shows
		// whether the recipient has read it.
		if (messageDetailIntent.getExtras().getBoolean("isFromInbox")) {
			viewMessage.setVisibility(View.GONE);
			layoutRead.setVisibility(View.GONE);
			isFromSent = false;
			labelReceivedDate.setText(R.string.received_date);
			txtFrom.setText(getResources().getString(R.string.from));
		} else {
			isFromSent = true;
			viewMessage.setVisibility(View.VISIBLE);
			layoutRead.setVisibility(View.VISIBLE);
			labelReceivedDate.setText(R.string.sent_date);
			txtFrom.setText(getResources().getString(R.string.to));
		}

		if (messageDetailIntent.getExtras().getString("intent_message_detail") != null) {
			messageId = messageDetailIntent.getExtras().getString(
					"intent_message_detail");
		}

		// getInt without a default returns 0 when the extra is absent, so the body still runs and
		// the second read, with default -1, leaves position at -1. An extra of 5 gives 5, and an
		// extra of -1 skips the body.
		if (messageDetailIntent.getExtras().getInt("position") != -1) {
			position = messageDetailIntent.getExtras().getInt("position", -1);
			LogUtils.WHAT_IS_IN_BACKGROUND("position =" + position);
		}

		// Sent last, once messageId and isFromSent are set, because the request and its handlers
		// read both.
		infrqncyTaskMessageDetail();
	}

	private void setupEvents() {

	}

	private void infrqncyTaskMessageDetail() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		PlatformRequestParams platformRequestParams = new PlatformRequestParams(
				getActivity());
		platformRequestParams.put("message_id", messageId);
		// The id goes into both the formatted URL and the request parameters.
		String url = String.format(AppConstants.INFRQNCY_MESSAGE_DETAIL,
				messageId);
		asyncHttpClient.get(url, platformRequestParams,
				new PAsyncHttpResponseHandler(getActivity()) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						Gson gson = new Gson();
						Log.d("ss", "message detail response~~~~~~~~~~~~"
								+ response);
						final MessageDetailParser messageDetailParser = gson
								.fromJson(response, MessageDetailParser.class);
						// The response can arrive after the user has left. Views are only written
						// while the fragment is attached and its activity is not finishing.
						if (getActivity() != null && !getActivity().isFinishing()) {
							// Only status_code "1" fills the screen. Otherwise only error_code
							// "1003" is acted on, with showLogoutAlert, and other failures leave
							// the views as they were.
							if (messageDetailParser.getStatus_code()
									.equalsIgnoreCase("1")) {
								/*RETURN THE POSITION TO THE FRAGMENT*/
								Intent intent = new Intent();
								intent.putExtra("position",position);
								// The caller gets back the position it passed in, or -1, and this
								// is set before any view is filled.
								getActivity().setResult(Activity.RESULT_OK,intent);

								// Every field shown comes from the first element of the data list.
								txtUserName.setText(Capitalize
										.capitalize(messageDetailParser
												.getData().get(0)
												.getFirst_name())
										+ " "
										+ Capitalize
												.capitalize(messageDetailParser
														.getData().get(0)
														.getLast_name()));
								txtReceivedDate
										.setText(DateConvertor
												.dateConversionWithFullDate(messageDetailParser
														.getData().get(0)
														.getCreated_date()));
								txtSubject.setText(messageDetailParser
										.getData().get(0).getSubject());
								// A non-empty body that Base64Convertor.isBase64 accepts is shown
								// decoded. An empty or non-Base64 body is shown exactly as
								// received.
								if (!messageDetailParser.getData().get(0)
										.getMessage().equalsIgnoreCase("")) {
									if (Base64Convertor
											.isBase64(messageDetailParser
													.getData().get(0)
													.getMessage())) {
										txtMessage.setText(Base64Convertor
												.getString(messageDetailParser
														.getData().get(0)
														.getMessage()));
									} else {
										txtMessage.setText(messageDetailParser
												.getData().get(0).getMessage());
									}
								} else {
									txtMessage.setText(messageDetailParser
											.getData().get(0).getMessage());
								}

								// An unread value of "1" shows NO in the Read row and any other
								// value shows YES. The row is visible only for sent messages.
								if (messageDetailParser.getData().get(0)
										.getUnread().equalsIgnoreCase("1")) {
									txtRead.setText("NO");
								} else {
									txtRead.setText("YES");
								}

								txtUserName
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (ConnectionDetector
														.isAppConnectedToInternet(getActivity())) {
													// The other party is the recipient when viewing a
													// sent message and the sender when viewing the
													// inbox.
													if (isFromSent) {
														userId = messageDetailParser
																.getData()
																.get(0)
																.getTo_id();
													} else {
														userId = messageDetailParser
																.getData()
																.get(0)
																.getFrom_id();
													}
													// Tapping one's own name does nothing; only another
													// user's profile is opened.
													if (!AppSharedPreferences
															.getUserId(
																	getActivity())
															.equalsIgnoreCase(
																	userId)) {
														PostUserDetailData postUserDetailDataNew;
														postUserDetailDataNew = new PostUserDetailData();
														postUserDetailDataNew
																.setUserId(userId);
														postUserDetailDataNew
																.setFullName(Capitalize
																		.capitalize(messageDetailParser
																				.getData()
																				.get(0)
																				.getFirst_name())
																		+ " "
																		+ Capitalize
																				.capitalize(messageDetailParser
																						.getData()
																						.get(0)
																						.getLast_name()));
														postUserDetailDataNew
																.setProfileImagePath(messageDetailParser
																		.getData()
																		.get(0)
																		.getUser_image());
														postUserDetailDataNew
																.setAlreadyFollow(messageDetailParser
																		.getData()
																		.get(0)
																		.getAlready_follow());
														postUserDetailDataNew
																.setUserDetails(messageDetailParser
																		.getData()
																		.get(0)
																		.getUser_details());

														Intent postDetailIntent = new Intent(
																getActivity(),
																AboutMeActivity.class);
														postDetailIntent
																.putExtra(
																		"PostUserDetailData",
																		postUserDetailDataNew);
														postDetailIntent
																.putExtra(
																		"PostDetailUserId",
																		userId);
														postDetailIntent
																.putExtra(
																		"isFromCommunity",
																		true);
														// Started for a result with
														// REQUEST_CODE_USER_DETAILS, so onActivityResult can
														// react when a block is done on that profile.
														startActivityForResult(postDetailIntent, AppConstants.REQUEST_CODE_USER_DETAILS);
													}
												}

											}
										});

								btnMessage
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Taps while offline are ignored.
												if (ConnectionDetector
														.isAppConnectedToInternet(getActivity())) {
													ComposeDataModel composeDataModel = new ComposeDataModel();

													if (isFromSent) {
														composeDataModel
																.setUserId(messageDetailParser
																		.getData()
																		.get(0)
																		.getTo_id());
													} else {
														composeDataModel
																.setUserId(messageDetailParser
																		.getData()
																		.get(0)
																		.getFrom_id());
													}

													// The subject is copied from the displayed text, so
													// the reply starts with the subject the user saw.
													composeDataModel
															.setSubjectName(txtSubject
																	.getText()
																	.toString());
													composeDataModel
															.setUserName(Capitalize
																	.capitalize(messageDetailParser
																			.getData()
																			.get(0)
																			.getFirst_name())
																	+ " "
																	+ Capitalize
																			.capitalize(messageDetailParser
																					.getData()
																					.get(0)
																					.getLast_name()));

													Intent composeIntent = new Intent(
															getActivity(),
															ComposeFragmentActivity.class);
													composeIntent
															.putExtra(
																	"intent_compose_data",
																	composeDataModel);
													startActivity(composeIntent);
												}
											}
										});

							} else if (messageDetailParser.getError_code()
									.equalsIgnoreCase("1003")) {
								showLogoutAlert();
							}
						}
					}

				});

	}
}
