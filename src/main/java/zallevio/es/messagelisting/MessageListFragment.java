/*
 * Shows the user's inbox or sent messages in a swipeable list, loads them a page at a time from a
 * listing web service and deletes single messages through a delete service. onCreateView runs
 * init, setupDefaults and setupEvents in that order, and setupDefaults starts the first inbox load
 * through newTaskInit. Paging depends on startCount, fetchedCount and totalCount. Every fresh load
 * bumps freshLoads so that older replies are dropped. messageType follows the tapped tab, and
 * oldMessageType records which type the last accepted reply was for. oldUnreadCount and inboxCount
 * carry the unread count that is shown on the Inbox label and the badge, and onActivityResult
 * adjusts them after the detail screen returns.
 */
package zallevio.es.messagelisting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

import project.library.ui.progressbar.UIProgressLoading;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.application.InfrqncyApplication;
import zallevio.es.aws.PushMessageReceiver;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.NAsyncHttpResponseHandler;
import zallevio.es.base.utils.PAsyncHttpResponseHandler;
import zallevio.es.base.utils.PlatformRequestParams;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.constants.AppConstants;
import zallevio.es.main.MainActivity;
import zallevio.es.messagedetails.MessageDetailActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;

/*****************************************************************
 * MessageListFragment is the fragmentUI which deals with
 * displaying the messages received for a user. It also allows to
 * view messages sent by user as well as to delete a message for
 * the user.
 ****************************************************************/

