/*
 * Binds one user's posts to list rows and sends a like request when a row's like area is tapped.
 * The constructor and updateList build likePosts in step with the Data list, so index i of both
 * lists describes the same post. getView reads name, image, title, comment and hashtag from Data,
 * and reads the like icon and count from likePosts. infrqncyTaskLikePost posts the like, and on
 * success writes the new state into both lists, then redraws through notifyDataSetChanged. The
 * hosting PostUserDetailActivity supplies the inflater and access token, and handles the profile
 * and post taps.
 */
package zallevio.es.postuserdetails;

import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.imageview.RoundedImageView;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.alert.AlertDialogSelector.OnSingleSelectorListener;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.Capitalize;
import zallevio.es.constants.AppConstants;
import zallevio.es.postuserdetails.PostUserDetailParser.Data;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.tabs.LikePostParser;

/**
 * List adapter for one user's posts. Like state is kept in likePosts, a list parallel to the post
 * data, so a like made here shows on redraw; the Data objects get it too, so it outlives updateList.
 */
public class PostUserDetailAdapter extends BaseAdapter {

	/**
	 * Inflates rows, supplies the context for the connection check, token and dialogs, and
	 * receives the about-me and community navigation calls.
	 */
	private PostUserDetailActivity activity;
	private UIAlertDialog uiAlertDialog = new UIAlertDialog();

	private ArrayList<Data> postUserDetailListData;
	/**
	 * Parallel to postUserDetailListData: getView indexes both lists by the same position, so they
	 * must always have the same size.
	 */
	private ArrayList<LikePost> likePosts = new ArrayList<PostUserDetailAdapter.LikePost>();

	/**
	 * The list must not be null, because size() is called on it at once. Each LikePost is seeded
	 * from the post's already_like and total_like_count strings as received.
	 */
	public PostUserDetailAdapter(PostUserDetailActivity activity, ArrayList<Data> postUserDetailListData) {
		uiAlertDialog.init(activity);
		this.activity = activity;
		this.postUserDetailListData = postUserDetailListData;

		for (int i = 0; i < postUserDetailListData.size(); i++) {
			likePosts.add(new LikePost(postUserDetailListData.get(i).getAlready_like(), postUserDetailListData.get(i).getTotal_like_count()));
		}
	}

	/**
	 * The count comes from the Data list only, which is why likePosts has to be rebuilt whenever
	 * that list is replaced.
	 */
	public int getCount() {
		return postUserDetailListData.size();
	}

	public Object getItem(int position) {
		return postUserDetailListData.get(position);
	}

	/**
	 * Returns the position itself, so ids change when rows shift.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or recycles a row with the view-holder pattern. A recycled view still shows the last
	 * row drawn into it. For that reason every visibility, text, image and listener below is set
	 * again on each call, in both branches of each if.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {

			convertView = activity.getLayoutInflater().inflate(R.layout.fragment_tabs_list_items, null);

			holder = new ViewHolder();
			holder.txtName = (TextViewFonted) convertView.findViewById(R.id.txtName_column1);
			holder.txtDesc = (TextViewFonted) convertView.findViewById(R.id.txtDesc_column1);
			holder.txtHashtag = (TextViewFonted) convertView.findViewById(R.id.txt_hashtag);
			holder.txtOnYourMind = (TextViewFonted) convertView.findViewById(R.id.txt_on_your_mind_text);
			holder.txtLikeCounts = (TextViewFonted) convertView.findViewById(R.id.btnLikeCounts_column1);
			holder.imgPostImage = (ImageView) convertView.findViewById(R.id.imgPostImage_column1);
			holder.imgLike = (ImageView) convertView.findViewById(R.id.likeImage_column1);
			holder.imgYouTube = (ImageView) convertView.findViewById(R.id.imgYouTube_column1);
			holder.imgUserImage = (RoundedImageView) convertView.findViewById(R.id.imgUserImage_column1);
			holder.prgUserImage = (ProgressBar) convertView.findViewById(R.id.prgUserImage_column1);
			holder.prgPostImage = (ProgressBar) convertView.findViewById(R.id.prgPostImage_column1);
			holder.prgLike = (ProgressBar) convertView.findViewById(R.id.likeProgressBar_column1);
			holder.viewLine = convertView.findViewById(R.id.viewLine_column1);
			holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.likeLayout_column1);
			holder.userDetailsLayout = (RelativeLayout) convertView.findViewById(R.id.user_details_layout);
			holder.imgLayout = (FrameLayout) convertView.findViewById(R.id.img_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Resets the background on every bind so that a recycled row never keeps another state.
		holder.likeLayout.setBackgroundResource(R.drawable.blue_selector);

		// Only the exact text "0", ignoring case, counts as not liked. Any other value, "1"
		// included, shows the liked icon, and a null status would throw here.
		if (likePosts.get(position).getLikeStatus().equalsIgnoreCase("0")) {
			holder.imgLike.setImageResource(R.drawable.not_liked);
		} else {
			holder.imgLike.setImageResource(R.drawable.liked);

		}

		holder.txtName.setText(Capitalize.capitalize(postUserDetailListData.get(position).getFirst_name()) + " " + Capitalize.capitalize(postUserDetailListData.get(position).getLast_name()));

		// Taken from likePosts rather than Data, so a count raised by a like made in this adapter
		// shows at once.
		holder.txtLikeCounts.setText(likePosts.get(position).getAlreadyLikeCount());

		// One AQuery bound to the row view loads both images. progress() shows the given bar while
		// each download runs, and the two true flags turn on AQuery's memory and file caches.
		AQuery aQueryUserImage = new AQuery(convertView);

		holder.imgUserImage.setScaleType(ScaleType.CENTER_CROP);
		aQueryUserImage.id(holder.imgUserImage).progress(holder.prgUserImage).image(postUserDetailListData.get(position).getProfile_image(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0.0f);

		// A post_type of "1" is drawn as an image post, using the thumbnail and image title with
		// the YouTube badge hidden. Any other value falls to the video branch and shows the badge.
		// The comparison is case-sensitive, and a null type throws.
		if (postUserDetailListData.get(position).getPost_type().equals("1")) {
			aQueryUserImage.id(holder.imgPostImage).progress(holder.prgPostImage).image(postUserDetailListData.get(position).getImage_thumb_path(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0.0f);
			holder.txtDesc.setText(postUserDetailListData.get(position).getImage_post_title());
			holder.imgYouTube.setVisibility(View.GONE);
		} else {
			aQueryUserImage.id(holder.imgPostImage).progress(holder.prgPostImage).image(postUserDetailListData.get(position).getVideo_image(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0.0f);
			holder.txtDesc.setText(postUserDetailListData.get(position).getVideo_title());
			holder.imgYouTube.setVisibility(View.VISIBLE);

		}

		/* Description Start */

