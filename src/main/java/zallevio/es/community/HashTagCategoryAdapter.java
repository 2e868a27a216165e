/*
 * Binds a list of post records to grid item views showing the author's name, a title, the post
 * image or video thumbnail and a like count, and sends a like request when the like area is
 * tapped. A parallel list of LikePost entries holds each row's like status and count as strings.
 * The constructor and updateList build it from the records, and getView reads it to choose the
 * like icon and count text. A successful like response updates both that entry and the record,
 * then redraws the list. Taps on the author area and the image area are passed back to the
 * activity.
 */
package zallevio.es.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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
import zallevio.es.constants.AppConstants;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.tabs.HomeVideoListingParser;
import zallevio.es.tabs.LikePostParser;

public class HashTagCategoryAdapter extends BaseAdapter {

	private HashTagCategoryActivity activity;
	private ArrayList<HomeVideoListingParser.Data> homeVideoListData;
	private UIAlertDialog uiAlertDialog = new UIAlertDialog();
	/**
	 * Indexed by the same position as homeVideoListData, so the two lists must keep the same
	 * length; updateList rebuilds this one whenever the records are replaced.
	 */
	private ArrayList<LikePost> likePosts;

	public HashTagCategoryAdapter(HashTagCategoryActivity activity, ArrayList<HomeVideoListingParser.Data> homeVideoListData) {
		uiAlertDialog.init(activity);
		this.activity = activity;
		this.homeVideoListData = homeVideoListData;

		// Each entry starts from the record's already_like flag and total_like_count, both kept as
		// strings.
		likePosts = new ArrayList<>();
		for (int i = 0; i < this.homeVideoListData.size(); i++) {
			likePosts.add(new LikePost(this.homeVideoListData.get(i).getAlready_like(), this.homeVideoListData.get(i).getTotal_like_count()));
		}
	}

	@Override
	public int getCount() {
		return homeVideoListData.size();
	}

