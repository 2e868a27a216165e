/*
 * Shows a single post fetched from the server by id and lets the user act on it. onCreate binds
 * the views and reads the extras, wires the click handlers, then requests the post. The handlers
 * read postData, which is set only when that request returns status "1", after which showPost
 * fills the screen. A like posts to the like endpoint, updates postData and the counter in place,
 * and sets RESULT_OK with the list position and the new count so the opener can refresh its row.
 * Repost, author, hashtag and media taps open other screens. The activity finishes when either of
 * two local broadcasts arrives and unregisters that receiver in onDestroy.
 */
package zallevio.es.community;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import project.library.ui.imageview.RoundedImageView;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.activities.BaseActivity;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.Capitalize;
import zallevio.es.base.utils.PAsyncHttpResponseHandler;
import zallevio.es.base.utils.PlatformRequestParams;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.constants.AppConstants;
import zallevio.es.postuserdetails.PostUserDetailActivity;
import zallevio.es.postuserdetails.PostUserDetailData;
import zallevio.es.sharerepost.ShareRePostSlidingActivity;
import zallevio.es.splash.StaticContentParser;
import zallevio.es.tabs.LikePostParser;
import zallevio.es.videostream.PlayVideo;

/**
 * One post in full: author, hashtag, comment, picture or video, lyrics, likes and reposts. The post
 * id arrives as post_detail_user_id. A like is returned to the caller with the list position it
 * came from.
 */
public class CommunityActivity extends BaseActivity {

    /**
     * Id of the post sent in both the detail and the like requests.
     */
    private String postId;
    /**
     * The post's row in the opening list, or -1 when the extra is absent; it is returned unchanged
     * in the like result.
     */
    private int position;
    /**
     * Passed on to the repost and author screens. It comes from the STATIC_CONTENT extra, or else
     * from the copy held in AppConstants.
     */
    private StaticContentParser staticContentParser;
    /**
     * The post as the server returned it. It is null until the detail request succeeds and is
     * changed in place by a like.
     */
    private CommunityDataParser.Data postData;

