/*
 * Holds app-wide constants and a few shared mutable static fields. Endpoint URLs are built once,
 * when the class is initialized, by appending a path to a base URL read from shared preferences. A
 * base URL stored later therefore takes effect only in a new process. The other constants are keys
 * for intent extras, bundles and broadcast actions, request and result codes for activity results,
 * post type codes and status strings. Static fields such as mainActivity, clickedPosition,
 * isTabSelected and staticContentParser are shared across screens by direct assignment, and
 * convertPixelsToDp turns pixel sizes into density-independent ones.
 */
package zallevio.es.constants;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import zallevio.es.application.InfrqncyApplication;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.splash.StaticContentParser;

public class AppConstants {

	// Server base URL
	public static final String BASE_LIVE_URL = AppSharedPreferences.getPrefBaseUrl(InfrqncyApplication.getContext());

	public static final String INFRQNCY_REGISTER_URL = BASE_LIVE_URL + "v1/users/";
	public static final String INFRQNCY_LOGIN_URL = BASE_LIVE_URL + "v1/users/login/";
	public static final String INFRQNCY_FB_LOGIN_URL = BASE_LIVE_URL + "v1/users/fblogin";
	public static final String INFRQNCY_FORGOT_PASSWORD = BASE_LIVE_URL + "v1/users/forgot_password";
	public static final String INFRQNCY_CHANGE_PASSWORD = BASE_LIVE_URL + "v1/users/change_password";
	public static final String INFRQNCY_CHANGE_PROFILE_IMAGE = BASE_LIVE_URL + "v1/users/change_profile_image";
	public static final String INFRQNCY_UPDATE_PROFILE = BASE_LIVE_URL + "v1/users/update_profile";
	public static final String INFRQNCY_SITE_HISTORY = BASE_LIVE_URL + "v1/users/site_history";

	public static final String INFRQNCY_TERMS_OF_SERVICE_URL = BASE_LIVE_URL + "videos/terms_and_services";

	public static final String INFRQNCY_HOME_VIDEO_LISITING = BASE_LIVE_URL + "v1/videos/home_videos_listing";

	public static final String INFRQNCY_STATIC_CONTENT = BASE_LIVE_URL + "v1/general/static_content";

	public static final String INFRQNCY_USER_VIDEO_SEARCH = BASE_LIVE_URL + "v1/videos/search";

	public static final String INFRQNCY_FOLLOW_UNFOLLOW = BASE_LIVE_URL + "v1/friends/follow_unfollow";

	public static final String INFRQNCY_LIKE_POST = BASE_LIVE_URL + "v1/videos/like";

	public static final String INFRQNCY_FRIENDS_LIST = BASE_LIVE_URL + "v1/friends/";

	public static final String INFRQNCY_UPDATE_FACEBOOK_FRIENDS = BASE_LIVE_URL + "v1/friends/update_facebook_friends";
	public static final String INFRQNCY_BLOCK_UNBLOCK = BASE_LIVE_URL + "v1/friends/block_unblock";

	public static final String INFRQNCY_POST_DETAIL = BASE_LIVE_URL + "v1/videos/post_detail";
	public static final String INFRQNCY_REPOST = BASE_LIVE_URL + "v1/videos/share_repost";

	public static final String INFRQNCY_REPOST_IMAGE = BASE_LIVE_URL + "v1/images/repost";

	public static final String INFRQNCY_ADD_POST = BASE_LIVE_URL + "v1/videos/add_video_lyrics";
	public static final String INFRQNCY_GET_LYRICS_CONTENT = BASE_LIVE_URL + "v1/videos/get_lyrics_content";

	public static final String INFRQNCY_MESSAGE_LISTING = BASE_LIVE_URL + "v1/message/";
	public static final String INFRQNCY_SEND_MESSAGE = BASE_LIVE_URL + "v1/message/";
	/**
	 * A template for String.format: formatting it with "42" gives the base plus "v1/message/42/".
	 */
	public static final String INFRQNCY_MESSAGE_DETAIL = BASE_LIVE_URL + "v1/message/%s/";
	/**
	 * Also a template; the id goes where %s is, followed by a slash.
	 */
	public static final String INFRQNCY_USER_DETAIL = BASE_LIVE_URL + "v1/users/%s/";
	public static final String INFRQNCY_BLOCK_LIST = BASE_LIVE_URL + "v1/friends/block_list";
	public static final String INFRQNCY_STATISTICS_URL = BASE_LIVE_URL + "v1/general/sitestats";
	public static final String INFRQNCY_DELETE_ACCOUNT_URL = BASE_LIVE_URL + "v1/users/delete";
	public static final String INFRQNCY_PUSH_NOTIFICATION = BASE_LIVE_URL + "v1/users/update_notification";

