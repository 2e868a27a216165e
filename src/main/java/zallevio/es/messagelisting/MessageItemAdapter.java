/*
 * Fills the rows of a swipe-menu list of messages and turns taps on a row into calls to the owning
 * MessageListFragment. getView reuses row views through a ViewHolder kept in each view's tag, and
 * binds the name, subject, date, photo and an open or closed mail icon from each item's unread
 * flag. Touch state (the down point and the tap flag) lives in adapter fields shared by all rows
 * and is reset on each ACTION_DOWN. The fragment changes the data through updateNewList,
 * updateReadStatus and removeUserRowsAtPosition, and each of these redraws the list.
 */
package zallevio.es.messagelisting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.baoyz.swipemenulistview.BaseSwipListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.Capitalize;
import zallevio.es.base.utils.DateConvertor;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PrintLog;

@SuppressLint({ "ClickableViewAccessibility", "ClickableViewAccessibility" })
public class MessageItemAdapter extends BaseSwipListAdapter {
	private Activity mActivity;
	private ArrayList<MessageListingData> mMessageListingDatas;
	@SuppressWarnings("unused")
	private MessageListFragment mFragmentMessages;
	private AQuery aQuery;
	private float mDownX;
	private float mDownY;
	// Pixels a finger may drift on either axis after ACTION_DOWN and still count as a tap.
	private final float SCROLL_THRESHOLD = 10;
	private Boolean isOnClick;
	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;
	HashMap<Integer, View> map = new HashMap<Integer, View>();

	public MessageItemAdapter(Activity mActivity,
			ArrayList<MessageListingData> mMessageDatas,
			MessageListFragment mFragmentMessages) {
		this.mActivity = mActivity;
		this.mMessageListingDatas = mMessageDatas;
		this.mFragmentMessages = mFragmentMessages;
		aQuery = new AQuery(mActivity);

	}

	@Override
	public int getCount() {
		return mMessageListingDatas.size();
	}

