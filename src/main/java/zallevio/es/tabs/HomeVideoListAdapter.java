/*
 * Binds a feed of posts (Data items) to list or grid rows and handles a one-tap like on each row.
 * The adapter keeps likePosts parallel to homeVideoListData, holding each post's like status and
 * count as strings. Both the constructor and updateList rebuild likePosts, and getView reads from
 * it. A like tap posts to the server through infrqncyTaskLikePost. A successful reply updates both
 * likePosts and the Data item, then redraws the list. Taps on the avatar, the name or the image
 * area are passed to TabsFragmentList, which opens the matching page.
 */
package zallevio.es.tabs;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import java.io.UnsupportedEncodingException;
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
import zallevio.es.base.utils.DeviceUtils;
import zallevio.es.constants.AppConstants;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.tabs.HomeVideoListingParser.Data;

public class HomeVideoListAdapter extends BaseAdapter {

	private Activity activity;
	private UIAlertDialog uiAlertDialog;
	private ArrayList<Data> homeVideoListData;
	/**
	 * Index i here always describes homeVideoListData item i; code that replaces one list must
	 * rebuild the other, as updateList does.
	 */
	private ArrayList<LikePost> likePosts;
	/**
	 * Stays 0 until updateList sets it, so rows use the list layout until a postType of 3 arrives.
	 */
	private int postType;
	private TabsFragmentList tabsFragmentList;
	
	/**
	 * Screen width less 10 dp, recomputed on each updateList.
	 */
	private int gridColumnWidth;

	public HomeVideoListAdapter(Activity activity, ArrayList<Data> homeVideoListData,TabsFragmentList tabsFragmentList) {
		this.activity = activity;
		uiAlertDialog = new UIAlertDialog();
		uiAlertDialog.init(activity);
		this.homeVideoListData = homeVideoListData;
		likePosts = new ArrayList<LikePost>();
		this.tabsFragmentList=tabsFragmentList;
		for (int i = 0; i < homeVideoListData.size(); i++) {
			likePosts.add(new LikePost(homeVideoListData.get(i).getAlready_like(), homeVideoListData.get(i).getTotal_like_count()));
		}
	}

	public int getCount() {
		return homeVideoListData.size();
	}