	public static final String INFRQNCY_UNREAD_COUNT = BASE_LIVE_URL + "v1/message/unread_count";

	public static final String INFRQNCY_STUFF_LEFT_SWIPE = BASE_LIVE_URL + "v1/users/stuff";

	public static final String INFRQNCY_STUFF_DETAILS = BASE_LIVE_URL + "v1/users/get_stuff_details";

	public static final String INFRQNCY_LOGGED_USER_DETAILS = BASE_LIVE_URL + "v1/users/logged_user_details";

	public static final String INFRQNCY_MESSAGE_DELETE = BASE_LIVE_URL + "v1/message/delete";

	/**
	 * A template whose id sits before "delete", e.g. "42" gives the base plus
	 * "v1/videos/42/delete".
	 */
	public static final String INFRQNCY_MESSAGE_DELETE_PROFILE_HISTORY = BASE_LIVE_URL + "v1/videos/%s/delete";

	public static final String INFRQNCY_ADD_IMAGE_POST = BASE_LIVE_URL + "v1/images/post";

	/**
	 * A template with no trailing slash, so the formatted value ends with the inserted argument.
	 */
	public static final String INFRQNCY_ADD_TO_WALLET = BASE_LIVE_URL + "v1/users/add_reward_wallet/%s";

	/**
	 * Extra and bundle keys; sender and receiver must use the same constant for a value to be
	 * found.
	 */
	public static final String HASHTAG = "hashtag";
	public static final String SIMPLE_VIDEO_STREAM = "SimpleVideoStream";
	public static final String USER_DETAILS = "USER_DETAILS";
	public static final String USER_DETAIL_ID = "user_detail_id";
	public static final String USER_DETAIL_ID_BOOLEAN = "user_detail_id";
	public static final String POST_DETAIL_USER = "PostDetailUserActivity";
	public static final String POST_DETAIL_USER_ID = "post_detail_user_id";
	public static final String POST_DETAIL_POSITION = "position_post_detail";
	public static final String INTENT_COMPOSE_DATA = "intent_compose_data";
	public static final String INTENT_MESSAGE_DETAIL = "intent_message_detail";
	public static final String FEMALE = "Female";
	public static final String MALE = "Male";
	public static final String BUNDLE_NOTIFICATION_ID = "NOTIFICATION_ID";
	public static final String BUNDLE_SHOW_AMAZON_POPUP = "show_popup";
	public static final String BUNDLE_AMAZON_CODE = "amazon_code";
	public static final String BUNDLE_ISKIIPCALL = "kiip_call";
	public static final String IMAGE_FILE_PATH = "image_file_path";
	public static final String POST_SITE_HISTORY_DETAIL = "PostSiteHistoryDetail";
	public static final String NETWORK_USER_DETAIL = "NetworkUserDetailData";
	public static final String POST_USER_DETAIL = "PostUserDetailData";
	public static final String BUNDLE_MYPOSTS = "MyPosts";
	public static final String BUNDLE_IS_NOTIFIED_FOR_FOLLOWING = "bundle_is_notified_for_following";
	public static final String BUNDLE_IS_NOTIFIED_FOR_MESSAGES = "bundle_is_notified_for_messages";
	public static final String FAILURE_MESSAGE = "FAILURE_MESSAGE";
	/**
	 * Shared parser reference, null until some code assigns it.
	 */
	public static StaticContentParser staticContentParser;

	/**
	 * Status codes kept as strings, so comparisons must use string equality, not ints.
	 */
	public static final String FAILURE = "0";
	public static final String SUCCESS = "1";
	public static final String STATIC_CONTENT = "STATIC_CONTENT";
	/**
	 * These search type codes are not final, so they can be reassigned at runtime; their values 1,
	 * 2, 4 and 5 are distinct.
	 */
	public static int SEARCH_VIDEO = 1;
	public static int SEARCH_USER = 2;
	public static int SEARCH_IMAGE = 4;
	public static int SEARCH_LYRICS = 5;
	/**
	 * Broadcast action; ComposeFragmentActivity registers a receiver for it and finishes when it
	 * arrives.
	 */
	public static final String CLOSE_ALL_ACTIVITIES = "close_all_activities";
	public static final String CLOSE_ALL_FOR_REPOSTS = "close_all_for_reposts";
	public static final String UPDATE_USER_POSTS = "update_user_posts";
	public static final String NEW_LYRICS_CONTENT = "new_lyrics_content";
	public static final String UPDATE_WELCOME_UI = "update_welcome_ui";