	@Override
	// get the data on position from the list
	public Object getItem(int position) {
		return mMessageListingDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids shift when rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtils.WHAT_IS_IN_BACKGROUND("position = " + position + " mMessSize "
				+ mMessageListingDatas.size());
		final ViewHolder viewHolder;
		// A fresh row is inflated and its views are cached in a ViewHolder only when no recycled
		// view is offered. Otherwise the cached holder is read back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.fragment_message_item, null);

			viewHolder.txtSubject = (TextViewFonted) convertView
					.findViewById(R.id.txtMessage);
			viewHolder.txtDate = (TextViewFonted) convertView
					.findViewById(R.id.txtDate);
			viewHolder.txtUserName = (TextViewFonted) convertView
					.findViewById(R.id.txtUserName);
			viewHolder.imgMsgIcon = (ImageView) convertView
					.findViewById(R.id.imgMessage);
			viewHolder.imgPhoto = (ImageView) convertView
					.findViewById(R.id.img_photo);
			viewHolder.imgPotoProgressBar = (ProgressBar) convertView
					.findViewById(R.id.img_photo_ProgressBar);
			viewHolder.layoutMsgItem = (LinearLayout) convertView
					.findViewById(R.id.layoutMsgItem);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (position == 0) {
			LogUtils.WHAT_IS_IN_BACKGROUND("position 0 = " + position);
		} else if (position == mMessageListingDatas.size() - 1) {
			LogUtils.WHAT_IS_IN_BACKGROUND("position end = " + position);

		} else {
			LogUtils.WHAT_IS_IN_BACKGROUND("position between = " + position);

		}

		if (mMessageListingDatas.size() > 1 && position != 0
				&& position == mMessageListingDatas.size() - 1
				&& ((position % 2) == 0)) {

		}

		// An unread status of "1" shows the closed mail icon, and any other value shows the open
		// one.
		if (mMessageListingDatas.get(position).getUnReadStatus()
				.equalsIgnoreCase("1")) {
			viewHolder.imgMsgIcon.setImageResource(R.drawable.mail_close);
			
		} else {
			viewHolder.imgMsgIcon.setImageResource(R.drawable.mail_open);
		}

		viewHolder.txtUserName.setText(Capitalize
				.capitalize(mMessageListingDatas.get(position)
						.getMessageListingData().getFirst_name())
				+ " "
				+ Capitalize.capitalize(mMessageListingDatas.get(position)
						.getMessageListingData().getLast_name()));

		LogUtils.WHAT_IS_IN_BACKGROUND("bad "
				+ mMessageListingDatas.get(position).getMessageListingData()
						.getSubject());
		viewHolder.txtSubject.setText(mMessageListingDatas.get(position)
				.getMessageListingData().getSubject());

		viewHolder.txtDate.setText(DateConvertor
				.dateConversionWithAt(mMessageListingDatas.get(position)
						.getMessageListingData().getCreated_date()));

		// AQuery loads the user image into imgPhoto and shows the progress bar while it loads.
		aQuery.id(viewHolder.imgPhoto).progress(viewHolder.imgPotoProgressBar)
				.image(mMessageListingDatas.get(position)
						.getMessageListingData().getUser_image());

		// A new listener is set on every bind, so it captures this call's position rather than the
		// position of the row's previous item.
		viewHolder.layoutMsgItem.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				final int action = event.getAction();
				switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN: {
					mDownX = event.getX();
					mDownY = event.getY();
					// Every gesture starts as a possible tap until a move goes past
					// SCROLL_THRESHOLD.
					isOnClick = true;
					break;
				}

				case MotionEvent.ACTION_CANCEL:
					break;

				case MotionEvent.ACTION_UP: {
					if (isOnClick) {

						if (ConnectionDetector
								.isAppConnectedToInternet(mActivity)) {
							// The third argument is true when the row's unread status is "1".
							if (mMessageListingDatas.get(position)
									.getUnReadStatus().equalsIgnoreCase("1")) {

								mFragmentMessages
										.onListClick(
												mMessageListingDatas
														.get(position)
														.getMessageListingData()
														.getMessage_id(),
												position, true);
							} else {
								mFragmentMessages
										.onListClick(
												mMessageListingDatas
														.get(position)
														.getMessageListingData()
														.getMessage_id(),
												position, false);
							}

							// The tapped row's position is also stored in the fragment.
							mFragmentMessages.setBlockedPosition(position);
						}
					}
					break;

				}

				case MotionEvent.ACTION_MOVE: {
					// Example: down at (50,40), then a move to (57,52) gives dy 12, which exceeds
					// 10. The gesture stops counting as a tap, so the following UP opens nothing.
					if (isOnClick
							&& (Math.abs(mDownX - event.getX()) > SCROLL_THRESHOLD
									|| Math.abs(mDownY - event.getY()) > SCROLL_THRESHOLD)) {
						isOnClick = false;

					} else {

						float currentX = event.getX();
						// A leftward move that stays within the threshold hides any visible view
						// stored in map under keys 0 to size-1. A key the map lacks throws on
						// get(i).getVisibility and is skipped by the catch.
						if (currentX < mDownX) {
							if (position == 0) {

							}

							for (int i = 0; i < map.size(); i++) {
								try {
									if (map.get(i).getVisibility() == View.VISIBLE) {
										map.get(i).setVisibility(View.GONE);
									}
								} catch (Exception e) {
								}
							}
						}
					}
					break;
				}
				}
				// Returning true for every event, including ACTION_DOWN, keeps this row receiving
				// the rest of the gesture.
				return true;
			}

		});
		return convertView;
	}

	public static class ViewHolder {
		TextViewFonted txtSubject, txtDate, txtUserName;
		ImageView imgMsgIcon;
		ProgressBar imgPotoProgressBar;
		ImageView imgPhoto;
		LinearLayout layoutMsgItem;
	}

	@Override
	public boolean getSwipEnableByPosition(int position) {
		// Called for each row; it notifies the fragment every time and enables swiping on every
		// row.
		mFragmentMessages.setSwipeRefreshingTrue();
		return true;
	}

	public void updateNewList(ArrayList<MessageListingData> mMessageList) {
		// Keeps the caller's list itself, not a copy.
		mMessageListingDatas = mMessageList;
		notifyDataSetChanged();
	}

	public void updateReadStatus(int position) {
		try {
			// Setting "0" makes the row draw the open mail icon after notifyDataSetChanged. A
			// position outside the list is only logged.
			mMessageListingDatas.get(position).setUnReadStatus("0");
			notifyDataSetChanged();
		} catch (Exception e) {
			PrintLog.debug("MsgItemAdapter", "Exception e: " + e.toString());
		}

	}

	public static long getCurrentTime(String stringTimeZone) {
		SimpleDateFormat df = new SimpleDateFormat();
		df.setTimeZone(TimeZone.getTimeZone(stringTimeZone));
		Calendar c = df.getCalendar();
		return c.getTimeInMillis();
	}

	public void removeUserRowsAtPosition(int positionToDelete,
			boolean isInbox) {

		// Keeps only the rows whose trimmed from_id (inbox) or to_id (sent) differs, ignoring
		// case, from that of the chosen row, which drops every message with that user. Example:
		// inbox from_ids [7,3,7] with positionToDelete 0 leave only the row with 3.
		ArrayList<MessageListingData> remainingRows = new ArrayList<MessageListingData>();
		for (int i = 0; i < mMessageListingDatas.size(); i++) {
			if (isInbox) {
				if (!mMessageListingDatas
						.get(i)
						.getMessageListingData()
						.getFrom_id()
						.toString()
						.trim()
						.equalsIgnoreCase(
								mMessageListingDatas
										.get(positionToDelete)
										.getMessageListingData().getFrom_id()
										.toString().trim())) {
					remainingRows.add(mMessageListingDatas.get(i));
				}
			} else {
				if (!mMessageListingDatas
						.get(i)
						.getMessageListingData()
						.getTo_id()
						.toString()
						.trim()
						.equalsIgnoreCase(
								mMessageListingDatas
										.get(positionToDelete)
										.getMessageListingData().getTo_id()
										.toString().trim())) {
					remainingRows.add(mMessageListingDatas.get(i));
				}
			}

		}
		// The adapter now holds a new list, so the list it held before is left unchanged.
		mMessageListingDatas = new ArrayList<MessageListingData>();
		mMessageListingDatas = remainingRows;
		notifyDataSetChanged();

	}
}