	@Override
	public Object getItem(int position) {
		return homeVideoListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new view is inflated only when there is none to reuse; its looked-up children are
		// cached in a ViewHolder stored as the view's tag, so a recycled view skips findViewById.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.fragment_tabs_grid_items_old, null);

			holder = new ViewHolder();
			holder.txtName = (TextViewFonted) convertView.findViewById(R.id.txtName_column1);
			holder.txtDesc = (TextViewFonted) convertView.findViewById(R.id.txtDesc_column1);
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


		// These are set on every bind, not only at inflation, so a reused view always gets the
		// same background and text colours.
		holder.likeLayout.setBackgroundResource(R.drawable.blue_selector);
		holder.txtName.setTextColor(activity.getResources().getColor(R.color.white));
		holder.txtDesc.setTextColor(activity.getResources().getColor(R.color.white));


		// Only the status "0" shows the not-liked icon; any other value, including "1", shows the
		// liked icon.
		if (likePosts.get(position).getLikeStatus().equalsIgnoreCase("0")) {
			holder.imgLike.setImageResource(R.drawable.not_liked);

		} else {
			holder.imgLike.setImageResource(R.drawable.liked);

		}


		holder.txtName.setText(Capitalize.capitalize(homeVideoListData.get(position).getFirst_name()) + " " + Capitalize.capitalize(homeVideoListData.get(position).getLast_name()));


		holder.txtLikeCounts.setText(likePosts.get(position).getAlreadyLikeCount());


		AQuery aQueryUserImage = new AQuery(convertView);
		holder.imgUserImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Loads from the memory and file caches when possible, with no target width or fallback
		// image, and fades in only images that came from the network.
		aQueryUserImage.id(holder.imgUserImage).progress(holder.prgUserImage)
				.image(homeVideoListData.get(position).getProfile_image(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);

		// A post type of "1" is an image post, which shows its image and title without the play
		// badge; any other type shows the video thumbnail, the video title and the badge.
		if (homeVideoListData.get(position).getPost_type().equals("1")) {
			aQueryUserImage.id(holder.imgPostImage).progress(holder.prgPostImage)
					.image(homeVideoListData.get(position).getImage_post_path(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);
			holder.txtDesc.setText(homeVideoListData.get(position).getImage_post_title());
			holder.imgYouTube.setVisibility(View.GONE);
		} else {
			aQueryUserImage.id(holder.imgPostImage).progress(holder.prgPostImage)
					.image(homeVideoListData.get(position).getVideo_image(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);
			holder.txtDesc.setText(homeVideoListData.get(position).getVideo_title());
			holder.imgYouTube.setVisibility(View.VISIBLE);
		}
		// The anonymous listener below can only capture a final local, so the holder is copied
		// into one.
		final ViewHolder finalHolder = holder;
		holder.likeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap sends a request only when the device is online and the row is not yet
				// liked; otherwise it does nothing, and there is no path that removes a like.
				if (ConnectionDetector.isAppConnectedToInternet(activity)) {
					if (likePosts.get(position).getLikeStatus().equalsIgnoreCase("0")) {
						infrqncyTaskLikePost(finalHolder.txtLikeCounts, finalHolder.imgLike, finalHolder.prgLike, homeVideoListData.get(position).getPost_id(), position);
					}

				}
			}
		});

		holder.userDetailsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				activity.callUserPostDetailsPage(homeVideoListData.get(position));
			}
		});

		holder.imgLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				activity.callCommunityPage(homeVideoListData.get(position), position);

			}
		});

		return convertView;
	}

	/**
	 * Replaces the records and rebuilds the like state, but does not call notifyDataSetChanged, so
	 * the caller must refresh the list.
	 */
	public void updateList(ArrayList<HomeVideoListingParser.Data> homeVideoListData) {

		this.homeVideoListData = homeVideoListData;

		likePosts = new ArrayList<>();
		for (int i = 0; i < homeVideoListData.size(); i++) {
			likePosts.add(new LikePost(this.homeVideoListData.get(i).getAlready_like(), this.homeVideoListData.get(i).getTotal_like_count()));
		}

	}

	/**
	 * Posts the platform, post id and stored access token to the like endpoint. The progress bar
	 * is visible from onStart until onFinish, which runs after either success or failure.
	 */
	private void infrqncyTaskLikePost(final TextViewFonted txtLikeCount, final ImageView imageView, final ProgressBar progressBar, String postId, final int position) {
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		params.put("platform", "android");
		params.put("post_id", postId);
		params.put("access_token", AppSharedPreferences.getAccessToken(activity));

		client.post(AppConstants.INFRQNCY_LIKE_POST, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				progressBar.setVisibility(View.GONE);

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				String response;
				try {
					response = new String(responseBody, "UTF-8");

					Gson gson = new Gson();
					LikePostParser parser = gson.fromJson(response, LikePostParser.class);
					// Status "1" means the like was accepted. The row is marked liked and its
					// count goes up by one, for example "12" becomes "13". Both values are copied
					// back into the record, so a later updateList with the same records keeps
					// them.
					if (parser.getStatus_code().equalsIgnoreCase("1")) {
						likePosts.get(position).setLikeStatus("1");
						likePosts.get(position).setAlreadyLikeCount((Integer.parseInt(likePosts.get(position).getAlreadyLikeCount()) + 1) + "");
						homeVideoListData.get(position).setAlready_like("1");
						homeVideoListData.get(position).setTotal_like_count(likePosts.get(position).getAlreadyLikeCount());
					} else {
						// Error code "1003" sends the user to the activity's logout alert; any
						// other error shows the server's message in a single-button dialog whose
						// button does nothing extra.
						if (parser.getError_code().equalsIgnoreCase("1003")) {
							activity.showLogoutAlert();
						} else {
							AlertDialogSelector.OpenSingleAlertSelector(activity, activity.getString(R.string.app_name),
									parser.getMessage(), activity.getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {

										@Override
										public void onOptionSelected() {

										}
									});
						}
					}

					// Called after both outcomes; the new icon and count appear because getView
					// reads them from likePosts again.
					notifyDataSetChanged();

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// On a network or HTTP failure the like state is left as it was, and only the progress
			// bar is hidden by onFinish.
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
			}
		});
	}

	public static class ViewHolder {
		TextViewFonted txtName, txtDesc, txtLikeCounts;
		RoundedImageView imgUserImage;
		ImageView imgPostImage, imgLike, imgYouTube;
		ProgressBar prgUserImage, prgPostImage, prgLike;
		LinearLayout likeLayout;
		RelativeLayout userDetailsLayout;
		FrameLayout imgLayout;
		View viewLine;
	}

	/**
	 * Mutable like state for one row, kept separately from the record so a tap can update what is
	 * shown right away.
	 */
	public class LikePost {
		String likeStatus;
		String alreadyLikeCount;

		public LikePost(String likeStatus, String alreadyLikeCount) {
			super();
			this.likeStatus = likeStatus;
			this.alreadyLikeCount = alreadyLikeCount;
		}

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

		@Override
		public String toString() {
			return "LikePost [likeStatus=" + likeStatus + ", alreadyLikeCount=" + alreadyLikeCount + "]";
		}
	}

}