	public Object getItem(int position) {
		return homeVideoListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// The layout is chosen only when a new row is inflated; a recycled convertView keeps the
		// layout it was built with.
		if (convertView == null) {

			// post type 3 uses the grid item layout
			if(postType==3) {
				convertView = activity.getLayoutInflater().inflate(R.layout.fragment_tabs_grid_items, null);
			} else {
				convertView = activity.getLayoutInflater().inflate(R.layout.fragment_tabs_list_items, null);
			}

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

			holder.viewLine=convertView.findViewById(R.id.viewLine_column1);
			holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.likeLayout_column1);
			
			holder.userDetailsLayout = (RelativeLayout) convertView.findViewById(R.id.user_details_layout);
			holder.imgLayout = (FrameLayout) convertView.findViewById(R.id.img_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches apply the same rule: status "0" shows not_liked, and any other value shows
		// liked.
		if(position % 2 == 0) {
			if(likePosts.get(position).getLikeStatus().equalsIgnoreCase("0")) {
				holder.imgLike.setImageResource(R.drawable.not_liked);
			} else {
				holder.imgLike.setImageResource(R.drawable.liked);
			}
		} else {
			if(likePosts.get(position).getLikeStatus().equalsIgnoreCase("0")) {
				holder.imgLike.setImageResource(R.drawable.not_liked);
			} else {
				holder.imgLike.setImageResource(R.drawable.liked);
			}
		}

		holder.likeLayout.setBackgroundResource(R.drawable.blue_selector);


		// Grid mode (postType 3) hides the name and comment lines; list mode shows the name and
		// shows the comment only when one is present.
		if(postType==3)
		{
			holder.txtName.setVisibility(View.GONE);
			holder.txtOnYourMind.setVisibility(View.GONE);
		}
		else
		{
			holder.txtName.setVisibility(View.VISIBLE);

			// A comment counts as absent when it is null, empty, or the literal string "null",
			// which a server can send for a missing value.
			if(homeVideoListData.get(position).getUser_comment_text() != null && 
					!homeVideoListData.get(position).getUser_comment_text().equalsIgnoreCase("") &&
					!homeVideoListData.get(position).getUser_comment_text().equalsIgnoreCase("null")) {
				holder.txtOnYourMind.setVisibility(View.VISIBLE);
				try {
					// the comment text arrives Base64-encoded
					byte[] data = Base64.decode(homeVideoListData.get(position).getUser_comment_text(), Base64.NO_WRAP);
					String userComments = new String(data, "UTF-8");
					holder.txtOnYourMind.setText(userComments);
					Log.d("testing","userComments "+userComments);
				} catch (Exception e) {
					holder.txtOnYourMind.setText("");
				}
			} else {
				holder.txtOnYourMind.setVisibility(View.GONE);
			}
		}

		holder.txtName.setText(Capitalize.capitalize(homeVideoListData.get(position).getFirst_name()) +" "+ Capitalize.capitalize(homeVideoListData.get(position).getLast_name()));

		// Category "3" shows the post's own hashtag when one is present. Category "1" shows a
		// fixed tag. Every other category, and a missing one, hides the line.
		if(homeVideoListData.get(position).getCategory_id() != null && 
				!homeVideoListData.get(position).getCategory_id().equalsIgnoreCase("") &&
				!homeVideoListData.get(position).getCategory_id().equalsIgnoreCase("null")) {

			if(homeVideoListData.get(position).getCategory_id().equalsIgnoreCase("3")) {
				
				if(homeVideoListData.get(position).getCustom_hashtag() != null && 
						!homeVideoListData.get(position).getCustom_hashtag().equalsIgnoreCase("") &&
						!homeVideoListData.get(position).getCustom_hashtag().equalsIgnoreCase("null")) {
					holder.txtHashtag.setVisibility(View.VISIBLE);
					holder.txtHashtag.setText(homeVideoListData.get(position).getCustom_hashtag());
				} else {
					holder.txtHashtag.setVisibility(View.GONE);
				}
				
			} else if(homeVideoListData.get(position).getCategory_id().equalsIgnoreCase("1")) {
				holder.txtHashtag.setVisibility(View.VISIBLE);
				holder.txtHashtag.setText("#Justcametosharesies");
			} else {
				holder.txtHashtag.setVisibility(View.GONE);
			}
			
		} else {
			holder.txtHashtag.setVisibility(View.GONE);
		}

		// A new AQuery is bound to this row's view on every bind; it loads the avatar with memory
		// and file caching and shows prgUserImage meanwhile. It falls back to default_user and
		// fades in only images fetched over the network.
		AQuery aQueryUserImage = new AQuery(convertView);
		holder.imgUserImage.setScaleType(ScaleType.CENTER_CROP);

		aQueryUserImage.id(holder.imgUserImage).progress(holder.prgUserImage).image(homeVideoListData.get(position).getProfile_image(), true, true, 0, R.drawable.default_user, null, AQuery.FADE_IN_NETWORK, 0);

		// The count is taken from likePosts, not from the Data item, so a like counted locally
		// shows at once.
		holder.txtLikeCounts.setText(likePosts.get(position).getAlreadyLikeCount());

		// Post type "0" is a video, shown with its thumbnail and the YouTube badge; post type "1"
		// is an image post, shown with the camera badge.
		if(homeVideoListData.get(position).getPost_type().equalsIgnoreCase("0")) {

			holder.txtDesc.setText(homeVideoListData.get(position).getVideo_title());

			holder.txtLikeCounts.setText(likePosts.get(position).getAlreadyLikeCount());

			holder.imgYouTube.setVisibility(View.VISIBLE);
			holder.imgYouTube.setImageResource(R.drawable.youtube_red_tabs);

			// The image height is set from a dimension chosen by layout mode; the change is
			// applied on the layout pass that requestLayout schedules.
			holder.imgPostImage.requestLayout();
			if(postType==3) holder.imgPostImage.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen.tab_height_video_home_page);
			else holder.imgPostImage.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen.tab_sharers_list_image_height);

			aQueryUserImage.id(holder.imgPostImage).progress(holder.prgPostImage).image(homeVideoListData.get(position).getVideo_image(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);
		} else if(homeVideoListData.get(position).getPost_type().equalsIgnoreCase("1")) {

			holder.txtDesc.setText(homeVideoListData.get(position).getImage_post_title());

			holder.imgYouTube.setVisibility(View.VISIBLE);
			holder.imgYouTube.setImageResource(R.drawable.cam_red_tabs);

			holder.imgPostImage.requestLayout();
			if(postType==3) holder.imgPostImage.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen.tab_height_image_home_page);
			else holder.imgPostImage.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen.tab_sharers_list_image_height);

			Log.d("Mok","Listtt "+homeVideoListData.get(position).getImage_post_path());
			aQueryUserImage.id(holder.imgPostImage).progress(holder.prgPostImage).image(homeVideoListData.get(position).getImage_post_path(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);	
		}