		if (postUserDetailListData.get(position).getUser_comment_text() != null && !postUserDetailListData.get(position).getUser_comment_text().equalsIgnoreCase("") && !postUserDetailListData.get(position).getUser_comment_text().equalsIgnoreCase("null")) {
			holder.txtOnYourMind.setVisibility(View.VISIBLE);
			try {
				byte[] data = Base64.decode(postUserDetailListData.get(position).getUser_comment_text(), Base64.NO_WRAP);
				String userComments = new String(data, "UTF-8");
				holder.txtOnYourMind.setText(userComments);
				Log.d("testing", "userComments " + userComments);
			} catch (Exception e) {
				holder.txtOnYourMind.setText("");
			}
		} else {
			holder.txtOnYourMind.setVisibility(View.GONE);
		}

		/* Description END */

		/* hash tag */

		if (postUserDetailListData.get(position).getCategory_id() != null && !postUserDetailListData.get(position).getCategory_id().equalsIgnoreCase("") && !postUserDetailListData.get(position).getCategory_id().equalsIgnoreCase("null")) {

			if (postUserDetailListData.get(position).getCategory_id().equalsIgnoreCase("3")) {

				if (postUserDetailListData.get(position).getCustom_hashtag() != null && !postUserDetailListData.get(position).getCustom_hashtag().equalsIgnoreCase("") && !postUserDetailListData.get(position).getCustom_hashtag().equalsIgnoreCase("null")) {
					holder.txtHashtag.setVisibility(View.VISIBLE);
					holder.txtHashtag.setText(postUserDetailListData.get(position).getCustom_hashtag());
				} else {
					holder.txtHashtag.setVisibility(View.GONE);
				}
			} else if (postUserDetailListData.get(position).getCategory_id().equalsIgnoreCase("1")) {
				holder.txtHashtag.setVisibility(View.VISIBLE);
				holder.txtHashtag.setText("#Justcametosharesies");
			} else {
				holder.txtHashtag.setVisibility(View.GONE);
			}

		} else {
			holder.txtHashtag.setVisibility(View.GONE);
		}

