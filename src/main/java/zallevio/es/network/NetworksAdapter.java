/*
 * Backs a list view of network friends, where each row shows a capitalised name, an avatar, an
 * optional post preview and Follow, Message and Block buttons. mFriendsList and mMaintainStatus
 * are parallel lists: updateFriendsList appends to both, and removeUser and the request callbacks
 * remove the same index from both. getView reads each row's follow and block state from
 * mMaintainStatus. Its Follow handler calls infrqncyTaskFollowUnFollow directly, while Block goes
 * through blockUserDialog, which calls infrqncyTaskBlockUser only after the user confirms. Server
 * replies update the shared status object, may drop the row, then call notifyDataSetChanged; error
 * code 1003 defers to the fragment's logout alert.
 */
package zallevio.es.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.imageview.RoundedImageView;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.Capitalize;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.compose.ComposeDataModel;
import zallevio.es.compose.ComposeFragmentActivity;
import zallevio.es.constants.AppConstants;
import zallevio.es.parser.BlockUnBlockParser;
import zallevio.es.parser.FollowUnFollowParser;
import zallevio.es.postuserdetails.PostUserDetailActivity;
import zallevio.es.postuserdetails.PostUserDetailData;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.unreadcount.UnReadCount;

public class NetworksAdapter extends BaseAdapter {
	/**
	 * Selects per-row behaviour: with 2, a successful follow or unfollow removes the row; with 3,
	 * Block sends the row's user_id instead of followed_user_id. Each updateFriendsList call
	 * replaces it.
	 */
	private int searchType;
	private Activity mActivity;
	/**
	 * Row data; index i here and index i in mMaintainStatus describe the same row, so every add or
	 * remove has to touch both lists at the same index.
	 */
	private ArrayList<NetworkFriendsParser.Data> mFriendsList;
	private boolean isFacebook;
	/**
	 * Starts empty in the constructor and is filled only by updateFriendsList, one entry per added
	 * friend; getView and the click handlers index it by row position, so an entry must exist for
	 * every row shown.
	 */
	private ArrayList<MaintainStatus> mMaintainStatus;
	/**
	 * Rebuilt on every getView call around the row being bound, so it always points at the most
	 * recently bound row's view.
	 */
	private AQuery aQuery;
	private UIAlertDialog uiAlertDialog;
	private NetworksFragment mNetworksFragment;

	public NetworksAdapter(Activity mActivity, ArrayList<NetworkFriendsParser.Data> mFriendsList, boolean isFacebook,
                           int searchType, NetworksFragment mNetworksFragment) {
		this.mNetworksFragment = mNetworksFragment;
		this.searchType = searchType;
		this.mActivity = mActivity;
		this.mFriendsList = mFriendsList;
		this.isFacebook = isFacebook;
		mMaintainStatus = new ArrayList<>();
		uiAlertDialog = new UIAlertDialog();
		uiAlertDialog.init(mActivity);
	}