		// A like is sent only while online and only for a post whose status is still "0"; tapping
		// an already liked post does nothing.
		holder.likeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(ConnectionDetector.isAppConnectedToInternet(activity)) {
					if(likePosts.get(position).getLikeStatus().equalsIgnoreCase("0")) {
						infrqncyTaskLikePost(holder.txtLikeCounts, holder.imgLike, holder.prgLike, homeVideoListData.get(position).getPost_id(), position);
					}
				}
			}
		});

		holder.imgUserImage.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Both the avatar and the name open the same user details page for this row's
				// post.
				tabsFragmentList.callUserPostDetailsPage(homeVideoListData.get(position));
			}
		});

		holder.txtName.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				tabsFragmentList.callUserPostDetailsPage(homeVideoListData.get(position));
			}
		});
		
		holder.imgLayout.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The row's position is passed along with its post.
				tabsFragmentList.callCommunityPage(homeVideoListData.get(position), position);
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views in the convertView tag, so a recycled row skips findViewById.
	 */
	public static class ViewHolder {
		TextViewFonted txtName, txtDesc, txtLikeCounts, txtHashtag, txtOnYourMind;
		ImageView imgPostImage, imgLike, imgYouTube;
		RoundedImageView imgUserImage;
		ProgressBar prgPostImage, prgLike, prgUserImage;
		LinearLayout likeLayout;
		FrameLayout imgLayout;
		RelativeLayout userDetailsLayout;
		View viewLine, transparentView;
	}

	/**
	 * Mutable like state for one row, kept as the strings the server sent.
	 */
	public class LikePost {
		String likeStatus;
		String alreadyLikeCount;

		@Override
		public String toString() {
			return "LikePost [likeStatus=" + likeStatus + ", alreadyLikeCount=" + alreadyLikeCount + "]";
		}
		public LikePost(String likeStatus, String alreadyLikeCount) {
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
	}

	/**
	 * Replaces the data and mode and rebuilds likePosts from each item's already_like and
	 * total_like_count. It does not notify observers itself.
	 */
	public void updateList(ArrayList<Data> homeVideoListData, int postType) {
		this.homeVideoListData = homeVideoListData;
		this.postType = postType;
		likePosts = new ArrayList<LikePost>();

		int width = DeviceUtils.getScreenWidth(activity);
		// For example, a screen 1080 px wide at density 3 gives 1080 - 30 = 1050.
		gridColumnWidth = width - DeviceUtils.getPixelFromDp(activity, 10);

		for (int i = 0; i < homeVideoListData.size(); i++) {
			likePosts.add(new LikePost(this.homeVideoListData.get(i).getAlready_like(), this.homeVideoListData.get(i).getTotal_like_count()));
		}
	}

	/**
	 * Sends the like request for one post. The row's views (count text, like icon, spinner) are
	 * captured so the spinner can be shown and hidden around the call.
	 */
	private void infrqncyTaskLikePost(final TextViewFonted txtLikeCount, final ImageView imageView, final ProgressBar progressBar, String postId, final int position) {
		// The exact Data object is kept so onSuccess can tell whether this position still holds
		// the same post.
		final Data post = homeVideoListData.get(position);

		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		requestParams.put("platform", "android");
		requestParams.put("post_id", postId);
		requestParams.put("access_token", AppSharedPreferences.getAccessToken(activity));

		// The request carries the platform, the post id and the stored access token; the spinner
		// shows from onStart to onFinish whatever the outcome.
		asyncHttpClient.post(AppConstants.INFRQNCY_LIKE_POST, requestParams, new AsyncHttpResponseHandler() {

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
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A list given by updateList meanwhile (a refresh, a filter) may hold another post at
				// this position, or none: the answer then belongs to no row shown.
				if (position >= homeVideoListData.size() || homeVideoListData.get(position) != post) return;
				try {
					String response = new String(responseBody, "UTF-8");

					Gson gson = new Gson();
					LikePostParser likePostParser = gson.fromJson(response, LikePostParser.class);

					// Status "1" means the like was recorded. The local state is marked liked and
					// the count is raised by one, and both are copied into the Data item so the
					// change survives a later updateList with the same items.
					if(likePostParser.getStatus_code().equalsIgnoreCase("1")) {
						likePosts.get(position).setLikeStatus("1");
						// For example, "12" becomes "13". A count that is not a number makes
						// parseInt throw NumberFormatException, which the catch below does not
						// handle.
						likePosts.get(position).setAlreadyLikeCount(""+ (Integer.parseInt(likePosts.get(position).getAlreadyLikeCount()) + 1));
						homeVideoListData.get(position).setAlready_like("1");
						homeVideoListData.get(position).setTotal_like_count(likePosts.get(position).getAlreadyLikeCount());
					} else if(likePostParser.getError_code().equalsIgnoreCase("1003")) {
						// error code 1003: the session is no longer valid
						tabsFragmentList.showLogoutAlert();
					} else {
						AlertDialogSelector.OpenSingleAlertSelector(activity, activity.getString(R.string.app_name), likePostParser.getMessage(), activity.getString(R.string.ok), false, new OnSingleSelectorListener() {
							@Override
							public void onOptionSelected() {}
						});
					}
					// Runs after all three outcomes, so getView redraws every visible row with the
					// updated likePosts.
					notifyDataSetChanged();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {}
		});
	}

	/**
	 * Converts dp to pixels with the default display's density and drops any fraction; 10 dp at
	 * density 2.75 gives 27.5, which becomes 27.
	 */
	public static int getPixelFromDp(Context context, int dpUnits) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpUnits, getDisplayMetrics(context));
		return (int) px;
	}

	/**
	 * Fills a new DisplayMetrics from the default display of the window service.
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics;
	}
}