		// The listeners are attached again on each bind and capture the final position, so a
		// recycled view always reports the row it currently shows.
		holder.userDetailsLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				activity.callAboutMePage(postUserDetailListData.get(position));
			}
		});

		holder.imgLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				activity.callCommunityPage(postUserDetailListData.get(position), position);
			}
		});

		// A like is sent only when the device is online and the post is not yet liked here. Taps
		// on a liked post do nothing, because the adapter has no unlike path.
		holder.likeLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (ConnectionDetector.isAppConnectedToInternet(activity)) {
					if (likePosts.get(position).getLikeStatus().equalsIgnoreCase("0")) {
						infrqncyTaskLikePost(holder.txtLikeCounts, holder.imgLike, holder.prgLike, postUserDetailListData.get(position).getPost_id(), position);
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Replaces the data and rebuilds likePosts from it, so the two lists stay the same size.
	 * Nothing is redrawn here: notifyDataSetChanged has to follow before the list shows the new
	 * rows.
	 */
	public void updateList(ArrayList<Data> postUserDetailListData) {
		this.postUserDetailListData = postUserDetailListData;
		likePosts = new ArrayList<PostUserDetailAdapter.LikePost>();
		for (int i = 0; i < postUserDetailListData.size(); i++) {
			likePosts.add(new LikePost(this.postUserDetailListData.get(i).getAlready_like(), postUserDetailListData.get(i).getTotal_like_count()));
		}
	}

	/**
	 * Holds the row's child views, looked up once in getView and then stored as the row's tag, so
	 * a recycled row skips findViewById.
	 */
	public static class ViewHolder {

		TextViewFonted txtName, txtDesc, txtLikeCounts, txtHashtag, txtOnYourMind;
		ImageView imgPostImage, imgLike, imgYouTube;
		RoundedImageView imgUserImage;
		ProgressBar prgUserImage, prgPostImage, prgLike;
		LinearLayout likeLayout;
		View viewLine;
		RelativeLayout userDetailsLayout;
		FrameLayout imgLayout;

	}

	/**
	 * Sends a like for postId. The result is written into likePosts and the Data at position and shown through
	 * notifyDataSetChanged.
	 */
	private void infrqncyTaskLikePost(final TextViewFonted txtLikeCount, final ImageView imageView, final ProgressBar progressBar, String postId, final int position) {

		// A new client and parameter set are built for each like. The post id and the stored
		// access token go in as form fields, together with the platform name.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();

		requestParams.put("platform", "android");
		requestParams.put("post_id", postId);
		requestParams.put("access_token", AppSharedPreferences.getAccessToken(activity));

		// AsyncHttpResponseHandler delivers its callbacks on the thread that created it. Here that
		// is the UI thread of the click, so the callbacks below may touch views directly.
		asyncHttpClient.post(AppConstants.INFRQNCY_LIKE_POST, requestParams, new AsyncHttpResponseHandler() {

			// onStart shows the row's like spinner and onFinish hides it. onFinish runs after both
			// success and failure.
			public void onStart() {
				super.onStart();
				progressBar.setVisibility(View.VISIBLE);
			}

			public void onFinish() {
				super.onFinish();
				progressBar.setVisibility(View.GONE);

			}

			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				try {
					String likePostResponse = new String(responseBody, "UTF-8");
					Gson gson = new Gson();
					LikePostParser likePostParser = gson.fromJson(likePostResponse, LikePostParser.class);
					// Status "1" marks the post as liked and adds one to the count. For example, a
					// count of "12" becomes "13", and the new value is copied into the Data too,
					// so it survives a later updateList call that passes the same objects.
					if (likePostParser.getStatus_code().equalsIgnoreCase("1")) {
						likePosts.get(position).setLikeStatus("1");

						likePosts.get(position).setAlreadyLikeCount((Integer.parseInt(likePosts.get(position).getAlreadyLikeCount()) + 1) + "");
						postUserDetailListData.get(position).setAlready_like("1");
						postUserDetailListData.get(position).setTotal_like_count(likePosts.get(position).getAlreadyLikeCount());

					} else {
						// On any other status, the server's message is shown in a dialog with a
						// single OK button, whose listener does nothing.
						AlertDialogSelector.OpenSingleAlertSelector(activity, activity.getString(R.string.app_name), likePostParser.getMessage(), activity.getString(R.string.ok), false, new OnSingleSelectorListener() {
							public void onOptionSelected() {
							}
						});
					}

					// The redraw runs after both branches. getView then reads the new icon and
					// count from likePosts.
					notifyDataSetChanged();

				} catch (Exception e) {
					// also an empty or non-JSON answer: the like is not counted
					e.printStackTrace();
				}
			}

			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}

		});

	}

	/**
	 * The like state of one post: likeStatus "0" means not liked, and alreadyLikeCount is a
	 * decimal string that is parsed and raised by one when a like succeeds.
	 */
	public class LikePost {

		public LikePost(String likeStatus, String alreadyLikeCount) {
			this.likeStatus = likeStatus;
			this.alreadyLikeCount = alreadyLikeCount;
		}

		@Override
		public String toString() {
			return "LikePost [likeStatus=" + likeStatus + ", alreadyLikeCount=" + alreadyLikeCount + "]";
		}

		String likeStatus;

		public String getLikeStatus() {
			return likeStatus;
		}

		public void setLikeStatus(String likeStatus) {
			this.likeStatus = likeStatus;
		}

		public String getAlreadyLikeCount() {
			return alreadyLikeCount;
		}

		public void setAlreadyLikeCount(String alreadyLikeCount) {
			this.alreadyLikeCount = alreadyLikeCount;
		}

		String alreadyLikeCount;

	}

}