    private LinearLayout lnrImgMenu, likeLayout;
    private RoundedImageView imgUserImage;
    private ProgressBar prgUserImage, prgPostImage, prgLike;
    private ImageView imgPostImage, imgYouTube, imgLike;
    private TextViewFonted txtName, txtHashtag, txtOnYourMind, txtDesc, txtLyricsTitle, txtLyrics, txtLikeCounts, txtShareCount, txtRepost;
    private View contentLayout, imgLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        // Views must be bound before setupEvents attaches listeners to them, and the request is
        // made last, once the screen can show its result.
        init();
        setupEvents();
        infrqncyTaskPostDetail();
    }

    private void init() {
        lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
        contentLayout = findViewById(R.id.post_layout);
        imgUserImage = (RoundedImageView) findViewById(R.id.imgUserImage);
        prgUserImage = (ProgressBar) findViewById(R.id.prgUserImage);
        txtName = (TextViewFonted) findViewById(R.id.txtName);
        txtHashtag = (TextViewFonted) findViewById(R.id.txtHashtag);
        txtOnYourMind = (TextViewFonted) findViewById(R.id.txtOnYourMind);
        imgLayout = findViewById(R.id.img_layout);
        imgPostImage = (ImageView) findViewById(R.id.imgPostImage);
        prgPostImage = (ProgressBar) findViewById(R.id.prgPostImage);
        imgYouTube = (ImageView) findViewById(R.id.imgYouTube);
        txtDesc = (TextViewFonted) findViewById(R.id.txtDesc);
        txtLyricsTitle = (TextViewFonted) findViewById(R.id.txtLyricsTitle);
        txtLyrics = (TextViewFonted) findViewById(R.id.txtLyrics);
        likeLayout = (LinearLayout) findViewById(R.id.likeLayout);
        imgLike = (ImageView) findViewById(R.id.likeImage);
        prgLike = (ProgressBar) findViewById(R.id.likeProgressBar);
        txtLikeCounts = (TextViewFonted) findViewById(R.id.txtLikeCounts);
        txtShareCount = (TextViewFonted) findViewById(R.id.txtShareCount);
        txtRepost = (TextViewFonted) findViewById(R.id.txtRepost);

        postId = getIntent().getStringExtra("post_detail_user_id");
        position = getIntent().getIntExtra("position_post_detail", -1);
        // The extra wins when present, so a screen opened with its own static content keeps it;
        // AppConstants' shared copy is only the fallback.
        if (getIntent().getSerializableExtra("STATIC_CONTENT") != null) {
            staticContentParser = (StaticContentParser) getIntent().getSerializableExtra("STATIC_CONTENT");
        } else {
            staticContentParser = AppConstants.staticContentParser;
        }

        // One receiver is registered for both actions, so either broadcast finishes this screen.
        // The single unregister call in onDestroy removes both registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishClass, new IntentFilter("close_all_activities"));
        LocalBroadcastManager.getInstance(this).registerReceiver(finishClass, new IntentFilter("close_all_for_reposts"));
        new GoogleAnalyticsHelper().getDefaultTracker(this, "Post Detail");
    }

    private void setupEvents() {
        lnrImgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The photo and the name share one listener, so both open the author's posts.
        View.OnClickListener authorClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callUserPostDetailsPage();
            }
        };
        imgUserImage.setOnClickListener(authorClick);
        txtName.setOnClickListener(authorClick);

        txtHashtag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hashtag text exactly as displayed is passed along with the category and the
                // custom tag.
                callHashTagPage(CommunityActivity.this, postData.getCategory_id(), postData.getCustom_hashtag(), txtHashtag.getText().toString());
            }
        });

        // A video plays in PlayVideo; a picture opens full screen.
        imgPostImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the tap does nothing. A video id takes precedence over a picture path
                // when a post has both, matching what showPost displays.
                if (!ConnectionDetector.isAppConnectedToInternet(CommunityActivity.this)) return;
                if (hasText(postData.getVideo_id())) {
                    Intent intent = new Intent(CommunityActivity.this, PlayVideo.class);
                    intent.putExtra("videoID", postData.getVideo_id());
                    startActivity(intent);
                } else if (hasText(postData.getImage_post_path())) {
                    Intent intent = new Intent(CommunityActivity.this, FullImageActivity.class);
                    intent.putExtra("image_path", postData.getImage_post_path());
                    startActivity(intent);
                }
            }
        });

        // Only a post not yet liked can be liked; there is no unlike.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // already_like "0" means not yet liked. Any other value, such as the "1" set after
                // a like here, makes the tap do nothing.
                if (ConnectionDetector.isAppConnectedToInternet(CommunityActivity.this) && "0".equalsIgnoreCase(postData.getAlready_like())) {
                    infrqncyTaskLikePost();
                }
            }
        });

        txtRepost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommunityActivity.this, ShareRePostSlidingActivity.class);
                // The post object goes in the POST_DETAILS extra, with the static content beside
                // it, so the repost screen receives the same data shown here.
                intent.putExtra(AppConstants.POST_DETAILS, postData);
                intent.putExtra("STATIC_CONTENT", staticContentParser);
                startActivity(intent);
            }
        });
    }

    /**
     * Branches on status_code: "1" stores and shows the post, and error 1003 shows the logout
     * alert. Any other result shows the server's message with an OK that closes the screen, since
     * there is no post to show.
     */
    private void infrqncyTaskPostDetail() {
        PlatformRequestParams requestParams = new PlatformRequestParams(this);
        requestParams.put("post_id", postId);
        new AsyncHttpClient().post(AppConstants.INFRQNCY_POST_DETAIL, requestParams, new PAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(String response) {
                CommunityDataParser communityDataParser = new Gson().fromJson(response, CommunityDataParser.class);
                if (communityDataParser.getStatus_code().equalsIgnoreCase("1")) {
                    postData = communityDataParser.getData();
                    showPost();
                } else if (communityDataParser.getError_code().equalsIgnoreCase("1003")) {
                    showLogoutAlert();
                } else {
                    AlertDialogSelector.OpenSingleAlertSelector(CommunityActivity.this, getString(R.string.app_name), communityDataParser.getMessage(),
                            getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
                                @Override
                                public void onOptionSelected() {
                                    finish();
                                }
                            });
                }
            }
        });
    }

    private void showPost() {
        contentLayout.setVisibility(View.VISIBLE);
        AQuery aQuery = new AQuery(this);
        // AQuery loads the avatar with memory and file caching on, shows prgUserImage while
        // loading, fades in network loads and falls back to default_user.
        aQuery.id(imgUserImage).progress(prgUserImage).image(postData.getProfile_image(), true, true, 0, R.drawable.default_user, null, AQuery.FADE_IN_NETWORK, 0);
        txtName.setText(Capitalize.capitalize(postData.getFirst_name()) + " " + Capitalize.capitalize(postData.getLast_name()));

        // Category "1" is the fixed hashtag, "3" the post's own one.
        if ("1".equalsIgnoreCase(postData.getCategory_id())) {
            txtHashtag.setText("#Justcametosharesies");
        } else if ("3".equalsIgnoreCase(postData.getCategory_id()) && hasText(postData.getCustom_hashtag())) {
            txtHashtag.setText(postData.getCustom_hashtag());
        }
        // For any other category, or category "3" without a usable custom tag, the text is left
        // unchanged, and the view is shown only if that text is non-empty.
        txtHashtag.setVisibility(txtHashtag.getText().length() > 0 ? View.VISIBLE : View.GONE);

        // Hidden first, so the comment row appears only when the stored Base64 decodes. A decode
        // failure is logged and the row stays hidden.
        txtOnYourMind.setVisibility(View.GONE);
        if (hasText(postData.getUser_comment_text())) {
            try {
                txtOnYourMind.setText(new String(Base64.decode(postData.getUser_comment_text(), Base64.NO_WRAP), "UTF-8"));
                txtOnYourMind.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                PrintLog.debug("TAG", "comment Exception: " + e.toString());
            }
        }

        // A post with a video id shows the video thumbnail, the video title and the video badge;
        // otherwise it shows the picture, its title and the camera badge.
        if (hasText(postData.getVideo_id())) {
            imgYouTube.setImageResource(R.drawable.youtube_red_tabs);
            txtDesc.setText(postData.getSong_youtube_title());
            aQuery.id(imgPostImage).progress(prgPostImage).image(postData.getVideo_image_path(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);
        } else {
            imgYouTube.setImageResource(R.drawable.cam_red_tabs);
            txtDesc.setText(postData.getImage_post_title());
            aQuery.id(imgPostImage).progress(prgPostImage).image(postData.getImage_post_path(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);
        }
        // The media block shows when either a video id or a picture path is usable; a text-only
        // post with both blank hides it.
        imgLayout.setVisibility(hasText(postData.getVideo_id()) || hasText(postData.getImage_post_path()) ? View.VISIBLE : View.GONE);
        txtDesc.setVisibility(txtDesc.getText().length() > 0 ? View.VISIBLE : View.GONE);

        // song_lyrics_text alone decides both lyric rows: when it is blank, the full lyrics are
        // cleared and hidden as well, even if present.
        boolean hasLyrics = hasText(postData.getSong_lyrics_text());
        txtLyricsTitle.setText(hasLyrics ? postData.getSong_lyrics_text() : "");
        txtLyrics.setText(hasLyrics ? postData.getSong_full_lyrics() : "");
        txtLyricsTitle.setVisibility(hasLyrics ? View.VISIBLE : View.GONE);
        txtLyrics.setVisibility(hasLyrics ? View.VISIBLE : View.GONE);

        showLikes();
        // share_count is inserted through the reposts_count format string.
        txtShareCount.setText(getString(R.string.reposts_count, postData.getShare_count()));
    }

    private void showLikes() {
        // already_like "0" shows the not-liked picture; every other value shows the liked one.
        imgLike.setImageResource("0".equalsIgnoreCase(postData.getAlready_like()) ? R.drawable.not_liked : R.drawable.liked);
        txtLikeCounts.setText(postData.getLike_count());
    }

    private void infrqncyTaskLikePost() {
        PlatformRequestParams requestParams = new PlatformRequestParams(this);
        requestParams.put("post_id", postId);
        new AsyncHttpClient().post(AppConstants.INFRQNCY_LIKE_POST, requestParams, new PAsyncHttpResponseHandler(this) {
            @Override
            public void onStart() {
                prgLike.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                prgLike.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String response) {
                LikePostParser likePostParser = new Gson().fromJson(response, LikePostParser.class);
                if (likePostParser.getStatus_code().equalsIgnoreCase("1")) {
                    // The count is updated locally instead of being re-read, for example
                    // like_count "12" becomes "13". setResult only records the position and the
                    // new count; the screen stays open.
                    postData.setAlready_like("1");
                    postData.setLike_count("" + (Integer.parseInt(postData.getLike_count()) + 1));
                    showLikes();
                    Intent result = new Intent();
                    result.putExtra(AppConstants.INTENT_POSITION, position);
                    result.putExtra(AppConstants.ALREADY_LIKE_COUNT, postData.getLike_count());
                    setResult(Activity.RESULT_OK, result);
                } else if (likePostParser.getError_code().equalsIgnoreCase("1003")) {
                    showLogoutAlert();
                } else {
                    AlertDialogSelector.OpenSingleAlertSelector(CommunityActivity.this, getString(R.string.app_name), likePostParser.getMessage(),
                            getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
                                @Override
                                public void onOptionSelected() {
                                }
                            });
                }
            }
        });
    }

    /**
     * Opens the author's posts, or goes back to them when this post was opened from there.
     */
    private void callUserPostDetailsPage() {
        // Finishing, rather than starting another author screen, stops repeated taps from stacking
        // author and post screens on top of each other.
        if (getIntent().getBooleanExtra("PostDetailUserActivity", false)) {
            finish();
            return;
        }
        // The author data is built from the loaded post. The full name is taken from txtName, so
        // it keeps the capitalization applied in showPost.
        PostUserDetailData postUserDetailData = new PostUserDetailData();
        postUserDetailData.setUserId(postData.getUser_id());
        postUserDetailData.setFullName(txtName.getText().toString());
        postUserDetailData.setProfileImagePath(postData.getProfile_image());
        postUserDetailData.setAlreadyFollow(postData.getAlready_follow());
        postUserDetailData.setUserDetails(postData.getUserDetails());
        Intent intent = new Intent(this, PostUserDetailActivity.class);
        intent.putExtra("PostUserDetailData", postUserDetailData);
        intent.putExtra("PostDetailUserId", postData.getUser_id());
        intent.putExtra("STATIC_CONTENT", staticContentParser);
        intent.putExtra("isFromCommunity", true);
        startActivity(intent);
    }

    /**
     * Opens the grid of one hashtag: category "1" is the fixed hashtag, "3" a custom one.
     */
    public static void callHashTagPage(Activity activity, String categoryId, String customHashTag, String hashtag) {
        // Static, so other screens can open a hashtag grid the same way; categoryId and
        // customHashTag are passed through unchanged.
        Intent intent = new Intent(activity, HashTagCategoryActivity.class);
        intent.putExtra("categoryType", categoryId);
        intent.putExtra("customHashTag", customHashTag);
        intent.putExtra(AppConstants.HASHTAG, hashtag);
        activity.startActivity(intent);
    }

    /**
     * Treats null, an empty string and the literal text "null" in any case as no value; for
     * example, "NULL" counts as empty.
     */
    private static boolean hasText(String value) {
        return value != null && !value.equalsIgnoreCase("") && !value.equalsIgnoreCase("null");
    }

    /**
     * Finishes this screen on close_all_activities or close_all_for_reposts, whichever arrives
     * first.
     */
    private BroadcastReceiver finishClass = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unregister is wrapped so that any exception is only logged and destruction carries
        // on.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishClass);
        } catch (Exception e) {
            PrintLog.debug("TAG", "CommunityActivity onDestroy    Exception: " + e.toString());
        }
    }
}