	public static final String ALREADY_LIKE_COUNT = "already_like_count";
	public static final String SITE_HISTORY_ARRAYLIST = "siteHistoryArrayList";
	public static final String UPDATE_ABOUT_ME_PAGE = "update_about_me_page";
	public static final String UPDATE_NETWORK_POSTS = "update_network_posts";
	public static final String UPDATE_SEARCH_USER_POSTS = "update_search_user_posts";
	public static final String CLOSE_NETWORK_PAGE = "close_network_page";
	public static final String CLOSE_USER_POSTS = "close_user_posts";
	public static final String AUTO_LOGIN = "AUTO_LOGIN";
	public static final String POST_DETAILS = "post_details";

	/**
	 * Shared static reference, null until assigned.
	 */
	public static MainActivity mainActivity;
	/**
	 * Shared selection state, starting at 0 and the empty string, and visible to every screen that
	 * reads it.
	 */
	public static int clickedPosition = 0;
	public static String clickedPositionString = "";
	public static final String POST_TYPE = "post_type";
	/**
	 * Post type codes 1 to 3, usually passed under the POST_TYPE key.
	 */
	public static final int POST_IMAGE = 1;
	public static final int POST_VIDEO = 2;
	public static final int POST_TEXT = 3;

	public static final int POST_USER_PRIVATE = 1011;

	public static String ACCESS_KEY_ID = "YOUR_AWS_ACCESS_KEY_ID", SECRET_KEY = "YOUR_AWS_SECRET_KEY",
			ENDPOINT_ARN = "https://sns.us-west-2.amazonaws.com",
			PLATFORMAPPLICATIONARN = "YOUR_SNS_PLATFORM_APPLICATION_ARN";


	/**
	 * Shared flag that starts as true.
	 */
	public static boolean isTabSelected = true;

	/**
	 * Request codes for activity results; 1001 to 1008 and 1010 are all different, and
	 * REFRESH_CODE below takes 1003, so onActivityResult can tell the callers apart.
	 */
	public static final int REQUEST_CODE_POST_DETAIL = 1001;
	public static final int REQUEST_CODE_COMMUNITY = 1002;

	public static final int REQUEST_CODE_ADD_LYRICS = 1004;

	public static final int REQUEST_CODE_SHARE_VIDEO_POST = 1005;
	public static final int REQUEST_CODE_MESSAGE_DETAIL = 1006;


	public static final int REQUEST_POST_USER_DETAIL = 1007;
	public static final int REQUEST_CODE_USER_DETAILS = 1008;


	public static final int REQUEST_CODE_SHARE_IMAGE_POST = 1010;


	/**
	 * Custom result codes are negative so they can't clash with RESULT_OK (-1) or RESULT_CANCELED
	 * (0) from the platform.
	 */
	public static final int RESULT_BLOCKED_POST_ID = -2;
	public static final int RESULT_REMOVE_ITEM = -3;


	public static final int REQ_CODE_FB_PERMISSION = 101;

	public static final String SHARE_VIDEO_POST_DATA = "share_video_post_data";
	public static final String SHARE_IMAGE_POST_DATA = "share_image_post_data";


	/**
	 * Camera, gallery and crop requests use 2, 1 and 3, which differ from each other and from the
	 * 1001+ codes.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	public static final int REQUEST_CODE_GALLERY = 1;

	public static final int REQUEST_CODE_CROP_IMAGE = 3;
	/**
	 * A fixed name, so each new capture overwrites the previous file in the same directory.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";


	/**
	 * Divides by densityDpi / 160, the display scale relative to a 160 dpi baseline: 100 px at 320
	 * dpi gives 100 / 2 = 50 dp, and 90 px at 480 dpi gives 30. The 160f forces float division,
	 * since with an int divisor 240 / 160 would give 1 instead of 1.5.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return px / (metrics.densityDpi / 160f);
	}



	/**
	 * Extra keys for lyrics data and a list position.
	 */
	public static final String INTENT_LYRICS_DATA = "intent_lyrics_data";
	public static final String INTENT_POSITION = "position";
	/**
	 * Request code for refreshing; it fills the 1003 slot left between the codes above.
	 */
	public static final int REFRESH_CODE = 1003;


}