	@Override
	public int getCount() {
		return mFriendsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFriendsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when a row is removed: after row 2 is
		// removed, the former row 3 reports id 2.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Child views are looked up only for a freshly inflated row; a recycled convertView brings
		// its ViewHolder through the tag, so every field below must be set again for the new
		// position.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.fragment_network_list_item, null);

			viewHolder.layoutListItems = (RelativeLayout) convertView.findViewById(R.id.layoutListItems);
			viewHolder.imgPhoto = (RoundedImageView) convertView.findViewById(R.id.imgPhoto);
			viewHolder.txtUserName = (TextViewFonted) convertView.findViewById(R.id.txtUserName);
			viewHolder.btnFollow = (TextView) convertView.findViewById(R.id.btnFollow);
			viewHolder.btnMessage = (TextView) convertView.findViewById(R.id.btnMessage);
			viewHolder.btnBlock = (TextView) convertView.findViewById(R.id.btnBlock);
			viewHolder.followProgBar = (ProgressBar) convertView.findViewById(R.id.followProgressBar);
			viewHolder.blockProgBar = (ProgressBar) convertView.findViewById(R.id.blockProgressBar);
			viewHolder.imgPrg = (ProgressBar) convertView.findViewById(R.id.progressBar);
			viewHolder.postImageView = (ImageView) convertView.findViewById(R.id.postImage);
			viewHolder.postImageProgressBar = (ProgressBar) convertView.findViewById(R.id.postImageProgressBar);
			viewHolder.postImageLayout = (FrameLayout) convertView.findViewById(R.id.postImageLayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A follow value of "1" means the user already follows this friend, so the button offers
		// Unfollow; any other value offers Follow.
		if (mMaintainStatus.get(position).getFollow().equalsIgnoreCase("1")) {
			viewHolder.btnFollow.setText(mActivity.getResources().getString(R.string.caps_unfollow));
		} else {
			viewHolder.btnFollow.setText(mActivity.getResources().getString(R.string.caps_follow));
		}

		// Blocked rows show BLOCKED, and the Block handler below ignores taps on them.
		if (mMaintainStatus.get(position).isBlocked()) {
			viewHolder.btnBlock.setText("BLOCKED");
		} else {
			viewHolder.btnBlock.setText("BLOCK");
		}

		viewHolder.txtUserName.setText(Capitalize.capitalize(mFriendsList.get(position).getFollowed_user_first_name())
				+ " " + Capitalize.capitalize(mFriendsList.get(position).getFollowed_user_last_name()));

		aQuery = new AQuery(convertView);
		// Loads the avatar through AQuery, caching it in memory and on file, with the default user
		// drawable as both the placeholder bitmap and the fallback; imgPrg shows while it loads.
		aQuery.id(viewHolder.imgPhoto).progress(viewHolder.imgPrg).image(mFriendsList.get(position).getFollowed_user_image(),
				true, true, 0, R.drawable.default_user, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.default_user), AQuery.FADE_IN_NETWORK, 0);

		// The preview area is hidden only when both the video and image paths are empty; INVISIBLE
		// keeps its space in the layout, and one non-empty path is enough to show it.
		if (mFriendsList.get(position).getVideo_image_path().equalsIgnoreCase("") && mFriendsList.get(position).getImage_post_path().equalsIgnoreCase(""))
			viewHolder.postImageLayout.setVisibility(View.INVISIBLE);
		else
			viewHolder.postImageLayout.setVisibility(View.VISIBLE);

		// post_type "1" loads the image post path and "0" loads the video thumbnail path; any
		// other value loads nothing here.
		if (mFriendsList.get(position).getPost_type().equalsIgnoreCase("1"))
			aQuery.id(viewHolder.postImageView).progress(viewHolder.postImageProgressBar).image(mFriendsList.get(position).getImage_post_path(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);
		else if(mFriendsList.get(position).getPost_type().equalsIgnoreCase("0"))
			aQuery.id(viewHolder.postImageView).progress(viewHolder.postImageProgressBar).image(mFriendsList.get(position).getVideo_image_path(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);

		// Listeners are set again on every bind so that the position they capture matches the row
		// now shown in this recycled view.
		viewHolder.btnFollow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ConnectionDetector.isAppConnectedToInternet(mActivity)) {
					// An existing follow sends process "2" (unfollow), otherwise "1" (follow);
					// when offline the tap does nothing and no spinner appears.
					if (mMaintainStatus.get(position).getFollow().equalsIgnoreCase("1")) {
						viewHolder.followProgBar.setVisibility(View.VISIBLE);
						infrqncyTaskFollowUnFollow(mFriendsList.get(position).getUser_id(), "2",
								viewHolder.followProgBar, viewHolder.btnFollow, position);
					} else {
						viewHolder.followProgBar.setVisibility(View.VISIBLE);
						infrqncyTaskFollowUnFollow(mFriendsList.get(position).getUser_id(), "1",
								viewHolder.followProgBar, viewHolder.btnFollow, position);
					}
				}
			}
		});

		viewHolder.postImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(ConnectionDetector.isAppConnectedToInternet(mActivity)){
					// Hands the post id to the fragment; the adapter does nothing else with this
					// tap.
					mNetworksFragment.postCommunityCall(mFriendsList.get(position).getPost_id());
				}
			}
		});

		viewHolder.btnMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ConnectionDetector.isAppConnectedToInternet(mActivity)) {
					// Packs the friend's id and capitalised full name for the compose screen under
					// the key intent_compose_data.
					ComposeDataModel composeDataModel = new ComposeDataModel();
					composeDataModel.setUserId(mFriendsList.get(position).getUser_id());
					composeDataModel.setUserName(Capitalize.capitalize(mFriendsList.get(position)
							.getFollowed_user_first_name())
							+ " "
							+ Capitalize.capitalize(mFriendsList.get(position).getFollowed_user_last_name()));

					Intent composeIntent = new Intent(mActivity, ComposeFragmentActivity.class);
					composeIntent.putExtra("intent_compose_data", composeDataModel);
					mActivity.startActivity(composeIntent);
				}
			}
		});

		viewHolder.btnBlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ConnectionDetector.isAppConnectedToInternet(mActivity)) {
					// Only an unblocked row starts a block. The spinner shows before the
					// confirmation dialog, and choosing No hides it again.
					if (!mMaintainStatus.get(position).isBlocked()) {
						if (searchType == 3) {
							viewHolder.blockProgBar.setVisibility(View.VISIBLE);
							blockUserDialog(mFriendsList.get(position).getUser_id(), "1",
									viewHolder.blockProgBar, viewHolder.btnBlock, mMaintainStatus.get(position));
						} else {
							viewHolder.blockProgBar.setVisibility(View.VISIBLE);
							blockUserDialog(mFriendsList.get(position).getFollowed_user_id(), "1",
									viewHolder.blockProgBar, viewHolder.btnBlock, mMaintainStatus.get(position));
						}
					}
				}
			}
		});

		// A tap anywhere on the row opens the user's detail screen for a result.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ConnectionDetector.isAppConnectedToInternet(mActivity)) {
					LogUtils.WHAT_IS_IN_BACKGROUND("blocked =" + position);
					// The tapped position is handed to the fragment before the detail screen
					// starts for REQUEST_POST_USER_DETAIL.
					mNetworksFragment.setBlockedPosition(position);
					PostUserDetailData postUserDetailData = new PostUserDetailData();
					postUserDetailData.setUserId(mFriendsList.get(position).getUser_id());
					postUserDetailData.setFullName(Capitalize.capitalize(mFriendsList.get(position)
							.getFollowed_user_first_name())
							+ " "
							+ Capitalize.capitalize(mFriendsList.get(position).getFollowed_user_last_name()));
					Intent i = new Intent(mActivity.getApplicationContext(),
							PostUserDetailActivity.class);
					i.putExtra("PostUserDetailData", postUserDetailData);
					// PostDetailUserId carries the same user_id as the data object, read straight
					// from the field.
					i.putExtra("PostDetailUserId", mFriendsList.get(position).user_id);
					i.putExtra("isFromCommunity", false);
					mActivity.startActivityForResult(i, AppConstants.REQUEST_POST_USER_DETAIL);
				}
			}
		});

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, so recycled rows skip the findViewById
	 * lookups.
	 */
	public static class ViewHolder {
		RelativeLayout layoutListItems;
		RoundedImageView imgPhoto;
		TextViewFonted txtUserName;
		TextView btnFollow;
		TextView btnMessage;
		TextView btnBlock;
		ProgressBar followProgBar;
		ProgressBar blockProgBar;
		ProgressBar imgPrg;
		ImageView postImageView;
		ProgressBar postImageProgressBar;
		FrameLayout postImageLayout;
	}

	/**
	 * Method for load adapter with updated list
	 */
	public void updateFriendsList(ArrayList<NetworkFriendsParser.Data> mNewFriendsList, boolean isFacebook,
			int searchType, boolean isNew) {
		Log.e("isNew", "status = " + isNew + "size = " + mNewFriendsList.size());
		// isNew starts a fresh list. clear() also empties the list object the constructor
		// received, because the adapter held that same reference, and then both lists are replaced
		// by new empty ones. Without isNew the entries are appended, so 20 rows plus 10 new ones
		// gives 30.
		if (isNew) {
			mFriendsList.clear();
			mFriendsList = new ArrayList<>();
			mMaintainStatus.clear();
			mMaintainStatus = new ArrayList<>();
		}

		this.searchType = searchType;
		this.isFacebook = isFacebook;
		for (int i = 0; i < mNewFriendsList.size(); i++) {
			mFriendsList.add(mNewFriendsList.get(i));
			// Each new row's status starts from the server's already_follow value and as not
			// blocked, which keeps both lists the same length.
			mMaintainStatus.add(new MaintainStatus(mNewFriendsList.get(i).getAlready_follow(), false));
		}

		notifyDataSetChanged();
	}

	/**
	 * Posts a follow ("1") or unfollow ("2") request. The callbacks find the row by its status
	 * object, since other rows may be removed while a request is pending.
	 */
	public void infrqncyTaskFollowUnFollow(String userID, String followStatus, final ProgressBar progressBar,
			final TextView btnFwStatus, final int position) {
		// The status object is captured instead of the position, because the list may shift before
		// the reply arrives; the callback then looks the row up again with indexOf.
		final MaintainStatus status = mMaintainStatus.get(position);
		AsyncHttpClient asyncHttpClientFollowUnFollow = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		requestParams.put("platform", "android");
		requestParams.put("access_token", AppSharedPreferences.getAccessToken(mActivity));
		requestParams.put("user_id", userID);
		requestParams.put("process", followStatus);
		// Log without the access token
		LogUtils.WHAT_IS_IN_BACKGROUND("infrqncyTaskFollowUnFollow    user_id=" + userID + ", process=" + followStatus);
		asyncHttpClientFollowUnFollow.post(AppConstants.INFRQNCY_FOLLOW_UNFOLLOW, requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String response = new String(responseBody, "UTF-8");
							LogUtils.WHAT_IS_IN_BACKGROUND(response);
							Gson gson = new Gson();
							FollowUnFollowParser followUnFollowParser = gson
									.fromJson(response, FollowUnFollowParser.class);
							// A status_code of "1" marks success; the button text and the shared
							// status are both updated so a later rebind of this row shows the new
							// state.
							if (followUnFollowParser.getStatus_code().equalsIgnoreCase("1")) {
								try {
									if (followStatus.equalsIgnoreCase("1")) {
										btnFwStatus.setText("FOLLOWING");
										status.setFollow("1");
									} else {
										btnFwStatus.setText("FOLLOW");
										status.setFollow("0");
									}

									// In search type 2 a row leaves the list after any successful
									// follow or unfollow. Both lists drop the row's current index
									// before the refresh; a reloaded list no longer holds it.
									int index = mMaintainStatus.indexOf(status);
									// Example: the row was at position 5 and row 2 was removed
									// meanwhile, so indexOf returns 4 and index 4 is removed from
									// both lists; an index of -1 removes nothing.
									if (searchType == 2 && index >= 0) {
										mFriendsList.remove(index);
										mMaintainStatus.remove(index);
										notifyDataSetChanged();
									}

								} catch (Exception e) {
									Log.d("NetworksAdapter", "infrqncyTaskFollowUnFollow onSuccess Exce: "
											+ e.toString());
								}
								progressBar.setVisibility(View.GONE);
							} else if (followUnFollowParser.getError_code().equalsIgnoreCase("1003")) {
								mNetworksFragment.showLogoutAlert();
							} else {
								// Any other error shows the server message in a one-button alert
								// whose button only closes it.
								AlertDialogSelector.OpenSingleAlertSelector(mActivity,
										mActivity.getString(R.string.app_name),
										followUnFollowParser.getMessage(),
										mActivity.getString(R.string.ok), false,
										new AlertDialogSelector.OnSingleSelectorListener() {
											@Override
											public void onOptionSelected() {
											}
										});
							}
							progressBar.setVisibility(View.GONE);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						try {
							// A failure may arrive with no body, so null becomes an empty string
							// before logging. The status, button text and list stay as they were,
							// and only the spinner is hidden.
							String response = responseBody == null ? "" : new String(responseBody, "UTF-8");
							LogUtils.WHAT_IS_IN_BACKGROUND(response);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						progressBar.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * This method will display the alert dailog to capture the users response
	 * for Block friends
	 * 
	 * @param userID
	 * @param blockStatus
	 * @param progressBar
	 * @param btnFwStatus
	 * @param status
	 */
	private void blockUserDialog(final String userID, final String blockStatus,
			final ProgressBar progressBar, final TextView btnFwStatus, final MaintainStatus status) {

		// Asks for confirmation before blocking. Choosing No closes the dialog, hides the spinner and sends nothing.
		AlertDialogSelector.OpenDoubleAlertSelector(mActivity, mActivity.getString(R.string.app_name),
				mActivity.getString(R.string.alert_block_user), mActivity.getString(android.R.string.yes),
				mActivity.getString(android.R.string.no), false, new AlertDialogSelector.OnDoubleSelectorListener() {
					@Override
					public void onPositiveClick() {
						// Only the Yes choice sends the block request; the spinner stays visible
						// until that request ends.
						infrqncyTaskBlockUser(userID, blockStatus, progressBar, btnFwStatus, status);
					}

					@Override
					public void onNegativeClick() {
						progressBar.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Posts a block for userID with the given process value, which the Block button passes as "1".
	 * On success the row is located through its status object, in the same way as the follow
	 * handler.
	 */
	public void infrqncyTaskBlockUser(String userID, String blockStatus, final ProgressBar progressBar,
			final TextView btnFwStatus, final MaintainStatus status) {
		AsyncHttpClient asyncHttpClientFollowUnFollow = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		requestParams.put("platform", "android");
		requestParams.put("access_token", AppSharedPreferences.getAccessToken(mActivity));
		requestParams.put("user_id", userID);
		requestParams.put("process", blockStatus);
		// Log without the access token
		LogUtils.WHAT_IS_IN_BACKGROUND("infrqncyTaskBlockUser  user_id=" + userID + ", process=" + blockStatus);
		asyncHttpClientFollowUnFollow.post(AppConstants.INFRQNCY_BLOCK_UNBLOCK, requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success and failure alike, so the unread count is refreshed
						// whatever the server answered.
						UnReadCount.infrqncyTaskUnReadCount(mActivity);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String response = new String(responseBody, "UTF-8");
							LogUtils.WHAT_IS_IN_BACKGROUND(response);
							Gson gson = new Gson();
							BlockUnBlockParser blockUnBlockParser = gson.fromJson(response, BlockUnBlockParser.class);
							if (blockUnBlockParser.getStatus_code().equalsIgnoreCase("1")) {
								btnFwStatus.setText("BLOCKED");
								status.setBlocked(true);
								// The row is found by the object itself, not by its original
								// position; if it already left the lists, the index is -1 and
								// nothing is removed, but the list is still refreshed.
								int index = mMaintainStatus.indexOf(status);
								if (index >= 0) {
									mFriendsList.remove(index);
									mMaintainStatus.remove(index);
								}
								notifyDataSetChanged();

								progressBar.setVisibility(View.GONE);
							} else if (blockUnBlockParser.getError_code().equalsIgnoreCase("1003")) {
								mNetworksFragment.showLogoutAlert();
							} else {
								AlertDialogSelector.OpenSingleAlertSelector(mActivity,
										mActivity.getString(R.string.app_name),
										blockUnBlockParser.getMessage(),
										mActivity.getString(R.string.ok), false,
										new AlertDialogSelector.OnSingleSelectorListener() {
											@Override
											public void onOptionSelected() {
											}
										});
							}
							progressBar.setVisibility(View.GONE);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						try {
							String response = responseBody == null ? "" : new String(responseBody, "UTF-8");
							LogUtils.WHAT_IS_IN_BACKGROUND(response);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// On failure the row stays unblocked and only the spinner is hidden, so
						// the user can tap Block again.
						progressBar.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Per-row state shared by getView and the request callbacks. As a non-static inner class, each
	 * instance keeps a reference to its adapter. It has no equals override, so indexOf on
	 * mMaintainStatus matches only the same object.
	 */
	public class MaintainStatus {
		String follow;
		boolean isBlocked;

		public String getFollow() {
			return follow;
		}

		public void setFollow(String follow) {
			this.follow = follow;
		}

		public boolean isBlocked() {
			return isBlocked;
		}

		public void setBlocked(boolean isBlocked) {
			this.isBlocked = isBlocked;
		}

		public MaintainStatus(String follow, boolean isBlocked) {
			this.follow = follow;
			this.isBlocked = isBlocked;
		}
	}

	/**
	 * Removes the row at position from both lists at once; position must be a valid index into the
	 * current lists. The status is marked blocked first, so a request callback still holding that
	 * object sees it as blocked, and its indexOf returns -1, so nothing more is removed.
	 */
	public void removeUser(int position){
		mMaintainStatus.get(position).setBlocked(true);
		mFriendsList.remove(position);
		mMaintainStatus.remove(position);
		notifyDataSetChanged();
	}
}