@SuppressLint({ "ValidFragment", "ClickableViewAccessibility" })
public class MessageListFragment extends BaseFragment implements
		View.OnClickListener {

	private View rootView;
	// These views are static, so they hold the views of whichever instance ran init last, and
	// messageListFragment points at that same instance.
	private static SwipeMenuListView mPullListMessage;
	private static MessageItemAdapter mMessageItemAdapter;
	private static TextViewFonted txtSent, txtInbox, txtTotalSentMsg, txtNoMessage;
	public static MessageListFragment messageListFragment;
	// Backs the adapter. Each fresh load replaces it with a new empty list in onStart, and each
	// accepted reply appends its rows to whichever list is current at that moment.
	private ArrayList<MessageListingData> mMessageListingDatas;
	private MessageListingData msgData;
	private static MainActivity mainActivity;
	// messageType is 2 for the Inbox tab and 1 for the Sent tab, as onClick sets them.
	// oldMessageType is the type of the last accepted reply. startCount is the "start" offset sent
	// with the next request.
	private int messageType = 2, oldMessageType, startCount;
	private Intent messageListingIntent;
	// isRead is the flag from the last onListClick. isLoadingMore is set after each listing reply
	// and cleared when scrolling asks for the next page, so scrolling starts one page request at a
	// time. Loads start only while isOpenUpdate is false.
	private boolean isRead, isFromNotification, isOpenUpdate,
			isLoadingMore;
	private static SwipeRefreshLayout swipeRefreshLayout;
	// An oldUnreadCount of -1 means no unread count has been loaded since the last tab switch or
	// notification, so onActivityResult leaves the label alone. inboxCount keeps the last unread
	// count so the Sent tab can still label the Inbox.
	private int oldUnreadCount = -1, blockedPosition, inboxCount;
	// totalCount comes from total_count, and fetchedCount is the running sum of listed_count. For
	// example, 20 + 20 fetched out of 45 is still below the total, so scrolling keeps loading.
	// freshLoads numbers the fresh loads.
	private int totalCount, fetchedCount, freshLoads;
	// Sent to the detail screen and updated whenever a tab is tapped or a notification switches to
	// the inbox.
	private boolean isFromInbox = true;
	private UIProgressLoading uiProgressLoading;

	@Override
	public void onResume() {
		super.onResume();
		// The flag is set on every resume and cleared on pause, so it is true only while the list
		// is shown.
		InfrqncyApplication.getSnsPreference().setMessageVisible(true);

	}

	// Clears the flag that onResume set.
	@Override
	public void onPause() {
		super.onPause();
		InfrqncyApplication.getSnsPreference().setMessageVisible(false);
	}

	// Handles the detail screen's result. RESULT_REMOVE_ITEM drops the rows at blockedPosition and
	// reloads from offset 0. RESULT_OK marks the returned row as read and may lower the inbox
	// unread count. The two checks are separate ifs.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// returning from the message detail screen
		if (requestCode == AppConstants.REQUEST_CODE_MESSAGE_DETAIL) {
			// the user was blocked on the detail screen
			if (resultCode == AppConstants.RESULT_REMOVE_ITEM) {
				// The second argument to removeUserRowsAtPosition is true only for an inbox list.
				// In both branches the counters are zeroed before the fresh reload so that it
				// starts at offset 0 and totals are not carried over.
				if (getOldMessageType() == 2) {

					mMessageItemAdapter.removeUserRowsAtPosition(
							getBlockedPosition(), true);
					setStartCount(0);
					setTotalCount(0);
					setFetchedCount(0);
					infrqncyTaskMessageListing(true);

				} else {
					mMessageItemAdapter.removeUserRowsAtPosition(
							getBlockedPosition(), false);
					setStartCount(0);
					setTotalCount(0);
					setFetchedCount(0);
					infrqncyTaskMessageListing(true);
				}

			}

			if (resultCode == Activity.RESULT_OK) {
				int position = data.getExtras()
						.getInt("position");
				LogUtils.WHAT_IS_IN_BACKGROUND("position " + position);

				// A position of -1 skips the update. onListClick adds the position extra only for
				// an inbox list, and the -1 check is the only guard on the value read here.
				if (position != -1) {
					mMessageItemAdapter.updateReadStatus(position);

					if (getOldMessageType() == 2) {
						LogUtils.WHAT_IS_IN_BACKGROUND("isReadOnActiv"
								+ isRead);

						// Lowers the count only when it is known and positive. For example, 3
						// becomes "Inbox (2)" with badge "2", and 1 becomes plain "Inbox" with
						// badge "0". A value of -1 or 0 changes nothing.
						if (isRead) {
							if (oldUnreadCount != -1) {
								if (oldUnreadCount > 0) {
									if (oldUnreadCount - 1 == 0) {
										txtInbox.setText(getString(R.string.inbox)
												);
									} else {
										txtInbox.setText(getString(R.string.inbox)
												+ " (" + (oldUnreadCount - 1)
												+ ")");
									}

									oldUnreadCount--;
									// Kept in step with oldUnreadCount so that the Sent tab's
									// label and a later delete start from the lowered count.
									inboxCount = oldUnreadCount;

									if (oldUnreadCount > 0) {
										AppSharedPreferences.setBadgeCount(
												mainActivity,
												"" + oldUnreadCount);
										mainActivity.updateMessageCount();
									} else {
										AppSharedPreferences.setBadgeCount(
												mainActivity, "0");
										mainActivity.updateMessageCount();
									}
								}
							}

						}
					}

				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init must run first because it finds the views that setupDefaults and setupEvents use,
		// and setupDefaults already starts a request whose callbacks touch swipeRefreshLayout.
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_messages, null);
		messageListFragment = this;
		PrintLog.debug("MessageListFragment","onCreateView");
		init();
		setupDefaults();
		setupEvents();
		return rootView;

	}

	/*******************************************************
	 * Initialize UI objects
	 *******************************************************/
	private void init() {
		// Cancel All Notifications for Clicking Message Tab
		PushMessageReceiver.cancelAllNotification(getActivity());

		// The loading dialog that DeleteSelectedMessage shows and stops.
		uiProgressLoading = new UIProgressLoading();
		uiProgressLoading.init(getActivity());
		swipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_refresh_layout);

		mPullListMessage = (SwipeMenuListView) rootView
				.findViewById(R.id.listSent);
		txtInbox = (TextViewFonted) rootView.findViewById(R.id.txtInbox);
		txtSent = (TextViewFonted) rootView.findViewById(R.id.txtSent);
		txtTotalSentMsg = (TextViewFonted) rootView
				.findViewById(R.id.txtTotalSentMsg);
		txtNoMessage = (TextViewFonted) rootView.findViewById(R.id.txtNoMessage);

		// Without arguments the flag stays false. setupDefaults reads it after the first load has
		// been started.
		if (getArguments() != null) {
			isFromNotification = getArguments().getBoolean("bundle_is_notified_for_messages", false);
		}

		// GoogleAnalytics
		GoogleAnalyticsHelper googleAnalyticsHelper = new GoogleAnalyticsHelper();
		googleAnalyticsHelper.getDefaultTracker(getActivity(),
				"Messages");
	}

	/*******************************************************
	 * Initialize default UI objects
	 *******************************************************/
	private void setupDefaults() {

		// The host activity is cast to MainActivity. It then serves as the context for the
		// requests, the badge writes and the message count refresh.
		mainActivity = (MainActivity) getActivity();
		mainActivity.setTitle(getString(R.string.title_messages));
		mainActivity.setSearchWithView();
		mainActivity.restrictRightSwiping();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mPullListMessage
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		}
		
		mMessageListingDatas = new ArrayList<MessageListingData>();
		msgData = new MessageListingData();
		// The adapter gets this fragment as well, and onListClick is public for row taps. Fresh
		// loads later hand the adapter a new list through updateNewList.
		mMessageItemAdapter = new MessageItemAdapter(
				mainActivity, mMessageListingDatas, this);
		mPullListMessage.setAdapter(mMessageItemAdapter);

		// The Inbox is the starting tab. The type is stored both here and in the SNS preference,
		// as onClick does.
		setMessageType(2);
		InfrqncyApplication.getSnsPreference().setMessageType(2);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Each row gets a single red "Delete" item, 200 px wide, so the only menu index is
				// 0.
				SwipeMenuItem openItem = new SwipeMenuItem(mainActivity);
				openItem.setBackground(new ColorDrawable(Color.rgb(0xB7, 0x2B,
						0x29)));
				openItem.setWidth(200);
				openItem.setTitle("Delete");
				openItem.setTitleSize(14);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};

		mPullListMessage.setMenuCreator(creator);

		// Swipelist
		mPullListMessage
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The position is looked up in mMessageListingDatas, which is the list the
						// adapter was just given, so the id and unread flag belong to the swiped
						// row.
						mMessageItemAdapter
								.updateNewList(mMessageListingDatas);
						DeleteSelectedMessage(
								(mMessageListingDatas.get(position)
										.getMessageListingData().getMessage_id()),position,
								mMessageListingDatas.get(position)
										.getMessageListingData().getUnread());

						// false : close the menu; true : not close the menu
						return false;
					}
				});
		mPullListMessage.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// While a row is being swiped, the refresh layout is set to refreshing with its
				// indicator offset to -200. onSwipeEnd turns refreshing off and restores an offset
				// of 0 to 100.
				swipeRefreshLayout.setRefreshing(true);
				swipeRefreshLayout.setProgressViewOffset(false, -200, -200);
				PrintLog.debug("MessageListFragment", "mListViewsetOnSwipeListener     onSwipeStart");
			}

			@Override
			public void onSwipeEnd(int position) {
				swipeRefreshLayout.setRefreshing(false);
				swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
				PrintLog.debug("MessageListFragment", "mListViewsetOnSwipeListener     onSwipeEnd");
			}
		});
		
		mPullListMessage.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
			
			@Override
			public void onMenuOpen(int position) {
				PrintLog.debug("MessageListFragment", "setOnMenuStateChangeListener     onMenuOpen   position: " + position);
			}
			
			@Override
			public void onMenuClose(int position) {
				PrintLog.debug("MessageListFragment", "setOnMenuStateChangeListener     onMenuClose     position: " + position);
			}
		});
		

		// Loads the first inbox page. When the fragment was opened from a notification,
		// MainActivity's message count is refreshed as well.
		newTaskInit();
		if (isFromNotification) {
			mainActivity.updateMessageCount();
		} else {
			PrintLog.debug("MessageListFragment", "ELSE");
		}

	}

	/*******************************************************
	 * Initialize events
	 *******************************************************/
	private void setupEvents() {
		txtInbox.setOnClickListener(this);
		txtSent.setOnClickListener(this);

		// Pull to refresh works only online: it resets the counters and starts a fresh load.
		// Offline it only stops the spinner, both right away and again through callEndList.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

					if (ConnectionDetector
							.isAppConnectedToInternet(mainActivity)) {

						setStartCount(0);
						setFetchedCount(0);
						setTotalCount(0);

						if (!isOpenUpdate) {
							Log.d("ss",
									"mPullListMessage else part  getMesgType: "
											+ getMessageType());
							infrqncyTaskMessageListing(true);

						}

					} else {
						callEndList();
						if (swipeRefreshLayout.isRefreshing()) {
							swipeRefreshLayout.setRefreshing(false);
						}

					}

			}
		});

		mPullListMessage.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// lastItem is the number of rows from the top through the bottom visible one. With
				// 12 rows above and 8 visible it is 20.
				int lastItem = firstVisibleItem + visibleItemCount;

				if (ConnectionDetector
						.isAppConnectedToInternet(mainActivity)) {
					PrintLog.debug("TAG", "onScroll total_fetched_count: " + getFetchedCount());
					PrintLog.debug("TAG", "onScroll total_list_count: " + getTotalCount());
					PrintLog.debug("TAG", "onScroll getMessageType: " + getMessageType());

					// The next page loads when more messages remain, the previous reply has
					// arrived and the bottom visible row is exactly the last fetched one. For
					// example, with 20 fetched out of 45 and lastItem 20, the request uses start
					// 20.
					if ((getFetchedCount() < getTotalCount())) {
						if (isLoadingMore) {

							PrintLog.debug("TAG", "onScroll lastItem: " + lastItem);
							PrintLog.debug("TAG", "onScroll total_fetched_count: " + getFetchedCount());

							if ((lastItem == getFetchedCount())) {
								PrintLog.debug("TAG", "LOADING MORE NEW");
								infrqncyTaskMessageListing(false);
								// Cleared until the reply sets it again, so further scroll events
								// do not repeat the same page request.
								isLoadingMore = false;
							}
						}
					}

				}

			}
		});
	}

	private void callEndList() {
		// Posts the stop to the current thread's looper so it runs after the current callback has
		// returned.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
					if (swipeRefreshLayout.isRefreshing()) {
						swipeRefreshLayout.setRefreshing(false);
					}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// When offline, a tab tap does nothing at all: the highlight, type and list stay as they
		// were.
		if (ConnectionDetector
				.isAppConnectedToInternet(mainActivity)) {

			if (v.getId() == txtInbox.getId()) {
				// The unread count is forgotten until the new reply supplies it. oldMessageType
				// changes only when that reply arrives.
				oldUnreadCount = -1;
				txtInbox.setBackgroundResource(R.drawable.red_rounded_corner_bg_for_messages);
				txtSent.setBackgroundResource(R.drawable.grey_rounded_corner_bg_for_messages);
				setMessageType(2);
				InfrqncyApplication.getSnsPreference().setMessageType(2);

				newTaskInit();

				isFromInbox = true;
			} else if (v.getId() == txtSent.getId()) {
				oldUnreadCount = -1;
				txtInbox.setBackgroundResource(R.drawable.grey_rounded_corner_bg_for_messages);
				txtSent.setBackgroundResource(R.drawable.red_rounded_corner_bg_for_messages);
				setMessageType(1);
				InfrqncyApplication.getSnsPreference().setMessageType(1);
				newTaskInit();

				isFromInbox = false;
			}

		}

	}

	// Zeroes the paging counters and starts a fresh load of the current type, but only if online
	// and isOpenUpdate is false. Offline, the counters stay zeroed and the shown list is kept.
	private void newTaskInit() {
		setStartCount(0);
		setFetchedCount(0);
		setTotalCount(0);

		if (ConnectionDetector.isAppConnectedToInternet(mainActivity)) {
			if (!isOpenUpdate) {
				Log.d("ss", "newTaskInit else part");
				infrqncyTaskMessageListing(true);

			}
		}
	}

	// Opens the detail screen for a tapped row and keeps isRead for onActivityResult, which uses
	// it to decide whether to lower the unread count.
	public void onListClick(String messageId, int position, boolean isRead) {
		LogUtils.WHAT_IS_IN_BACKGROUND("isRead " + isRead);
		this.isRead = isRead;
		messageListingIntent = new Intent(mainActivity,
				MessageDetailActivity.class);
		messageListingIntent.putExtra("intent_message_detail",
				messageId);
		messageListingIntent.putExtra("isFromInbox",
				isFromInbox);
		if (getOldMessageType() == 2) {
			// The position is sent only when the loaded list is the inbox. onActivityResult reads
			// it back with RESULT_OK to mark that row read.
			messageListingIntent.putExtra(
					"position", position);

		}
		// The request code that onActivityResult matches.
		startActivityForResult(messageListingIntent,
				AppConstants.REQUEST_CODE_MESSAGE_DETAIL);
	}

	/*******************************************************
	 * Fetch one page of messages for the current message type
	 *******************************************************/
	public void infrqncyTaskMessageListing(final boolean isFresh) {
		// A fresh load (a tab tapped, a refresh) outdates the replies still on their way.
		final int load = isFresh ? ++freshLoads : freshLoads;
		// Each call sends message_type and the current start offset. Fresh loads are numbered by
		// freshLoads, while paging loads reuse the current number.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		PlatformRequestParams platformRequestParams = new PlatformRequestParams(
				mainActivity);

		platformRequestParams.put("message_type", "" + getMessageType());

		Log.d("ss", "Webservice message lis type~~~~~~~~" + getMessageType());

		platformRequestParams.put("start", "" + getStartCount());
		Log.d("tag", "Message Url:" + AppConstants.INFRQNCY_MESSAGE_LISTING);
		asyncHttpClient.get(AppConstants.INFRQNCY_MESSAGE_LISTING,
				platformRequestParams, new PAsyncHttpResponseHandler(
						mainActivity) {

					@Override
					public void onStart() {
						super.onStart();

						// A fresh load swaps in an empty list at once, so the old rows disappear
						// while the request is in flight.
						if (isFresh) {
							mMessageListingDatas = new ArrayList<MessageListingData>();
							mMessageItemAdapter
									.updateNewList(mMessageListingDatas);
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish stops the spinner whether the request succeeded or failed.
						swipeRefreshLayout.setRefreshing(false);
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						swipeRefreshLayout.setRefreshing(false);
						Log.d("tag", "Message response:" + response);

						LogUtils.WHAT_IS_IN_BACKGROUND("" + response);
						// Drops replies from outdated loads. For example, if Sent starts load 3
						// and Inbox then starts load 4, the reply to 3 returns here. Paging
						// replies started before a fresh load are dropped too. Returning here also
						// skips the isLoadingMore reset below.
						if (load != freshLoads) {
							return;
						}

						Gson gson = new Gson();
						MessageListParser mMessageListParser = gson.fromJson(response,
								MessageListParser.class);

						// A status_code of "1" updates the list. An error_code of "1003" calls
						// showLogoutAlert. Any other reply changes only isLoadingMore.
						if (mMessageListParser.getStatus_code()
								.equalsIgnoreCase("1")) {

							// Stale replies have already returned above, so the current type is
							// the type this reply was requested for.
							setOldMessageType(getMessageType());

							if (getOldMessageType() == 2) {

								// Integer.parseInt throws NumberFormatException for a non-numeric
								// count. The badge receives the count string unchanged.
								inboxCount = Integer.parseInt(mMessageListParser
										.getTotal_unread_count());
								oldUnreadCount = Integer
										.parseInt(mMessageListParser
												.getTotal_unread_count());

								if (Integer.parseInt(mMessageListParser
										.getTotal_unread_count()) == 0) {
									txtInbox.setText("Inbox");
									AppSharedPreferences.setBadgeCount(
											mainActivity,
											mMessageListParser
													.getTotal_unread_count());
								} else {
									txtInbox.setText("Inbox ("
											+ mMessageListParser
													.getTotal_unread_count()
											+ ")");
									AppSharedPreferences
											.setBadgeCount(
													mainActivity,
													mMessageListParser
															.getTotal_unread_count());
								}
								mainActivity.updateMessageCount();
								txtSent.setText("Sent");

								txtTotalSentMsg
										.setText(Html
												.fromHtml("Total Received Message(s) : "
														+ mMessageListParser
																.getTotal_count()));

							} else if (getOldMessageType() == 1) {
								txtSent.setText("Sent");

								// The Inbox label in the Sent tab uses inboxCount from the last
								// inbox reply or a later decrement.
								if (inboxCount == 0) {
									txtInbox.setText("Inbox");
								} else {
									txtInbox.setText("Inbox ("
											+ inboxCount + ")");
								}

								txtTotalSentMsg.setText(Html.fromHtml("Total Sent Message(s) :  "
										+ mMessageListParser.getTotal_count()));
							}

							// For example, with a total of 45 and pages listing 20, 20 and 5,
							// fetchedCount goes to 20, 40 and then 45. startCount follows it, and
							// paging stops at 45.
							setTotalCount(Integer.parseInt(mMessageListParser
									.getTotal_count()));

							setFetchedCount(Integer
									.parseInt(mMessageListParser
											.getListed_count())
									+ getFetchedCount());

							setStartCount(getFetchedCount());

							for (int i = 0; i < mMessageListParser.getData()
									.size(); i++) {
								// A new wrapper is made for each item, with its unread flag copied
								// across.
								msgData = new MessageListingData();
								msgData.setMessageListingData(mMessageListParser
										.getData().get(i));
								msgData.setUnReadStatus(mMessageListParser
										.getData().get(i).getUnread());
								mMessageListingDatas.add(msgData);

							}

							mMessageItemAdapter
									.updateNewList(mMessageListingDatas);

							// The empty-state text is shown only when the list holds no rows.
							if (mMessageListingDatas.size() > 0) {
								txtNoMessage.setVisibility(View.GONE);
							} else {
								txtNoMessage.setVisibility(View.VISIBLE);
							}
						} else if (mMessageListParser.getError_code()
								.equalsIgnoreCase("1003")) {
							showLogoutAlert();
						}

						// Lets onScroll request the next page again.
						isLoadingMore = true;

					}
				});
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getStartCount() {
		return startCount;
	}

	public void setStartCount(int startCount) {
		this.startCount = startCount;
	}

	/*****************************************************************
	 * LISTENER: onLastItemVisibleListener :- Paging/Infinite Loading
	 *****************************************************************/
	PullToRefreshBase.OnLastItemVisibleListener onLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {

			// Requests the next page whenever fewer rows have been fetched than the total. Unlike
			// onScroll, it does not check isLoadingMore.
			if ((getFetchedCount() < getTotalCount())) {

				infrqncyTaskMessageListing(false);

			}

		}

	};

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getFetchedCount() {
		return fetchedCount;
	}

	public void setFetchedCount(int fetchedCount) {
		this.fetchedCount = fetchedCount;
	}

	public int getOldMessageType() {
		return oldMessageType;
	}

	public void setOldMessageType(int oldMessageType) {
		this.oldMessageType = oldMessageType;
	}

	// The row index that onActivityResult removes on RESULT_REMOVE_ITEM. It has to be set before
	// the detail screen returns.
	public int getBlockedPosition() {
		return blockedPosition;
	}

	public void setBlockedPosition(int blockedPosition) {
		this.blockedPosition = blockedPosition;
	}

	// Posts message_id to the delete service while the loading dialog is shown. On success it
	// removes the row, lowers the total and fetched counts by one and moves start back with them.
	// For example, 45, 40 and 40 become 44, 39 and 39, so start stays equal to the fetched count.
	public void DeleteSelectedMessage(String messageID,final int position,final String unreadStatus) {
		// The row itself: rows above it may go, or the list be loaded again, before the answer comes.
		final MessageListingData row = mMessageListingDatas.get(position);

		// The dialog is shown and stopped only while the activity exists and is not finishing.
		if (getActivity() != null && !getActivity().isFinishing()) {
			uiProgressLoading.showProgressLoading(getString(R.string.loading));
		}
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		PlatformRequestParams platformRequestParams = new PlatformRequestParams(
				mainActivity);
		platformRequestParams.put("message_id", messageID);
		LogUtils.WHAT_IS_IN_BACKGROUND(platformRequestParams.toString());
		asyncHttpClient.post(AppConstants.INFRQNCY_MESSAGE_DELETE,
				platformRequestParams, new NAsyncHttpResponseHandler(
						mainActivity) {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onFinish() {
						super.onFinish();

						if (getActivity() != null && !getActivity().isFinishing()) {
							uiProgressLoading.stop();
						}
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						LogUtils.WHAT_IS_IN_BACKGROUND("" + response);
						Gson gson = new Gson();
						MessageListParser mMessageListParser = gson.fromJson(response,MessageListParser.class);

						if (mMessageListParser.getStatus_code().equalsIgnoreCase("1")) {

							if (getActivity() != null && !getActivity().isFinishing()) {
								// Stopped here on success as well as in onFinish, under the same
								// guard.
								uiProgressLoading.stop();
							}
							
							 // Any exception here is logged, and the remaining count and label
							 // updates are skipped. One case is the row no longer being in the
							 // list after it was reloaded.
							 try{
							mMessageListingDatas.remove(mMessageListingDatas.indexOf(row));
							mMessageItemAdapter.updateNewList(mMessageListingDatas);
							
							PrintLog.debug("MessageListFragment", " Before deleting getTotalCount(): "+getTotalCount());
							PrintLog.debug("MessageListFragment", " Before deleting getFetchedCount(): "+getFetchedCount());
							PrintLog.debug("MessageListFragment", " Before deleting getStartCount(): "+getStartCount());

							setTotalCount(getTotalCount() -1);
							setFetchedCount(getFetchedCount() - 1);
							setStartCount(getFetchedCount());
							
							PrintLog.debug("MessageListFragment", " After deleting getTotalCount(): "+getTotalCount());
							PrintLog.debug("MessageListFragment", " After deleting getFetchedCount(): "+getFetchedCount());
							PrintLog.debug("MessageListFragment", " After deleting getStartCount(): "+getStartCount());

							if (mMessageListingDatas.size() > 0) {
								txtNoMessage.setVisibility(View.GONE);
							} else {
								txtNoMessage.setVisibility(View.VISIBLE);
							}

							if (getOldMessageType() == 2) {
								
								// Only deleting an unread inbox row lowers the unread count, the one
								// last loaded (oldUnreadCount is -1 after a tab switch). Any value of
								// zero or below shows the plain label and writes a "0" badge.
								if (unreadStatus.equalsIgnoreCase("1")) {

									// For example, an inboxCount of 1 becomes 0: the label shows
									// plain "Inbox" and the badge is written as "0".
									inboxCount--;
									oldUnreadCount = inboxCount;

									if (oldUnreadCount <= 0) {
										txtInbox.setText(getString(R.string.inbox)
												);
										AppSharedPreferences.setBadgeCount(
												mainActivity, "0");
									} else {
										txtInbox.setText(getString(R.string.inbox)
												+ " ("
												+ oldUnreadCount
												+ ")");
										AppSharedPreferences.setBadgeCount(
												mainActivity,
												String.valueOf(oldUnreadCount));

									}
									mainActivity.updateMessageCount();
									txtSent.setText(getString(R.string.sent)
											);
								}

							} else if (getOldMessageType() == 1) {
								Log.d("yes","Sucessfull deleted     oldUnreadCount: "+ oldUnreadCount);
								txtSent.setText(getString(R.string.sent)
										);
							}
							// Writes the lowered total into the total label.
							updateCount();

							Log.d("yes", "Sucessfull deleted");
						}
						catch (Exception e) {
							PrintLog.debug("MsgListFragment", "DeleteSelectedMessage Exce: "+e.toString());
						}

						} else if (mMessageListParser.getError_code()
								.equalsIgnoreCase("1003")) {
							showLogoutAlert();
						}

					}
				});
	}

	// Picks the label by the current tab's messageType rather than oldMessageType: type 1 gets the
	// sent label, and any other value gets the received label.
	public void updateCount() {
		Log.d("tag", "updateCount" + txtTotalSentMsg.getText().toString()
				+ "message type:" + messageType);
		if (getMessageType() == 1) {
			txtTotalSentMsg.setText(Html.fromHtml(getString(R.string.total_sent_msg)
					+ " " + getTotalCount()));

		} else {
			txtTotalSentMsg.setText(Html.fromHtml(getString(R.string.total_received_msg)
					+ " " + getTotalCount()));

		}

	}

	public void setSwipeRefreshingTrue() {
	}

	/*******************************************************
	 * Get message status update by push notification
	 *******************************************************/
	public void updateMessageFromNotification() {
		setMessageType(2);
		InfrqncyApplication.getSnsPreference().setMessageType(2);
		oldUnreadCount = -1;

		try {

			Log.d("MsgListFragment", "isAdded() IF");

			txtInbox.setBackgroundResource(R.drawable.red_rounded_corner_bg_for_messages);
			txtSent.setBackgroundResource(R.drawable.grey_rounded_corner_bg_for_messages);
		} catch (Exception e) {
			PrintLog.debug("TAG", "Exception e: "+e.toString());
		}

		isFromInbox = true;
		newTaskInit();
	}

}
