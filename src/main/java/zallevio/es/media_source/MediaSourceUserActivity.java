/*
 * Shows an influencer's hashtag, banner and up to four post images in a grid, lets the user pick
 * one, and uploads the picked image to the server, in some cases after offering it as a Facebook
 * feed share. onCreate runs init, setupDefaults and setupEvents in that order, and the last two
 * depend on the views and influencer that init prepares. When an image is picked, setSelectedImage
 * records its URL and starts DownloadImage, which writes the image to a local PNG and sets
 * imageFile. The share button in the footer either opens the Facebook share dialog, whose callback
 * then calls shareImage, or calls shareImage directly. shareImage posts imageFile, and flags in
 * the server's answer choose a chain of popups that ends in the tutorial screen or in
 * callAddToWalletTask.
 */
package zallevio.es.media_source;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONObject;

import project.library.ui.autofit_textview.AutofitTextView;
import project.library.ui.progressbar.UIProgressLoading;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.activities.BaseActivity;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.constants.AppConstants;
import zallevio.es.parser.CommonParser;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.signuppagetwo.SignUpPageTwoParser;
import zallevio.es.splash.StaticContentParser;
import zallevio.es.tabs.TabsFragmentList;
import zallevio.es.tutorial.TutorialViewPagerActivity;
import zallevio.es.view.GridViewWithHeaderAndFooter;

/**
 * Most of the state is split between the grid's header view (hashtag, banner, selected image) and
 * its footer view (share button). The picked URL, imageFile and isSharedInFb carry the selection
 * and the share outcome from the click handlers to shareImage.
 */
public class MediaSourceUserActivity extends BaseActivity {

    private String TAG = MediaSourceUserActivity.class.getSimpleName();
    private View headerView;
    private View footerView;
    private GridViewWithHeaderAndFooter gridViewForIceCream;

    private ImageView imgBanner, imgIceCream, imgAddSymbol;
    private ProgressBar prgBarImgBanner, prgBarIceCream;
    private ArrayList<String> imageUrls;
    private FrameLayout addIceCreamImageLayout;
    private SignUpPageTwoParser.Influencer influencer;
    private AQuery aQuery;
    private TextViewFonted txtHashTagIceCream, txtAddImage, txtFromTheOptionsBelow, txtMyPosts, txtFriendPosts, txtGlobalPosts;
    /**
     * Starts empty so that the share click treats the screen as having no selection until
     * setSelectedImage runs.
     */
    private String selectedIceCreamImagePath = "";

    /**
     * Passes every activity result to callbackManager, which is how the Facebook login and share
     * dialogs registered on it receive their outcomes. init creates callbackManager during
     * onCreate, so it exists before any result can arrive.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PrintLog.debug(TAG, "onActivityResult requestCode: " + requestCode + " -- resultCode: " + resultCode);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Taken from the footer view, not the activity layout. It is disabled after any Facebook share
     * outcome, so the dialog path uploads at most once per screen.
     */
    private RelativeLayout layoutShare;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Only showIcecreamPopup assigns this field. The other popups keep their dialog in a local
     * variable.
     */
    private Dialog dialog;
    private UIProgressLoading uiProgressLoading;
    private StaticContentParser staticContentParser;
    private FacebookCallback<Sharer.Result> shareCallback;
    /**
     * Null until DownloadImage has written the picked image to disk. The share click and
     * shareImage both depend on it to know whether there is something to upload.
     */
    private File imageFile;
    /**
     * Assigned on the AsyncTask's background thread in doInBackground and returned to
     * onPostExecute.
     */
    private Bitmap bitmapSelectedImage = null;
    /**
     * True only after a successful Facebook share. shareImage reads it to decide whether
     * fb_post_id carries the stored Facebook id or an empty string.
     */
    private Boolean isSharedInFb = false;

    /**
     * The order init, setupDefaults, setupEvents is required: the later two read the influencer,
     * the header and footer views, shareDialog and callbackManager, and all of these are set in
     * init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_other_media_source_users);
        init();
        setupDefaults();
        setupEvents();
    }

    private void init() {
        // The SDK is initialised before CallbackManager and ShareDialog are created just below,
        // since both belong to that SDK.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        // The header and footer are inflated without a parent because the grid adopts them later
        // through addHeaderView and addFooterView.
        headerView = MediaSourceUserActivity.this.getLayoutInflater().inflate(R.layout.popup_other_media_source_users_header, null);
        footerView = MediaSourceUserActivity.this.getLayoutInflater().inflate(R.layout.popup_other_media_source_users_footer, null);
        addIceCreamImageLayout = (FrameLayout) findViewById(R.id.add_ice_cream_image_layout);
        txtHashTagIceCream = (TextViewFonted) headerView.findViewById(R.id.txt_hash_tag_ice_cream);
        txtAddImage = (TextViewFonted) headerView.findViewById(R.id.txtAddImage);
        txtFromTheOptionsBelow = (TextViewFonted) headerView.findViewById(R.id.txt_from_the_options_below);
        imgBanner = (ImageView) headerView.findViewById(R.id.img_banner);
        imgIceCream = (ImageView) headerView.findViewById(R.id.img_ice_cream);
        imgAddSymbol = (ImageView) headerView.findViewById(R.id.imgAddSymbol);
        prgBarImgBanner = (ProgressBar) headerView.findViewById(R.id.prg_bar_img_banner);
        prgBarIceCream = (ProgressBar) headerView.findViewById(R.id.prg_bar_ice_cream);
        gridViewForIceCream = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_icecream);
        layoutShare = (RelativeLayout) footerView.findViewById(R.id.layout_share);
        shareDialog = new ShareDialog(MediaSourceUserActivity.this);
        aQuery = new AQuery(MediaSourceUserActivity.this);


        // When this extra is missing, staticContentParser stays null and is passed on as null to
        // the tutorial screen.
        if (getIntent().getSerializableExtra("STATIC_CONTENT") != null) {
            staticContentParser = (StaticContentParser) getIntent().getSerializableExtra("STATIC_CONTENT");
        }

        // The influencer stored in shared preferences is the default. An "influencer" extra in the
        // intent replaces it further down, and the rest of the screen reads influencer without a
        // null check, so one of the two sources must supply it.
        Gson gson = new Gson();
        String json = AppSharedPreferences.getInfluencerData(MediaSourceUserActivity.this);
        influencer = gson.fromJson(json, SignUpPageTwoParser.Influencer.class);

        uiProgressLoading = new UIProgressLoading();
        uiProgressLoading.init(MediaSourceUserActivity.this);

        if (getIntent().getSerializableExtra("influencer") != null) {
            influencer = (SignUpPageTwoParser.Influencer) getIntent().getSerializableExtra("influencer");
        }

        // Only non-null options are kept, in the order 1 to 4, so the list holds 0 to 4 URLs. For
        // example, if options 1 and 3 are set, the grid shows two cells, at positions 0 and 1.
        imageUrls = new ArrayList<>();

        if (influencer.post_option1 != null) {
            imageUrls.add(influencer.post_option1);
        }
        if (influencer.post_option2 != null) {
            imageUrls.add(influencer.post_option2);
        }
        if (influencer.post_option3 != null) {
            imageUrls.add(influencer.post_option3);
        }
        if (influencer.post_option4 != null) {
            imageUrls.add(influencer.post_option4);
        }

        // Set post options grid view adapter
        MediaSourceGridAdapter mediaSourceGridAdapter = new MediaSourceGridAdapter(MediaSourceUserActivity.this, imageUrls, MediaSourceUserActivity.this);
        // The adapter receives this activity along with the URLs. setSelectedImage is public, so
        // holders of the activity can report a pick.
        gridViewForIceCream.addHeaderView(headerView);
        gridViewForIceCream.addFooterView(footerView);
        gridViewForIceCream.setAdapter(mediaSourceGridAdapter);
    }

    private void setupDefaults() {
        // The banner is loaded through AQuery with both memory and file caching turned on, a
        // fade-in for network loads, and prgBarImgBanner shown while it loads.
        txtHashTagIceCream.setText(influencer.hashtag_name);
        aQuery.id(imgBanner).progress(prgBarImgBanner).image(influencer.banner_image, true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);

        // Login results reach this callback through the same callbackManager that onActivityResult
        // feeds. On success it requests the user's profile with the fields listed below, and the
        // response is only written to the log.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Each isFinishing check keeps the loading indicator from being shown or
                        // stopped on an activity that is already closing.
                        if (!isFinishing())
                            uiProgressLoading.showProgressLoading(getString(R.string.loading));

                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                try {
                                    Log.d(TAG, "facebook login  -- object: " + object.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,link,birthday,picture,email,gender");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        if (!isFinishing())
                            uiProgressLoading.showProgressLoading(getString(R.string.loading));

                        Log.d(TAG, "Shared in facebook Falure -- ShareImage");
                    }

                    // A failed login only stops the loading indicator. No message is shown.
                    @Override
                    public void onError(FacebookException error) {
                        if (!isFinishing())
                            uiProgressLoading.stop();
                    }
                });
    }

    /**
     * Wires the footer share button and the share dialog's result callback. The callback is
     * registered on callbackManager, so Facebook share results come back through onActivityResult.
     */
    private void setupEvents() {

        layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The path is also compared with the text "null", so a null that became a string
                // counts as no selection. A picked image whose download has not ended, or failed,
                // has no file, and counts as none too.
                if (selectedIceCreamImagePath.equalsIgnoreCase("") || selectedIceCreamImagePath.equalsIgnoreCase("null") || imageFile == null) {
                    AlertDialogSelector.OpenSingleAlertBackCancelableSelector(MediaSourceUserActivity.this, getString(R.string.app_name), "Select the image", "Ok", false, null);
                    return;
                }

                // The text is the hashtag name followed by two fixed tags. For example, a
                // hashtag_name of "#summer" gives "#summer #sharesies #influencer".
                String shareText = influencer.hashtag_name + " #sharesies #influencer";

                // Only the install source "FromOtherMediaSource" goes through the Facebook dialog
                // first. Any other value uploads straight away with shareImage. On the Facebook
                // path, if the dialog cannot show or the link is empty or "null", the click does
                // nothing.
                if (AppSharedPreferences.getAppInstallationSourceType(MediaSourceUserActivity.this).equalsIgnoreCase("FromOtherMediaSource")) {
                    ShareHashtag shareHashTag = new ShareHashtag.Builder()
                            .setHashtag(influencer.hashtag_name)
                            .build();

                    // The image URL sent with the link is the remote URL that was picked, not the
                    // local PNG in imageFile.
                    if (ShareDialog.canShow(ShareLinkContent.class) && !influencer.influencer_link.toString().equalsIgnoreCase("") && !influencer.influencer_link.toString().equalsIgnoreCase("null")) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setShareHashtag(shareHashTag)
                                .setContentDescription(shareText)
                                .setContentUrl(Uri.parse(influencer.influencer_link))
                                .setImageUrl(Uri.parse(selectedIceCreamImagePath))
                                .build();
                        // FEED mode opens the feed-style share dialog. Its outcome arrives in the
                        // callback registered below, which uploads in every case.
                        shareDialog.show(linkContent, ShareDialog.Mode.FEED);
                    }
                } else {
                    shareImage();
                }
            }
        });

        // Success, cancel and error all call shareImage and then disable the share button, so the
        // upload happens whatever the user did in the dialog. Only success sets isSharedInFb,
        // which decides fb_post_id.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

                Log.d(TAG, "shareDialog Shared in Fb successfully");

                // Records the successful share as a tracking event with fixed values of 9 and 100.
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_success", 9);
                eventValue.put("af_score", 100);
                AppsFlyerLib.getInstance().trackEvent(MediaSourceUserActivity.this, "Photo Shared to FaceBook", eventValue);
                // This has to be set before shareImage runs, because shareImage reads it
                // synchronously when it builds the request.
                isSharedInFb = true;
                // Share image here
                shareImage();
                layoutShare.setClickable(false);
                layoutShare.setEnabled(false);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "shareDialog onCancel");
                isSharedInFb = false;
                // Share image here
                shareImage();
                layoutShare.setClickable(false);
                layoutShare.setEnabled(false);
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "shareDialog error: " + error);

                isSharedInFb = false;
                // Share image here
                shareImage();
                layoutShare.setClickable(false);
                layoutShare.setEnabled(false);
            }
        });
    }

    /**
     * Records the picked URL, hides the "add image" prompts, shows the picture in the header and
     * starts downloading it to disk. The same URL is later used as the share dialog's image URL
     * and in showIcecreamPopup.
     */
    public void setSelectedImage(String selectedImagePath) {
        Log.d(TAG, "selectedImagePath: " + selectedImagePath);
        prgBarIceCream.setVisibility(View.VISIBLE);
        selectedIceCreamImagePath = selectedImagePath;
        imgAddSymbol.setVisibility(View.GONE);
        txtAddImage.setVisibility(View.GONE);
        txtFromTheOptionsBelow.setVisibility(View.GONE);
        aQuery.id(imgIceCream).progress(prgBarIceCream).image(selectedImagePath, true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);
        // The download runs in the background and sets imageFile only in onPostExecute. Until then
        // there is no file, so share asks for the image instead of sending the previous one.
        imageFile = null;
        // The task receives the stored path, which is the same string as selectedImagePath.
        new DownloadImage().execute(selectedIceCreamImagePath);
    }

    /**
     * Makes sure a device id is stored, builds the multipart request around imageFile, and posts
     * it. On success, three flags in the answer choose which popups to show or whether to go
     * straight to the tutorial screen.
     */
    private void shareImage() {

        // A stored id that is null, empty or the text "null" is replaced by getDeviceId_2's value
        // and saved. Later calls here and in callAddToWalletTask then read the same id.
        if (AppSharedPreferences.getDeviceId(MediaSourceUserActivity.this) == null
                || AppSharedPreferences.getDeviceId(MediaSourceUserActivity.this).equalsIgnoreCase("")
                || AppSharedPreferences.getDeviceId(MediaSourceUserActivity.this).equalsIgnoreCase("null")) {
            AppSharedPreferences.setDeviceId(MediaSourceUserActivity.this, getDeviceId_2());
        }

        PrintLog.debug(TAG, "shareImage ~~~~~~~~~~~~ AppSharedPreferences.getDeviceId(MediaSourceUserActivity.this): " + AppSharedPreferences.getDeviceId(MediaSourceUserActivity.this));

        final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        final RequestParams requestParams = new RequestParams();
        requestParams.put("access_token", AppSharedPreferences.getAccessToken(MediaSourceUserActivity.this));
        // category_id, image_title, user_comment_text, type and from_influencer are sent as fixed
        // values. Only the token, fb_post_id, hashtag, device id and image vary.
        requestParams.put("category_id", "3");
        requestParams.put("image_title", "");

        // A successful Facebook share sends the stored Facebook id. Cancel, error and the direct
        // path send an empty string.
        if (isSharedInFb)
            requestParams.put("fb_post_id", "" + AppSharedPreferences.getFacebookId(MediaSourceUserActivity.this));
        else
            requestParams.put("fb_post_id", "");

        requestParams.put("user_comment_text", "");
        requestParams.put("platform", "android");
        requestParams.put("custom_hashtag", influencer.hashtag_name);
        requestParams.put("device_id", AppSharedPreferences.getDeviceId(MediaSourceUserActivity.this));
        requestParams.put("type", "0");
        requestParams.put("from_influencer", "1");

        // If attaching the file fails (no file, or a missing one), no post goes out without it.
        try {
            requestParams.put("image", imageFile);
        } catch (Exception e) {
            Log.d(TAG, "shareImage  Exception: " + e.toString());
            AlertDialogSelector.OpenSingleAlertBackCancelableSelector(MediaSourceUserActivity.this, getString(R.string.app_name), "Select the image", "Ok", false, null);
            return;
        }

        LogUtils.WHAT_IS_IN_BACKGROUND(requestParams.toString());
        // The handler's onStart shows the loading indicator and onFinish stops it, so the
        // indicator covers the whole request, whether it succeeds or fails.
        asyncHttpClient.post(AppConstants.INFRQNCY_ADD_IMAGE_POST, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (!isFinishing()) {
                    uiProgressLoading.showProgressLoading(getString(R.string.loading));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing())
                    uiProgressLoading.stop();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    // The body is decoded as UTF-8 and mapped by Gson into CommonParser. A
                    // response body that Gson cannot map would throw an exception that this catch,
                    // which only handles the encoding error, does not cover.
                    String str = new String(responseBody, "UTF-8");
                    LogUtils.WHAT_IS_IN_BACKGROUND("shareImage response:" + str);
                    PrintLog.debug(TAG, "shareImage response ~~~~~~~~~ " + str.toString());
                    Gson gson = new Gson();
                    CommonParser commonParser = gson.fromJson(str, CommonParser.class);
                    // A status_code of "1" means the post was accepted. Any other code falls
                    // through to the 1003 check and then to a plain message alert.
                    if (commonParser != null && commonParser.getStatus_code() != null && commonParser.getStatus_code().equalsIgnoreCase("1")) {

                        // is_show_popup, is_show_hashtag_popup and advertiser_is_show_popup are
                        // each compared with "1" or "0". When is_show_popup is "1",
                        // showAmazonHashTagAdvertiserDialog receives the other two flags and
                        // chains on from them when closed. For example, "1","0","1" shows that
                        // dialog and then showIcecreamPopup.
                        if (commonParser.getIs_show_popup().equals("1") && commonParser.getIs_show_hashtag_popup().equals("1") && commonParser.getAdvertiser_is_show_popup().equals("1"))
                            showAmazonHashTagAdvertiserDialog(commonParser, true, true);
                        else if (commonParser.getIs_show_popup().equals("1") && commonParser.getIs_show_hashtag_popup().equals("1") && commonParser.getAdvertiser_is_show_popup().equals("0"))
                            showAmazonHashTagAdvertiserDialog(commonParser, true, false);
                        else if (commonParser.getIs_show_popup().equals("1") && commonParser.getIs_show_hashtag_popup().equals("0") && commonParser.getAdvertiser_is_show_popup().equals("1"))
                            showAmazonHashTagAdvertiserDialog(commonParser, false, true);
                        else if (commonParser.getIs_show_popup().equals("1") && commonParser.getIs_show_hashtag_popup().equals("0") && commonParser.getAdvertiser_is_show_popup().equals("0"))
                            showAmazonHashTagAdvertiserDialog(commonParser, false, false);
                        else if (commonParser.getIs_show_popup().equals("0") && commonParser.getIs_show_hashtag_popup().equals("1") && commonParser.getAdvertiser_is_show_popup().equals("1")) {
                            PrintLog.debug("ss", "hash tag baneer url~~~~~~~~~~~" + commonParser.getHashtag_banner());
                            showHashTagDialog(commonParser, true);
                        } else if (commonParser.getIs_show_popup().equals("0") && commonParser.getIs_show_hashtag_popup().equals("1") && commonParser.getAdvertiser_is_show_popup().equals("0")) {
                            PrintLog.debug("ss", "hash tag baneer url~~~~~~~~~~~" + commonParser.getHashtag_banner());
                            showHashTagDialog(commonParser, false);
                        } else if (commonParser.getIs_show_popup().equals("0") && commonParser.getIs_show_hashtag_popup().equals("0") && commonParser.getAdvertiser_is_show_popup().equals("1")) {
                            PrintLog.debug("ss", "hash tag baneer url~~~~~~~~~~~" + commonParser.getHashtag_banner());
                            showIcecreamPopup(commonParser);
                        } else {
                            // Every end of the post-upload flow opens TutorialViewPagerActivity
                            // with the static content and isSignedUp set to true, then finishes
                            // this screen so back navigation does not return here.
                            Intent signUpPageTwoIntent = new Intent(MediaSourceUserActivity.this, TutorialViewPagerActivity.class);
                            signUpPageTwoIntent.putExtra("STATIC_CONTENT", staticContentParser);
                            signUpPageTwoIntent.putExtra("isSignedUp", true);
                            startActivity(signUpPageTwoIntent);
                            finish();
                        }

                    } else if (commonParser != null && "1003".equalsIgnoreCase(commonParser.getError_code())) {
                        showLogoutAlert();
                    } else
                        // An empty answer gives no parser, and so no message of its own.
                        AlertDialogSelector.OpenSingleAlertSelector(MediaSourceUserActivity.this, getString(R.string.app_name), commonParser != null ? commonParser.getMessage() : getString(R.string.server_problem), getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
                            @Override
                            public void onOptionSelected() {
                            }
                        });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // A network failure is only logged. onFinish still stops the loading indicator, but
            // the user sees no message, and on the Facebook path the share button is already
            // disabled.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "Image Post Failure Message :" + error);
            }
        });
    }

    /**
     * It shows Dialog whenever image is posted Successfully
     *
     * @param commonParser
     */
    private void showAmazonHashTagAdvertiserDialog(final CommonParser commonParser, final boolean isShowHashTagePopup, final boolean isShowAdvertiserPopup) {

        // The two flags say which popups still follow this one. They are used only when the close
        // icon is tapped.
        final Dialog dialog = new Dialog(MediaSourceUserActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets only the layout's own shape show, without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.amazon_popup);
        // Since the dialog is not cancelable, the close icon is the only way out, so the chain of
        // popups or the move to the tutorial always runs.
        dialog.setCancelable(false);
        dialog.show();

        final TextViewFonted txtCost = (TextViewFonted) dialog.findViewById(R.id.txtcost);
        final TextViewFonted txtAmazonCode = (TextViewFonted) dialog.findViewById(R.id.txt_amazon_code);
        ImageView closeIcon = (ImageView) dialog.findViewById(R.id.closeIcon);
        // The stored code is shown when it is present and not empty. Otherwise the placeholder
        // "XXX-XXX" is shown.
        if (AppSharedPreferences.getAmazonCode(MediaSourceUserActivity.this) != null && !AppSharedPreferences.getAmazonCode(MediaSourceUserActivity.this).equals(""))
            txtAmazonCode.setText(AppSharedPreferences.getAmazonCode(MediaSourceUserActivity.this));
        else
            txtAmazonCode.setText("XXX-XXX");

        // The amount is wrapped as whole dollars; for example, a stored "5" shows "$5.00". When
        // there is no amount, txtCost keeps whatever its layout sets.
        if (AppSharedPreferences.getAmazonCodeAmount(MediaSourceUserActivity.this) != null && !AppSharedPreferences.getAmazonCodeAmount(MediaSourceUserActivity.this).equals(""))
            txtCost.setText("$" + AppSharedPreferences.getAmazonCodeAmount(MediaSourceUserActivity.this) + ".00");


        // Closing hands over in priority order: the hashtag dialog (which receives the advertiser
        // flag), then the icecream popup, then the tutorial. For example, (true, true) leads to
        // hashtag dialog, then icecream popup, then the wallet question.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isShowHashTagePopup)
                    showHashTagDialog(commonParser, isShowAdvertiserPopup);
                else if (isShowAdvertiserPopup)
                    showIcecreamPopup(commonParser);
                else {
                    Intent signUpPageTwoIntent = new Intent(MediaSourceUserActivity.this, TutorialViewPagerActivity.class);
                    signUpPageTwoIntent.putExtra("STATIC_CONTENT", staticContentParser);
                    signUpPageTwoIntent.putExtra("isSignedUp", true);
                    startActivity(signUpPageTwoIntent);
                    finish();
                }
            }
        });
        // To set copy long code to clipboard on Long Pressed.
        txtCost.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Versions before Honeycomb only have the text-based ClipboardManager. Later
                // versions put the text in a plain-text ClipData.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) MediaSourceUserActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(txtCost.getText());

                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) MediaSourceUserActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData
                            .newPlainText("Copied Text", txtCost.getText());
                    clipboard.setPrimaryClip(clip);
                }

                Toast.makeText(MediaSourceUserActivity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                // Returning false leaves the long click unconsumed, so any other long-press
                // handling on the view still runs.
                return false;
            }
        });

    }

    /**
     * It shows Dialog whenever image is posted Successfully
     *
     * @param commonParser
     */
    private void showHashTagDialog(final CommonParser commonParser, final boolean isShowAdvertiserPopoup) {

        // This dialog is not cancelable, like the previous one, so only the close icon leaves it,
        // and that tap either opens the icecream popup or goes to the tutorial.
        final Dialog dialog = new Dialog(MediaSourceUserActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.hashtag_popup);
        dialog.setCancelable(false);
        dialog.show();

        ImageView imgHashTagLogo = (ImageView) dialog.findViewById(R.id.img_hash_tag_logo);
        ImageView closeIcon = (ImageView) dialog.findViewById(R.id.closeIcon);
        final TextView txtShippingCode = (TextView) dialog.findViewById(R.id.txt_shipping_code);
        ProgressBar mProgressBar = (ProgressBar) dialog.findViewById(R.id.progressbar);

        // The influencer code is shown as "Code: " plus its value unless it is empty or the text
        // "null". In those two cases the line is hidden.
        if (!commonParser.getInfluencer_code().equalsIgnoreCase("") && !commonParser.getInfluencer_code().equalsIgnoreCase("null")) {
            txtShippingCode.setVisibility(View.VISIBLE);
            txtShippingCode.setText("Code: " + commonParser.getInfluencer_code());
        } else {
            txtShippingCode.setVisibility(View.GONE);
        }

        // To set copy long code to clipboard on Long Pressed.
        txtShippingCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) MediaSourceUserActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(txtShippingCode.getText());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) MediaSourceUserActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData
                            .newPlainText("Copied Text", txtShippingCode.getText());
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(MediaSourceUserActivity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();

                return false;
            }
        });


        // Without a banner URL, both the image and its progress bar are hidden, so no spinner is
        // left running.
        if (commonParser.getHashtag_banner() != null && !commonParser.getHashtag_banner().equals("")) {
            PrintLog.debug("ss", "load banner url~~~~~~~~~~~" + commonParser.getHashtag_banner());
            imgHashTagLogo.setVisibility(View.VISIBLE);
            aQuery.id(imgHashTagLogo).progress(mProgressBar)
                    .image(commonParser.getHashtag_banner(), true, true, 0, 0,
                            null, AQuery.FADE_IN_NETWORK, 0);
        } else {
            imgHashTagLogo.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isShowAdvertiserPopoup)
                    showIcecreamPopup(commonParser);
                else {
                    Intent signUpPageTwoIntent = new Intent(MediaSourceUserActivity.this, TutorialViewPagerActivity.class);
                    signUpPageTwoIntent.putExtra("STATIC_CONTENT", staticContentParser);
                    signUpPageTwoIntent.putExtra("isSignedUp", true);
                    startActivity(signUpPageTwoIntent);
                    finish();
                }
            }
        });

    }

    /**
     * It shows the selected image and offers to add the reward to the wallet.
     *
     * @param parser
     */
    private void showIcecreamPopup(final CommonParser parser) {
        // The popup is kept in the dialog field, and the wallet question's answers dismiss that
        // field. The picked image is shown again from selectedIceCreamImagePath through a new
        // AQuery instance.
        dialog = new Dialog(MediaSourceUserActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.icecream_popup);
        dialog.setCancelable(false);
        dialog.show();

        final ImageView imgSeclectedIceCream = (ImageView) dialog.findViewById(R.id.img_seclected_ice_cream);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.closeIcon);
        ProgressBar pgrBarSelectedIceCream = (ProgressBar) dialog.findViewById(R.id.pgr_bar_selected_ice_cream);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Answering yes asks the server to add the reward named by advertiser_reward_id to
                // the wallet. Answering no goes to the tutorial screen.
                AlertDialogSelector.OpenDoubleAlertSelector(MediaSourceUserActivity.this, "", MediaSourceUserActivity.this.getResources().getString(R.string.do_you_want_to_add_this_to_wallet), "Yes", "No", true, new AlertDialogSelector.OnDoubleSelectorListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        callAddToWalletTask(parser.getAdvertiser_reward_id());
                    }

                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                        Intent signUpPageTwoIntent = new Intent(MediaSourceUserActivity.this, TutorialViewPagerActivity.class);
                        signUpPageTwoIntent.putExtra("STATIC_CONTENT", staticContentParser);
                        signUpPageTwoIntent.putExtra("isSignedUp", true);
                        startActivity(signUpPageTwoIntent);
                        finish();
                    }
                });
            }
        });

        AQuery aQueryUserImage = new AQuery(MediaSourceUserActivity.this);
        aQueryUserImage.id(imgSeclectedIceCream).progress(pgrBarSelectedIceCream)
                .image(selectedIceCreamImagePath, true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);
    }

    /**
     * It is showing Advertiser Dialog here whenever image is posted Successfully
     *
     * @param commonParser
     */
    private void showAdvertiserDialog1(final CommonParser commonParser) {

        // Shows the advertiser's logo, code name and code. Both the add-to-wallet text and the
        // close icon ask the same wallet question.
        final Dialog dialog = new Dialog(MediaSourceUserActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.advertiser_popup);
        dialog.setCancelable(false);
        dialog.show();

        ImageView closeIcon = (ImageView) dialog.findViewById(R.id.closeIcon);
        ImageView imgAdvertiserLogo = (ImageView) dialog.findViewById(R.id.img_advertiser_logo);
        ProgressBar mProgressBar = (ProgressBar) dialog.findViewById(R.id.progressbar);
        AutofitTextView txtSaveForShipping = (AutofitTextView) dialog.findViewById(R.id.txt_save_for_shipping);
        final TextView txtShippingCode = (TextView) dialog.findViewById(R.id.txt_shipping_code);
        TextView txtAddToWallet = (TextView) dialog.findViewById(R.id.txt_add_to_wallet);

        // Without an advertiser image, both the logo and its progress bar are hidden.
        if (commonParser.getAdvertiser_image() != null && !commonParser.getAdvertiser_image().equals("")) {
            PrintLog.debug(TAG, "showAdvertiserDialog url~~~~~~~~~~~" + commonParser.getAdvertiser_image());
            imgAdvertiserLogo.setVisibility(View.VISIBLE);
            aQuery.id(imgAdvertiserLogo).progress(mProgressBar)
                    .image(commonParser.getAdvertiser_image(), true, true, 0, 0,
                            null, AQuery.FADE_IN_NETWORK, 0);
        } else {
            imgAdvertiserLogo.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }

        // The code name and code are each shown only when they are not null, not empty and not the
        // text "null". Otherwise their views are hidden.
        if (commonParser.getAdvertiser_code_name() != null && !commonParser.getAdvertiser_code_name().toString().equalsIgnoreCase("") &&
                !commonParser.getAdvertiser_code_name().toString().equalsIgnoreCase("null")) {
            txtSaveForShipping.setVisibility(View.VISIBLE);
            txtSaveForShipping.setText("" + commonParser.getAdvertiser_code_name());
        } else {
            txtSaveForShipping.setVisibility(View.GONE);
        }

        if (commonParser.getAdvertiser_code() != null && !commonParser.getAdvertiser_code().toString().equalsIgnoreCase("") &&
                !commonParser.getAdvertiser_code().toString().equalsIgnoreCase("null")) {
            txtShippingCode.setVisibility(View.VISIBLE);
            txtShippingCode.setText("Code: " + commonParser.getAdvertiser_code());
        } else {
            txtShippingCode.setVisibility(View.GONE);
        }

        // To set copy long code to clipboard on Long Pressed.
        txtShippingCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) MediaSourceUserActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(txtShippingCode.getText());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) MediaSourceUserActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData
                            .newPlainText("Copied Text", txtShippingCode.getText());
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(MediaSourceUserActivity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();

                return false;
            }
        });


        // A single listener serves both the add-to-wallet text and the close icon, so both ask the
        // same question and lead to the same outcomes.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialogSelector.OpenDoubleAlertSelector(MediaSourceUserActivity.this, "", MediaSourceUserActivity.this.getResources().getString(R.string.do_you_want_to_add_this_to_wallet), "Yes", "No", true, new AlertDialogSelector.OnDoubleSelectorListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        callAddToWalletTask(commonParser.getAdvertiser_reward_id());
                    }

                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                        // Declining sends the local broadcast "close_all_for_reposts", sets
                        // RESULT_OK, sets the static TabsFragmentList.isKiipCall flag and finishes
                        // this screen, without opening the tutorial.
                        Intent newIntent = new Intent("close_all_for_reposts");
                        LocalBroadcastManager.getInstance(MediaSourceUserActivity.this).sendBroadcast(newIntent);
                        MediaSourceUserActivity.this.setResult(RESULT_OK);
                        TabsFragmentList tabsFragmentList = new TabsFragmentList();
                        tabsFragmentList.shouldShowKiip = true;
                        TabsFragmentList.isKiipCall = true;
                        MediaSourceUserActivity.this.finish();
                    }
                });
            }
        };

        txtAddToWallet.setOnClickListener(onClickListener);

        closeIcon.setOnClickListener(onClickListener);
    }

    /**
     * Calling Add To Wallet Task here, when user clicks on AddToWallet
     *
     * @param advertiserId
     */
    private void callAddToWalletTask(String advertiserId) {
        PrintLog.debug(TAG, "callAddToWalletTask ~~~~~~~~~~~~ AppSharedPreferences.getDeviceId(MediaSourceUserActivity.this): " + AppSharedPreferences.getDeviceId(MediaSourceUserActivity.this));
        if (AppSharedPreferences.getDeviceId(MediaSourceUserActivity.this) == null
                || AppSharedPreferences.getDeviceId(MediaSourceUserActivity.this).equalsIgnoreCase("")
                || AppSharedPreferences.getDeviceId(MediaSourceUserActivity.this).equalsIgnoreCase("null")) {
            AppSharedPreferences.setDeviceId(MediaSourceUserActivity.this, getDeviceId_2());
        }
        PrintLog.debug(TAG, "callAddToWalletTask ~~~~~~~~~~~~ AppSharedPreferences.getDeviceId(MediaSourceUserActivity.this): " + AppSharedPreferences.getDeviceId(MediaSourceUserActivity.this));

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("access_token", AppSharedPreferences.getAccessToken(MediaSourceUserActivity.this));
        requestParams.put("device_id", "" + AppSharedPreferences.getDeviceId(MediaSourceUserActivity.this));
        LogUtils.WHAT_IS_IN_BACKGROUND(requestParams.toString());

        // The reward id is inserted into the URL template with String.format, so it becomes part
        // of the path rather than a request parameter.
        asyncHttpClient.post(String.format(AppConstants.INFRQNCY_ADD_TO_WALLET, advertiserId), requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (MediaSourceUserActivity.this != null && !MediaSourceUserActivity.this.isFinishing()) {
                    uiProgressLoading.showProgressLoading(MediaSourceUserActivity.this.getResources().getString(R.string.loading));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                if (MediaSourceUserActivity.this != null && !MediaSourceUserActivity.this.isFinishing()) {
                    uiProgressLoading.stop();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    String str = new String(responseBody, "UTF-8");
                    Log.d(TAG, "callAddToWalletTask success response~~~~~~~~~~~~" + str.toString());
                    // optString returns "" for a missing key, so code and message are never null.
                    // A body without status_code goes to the else branch.
                    JSONObject jsonResponse = new JSONObject(str);
                    String code = jsonResponse.optString("status_code");
                    String message = jsonResponse.optString("message");
                    // On success the trimmed server message is shown, and only pressing OK moves
                    // on to the tutorial screen.
                    if (code != null && code.equalsIgnoreCase("1")) {
                        Log.d(TAG, "callAddToWalletTask IF SUCCESS");
                        AlertDialogSelector.OpenSingleAlertBackCancelableSelector(MediaSourceUserActivity.this, getString(R.string.app_name), message.trim(), getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
                            @Override
                            public void onOptionSelected() {
                                Intent signUpPageTwoIntent = new Intent(MediaSourceUserActivity.this, TutorialViewPagerActivity.class);
                                signUpPageTwoIntent.putExtra("STATIC_CONTENT", staticContentParser);
                                signUpPageTwoIntent.putExtra("isSignedUp", true);
                                startActivity(signUpPageTwoIntent);
                                finish();
                            }
                        });
                    } else {
                        Log.d(TAG, "callAddToWalletTask ELSE SUCCESS");

                        // Error code "1003" opens the logout alert. Any other error shows the
                        // server's message and leaves the user on this screen.
                        if (jsonResponse.optString("error_code").equalsIgnoreCase("1003"))
                            showLogoutAlert();
                        else
                            AlertDialogSelector.OpenSingleAlertSelector(MediaSourceUserActivity.this, getString(R.string.app_name), message.trim(), getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
                                @Override
                                public void onOptionSelected() {
                                }
                            });
                    }
                } catch (Exception e) {
                    Log.d(TAG, "callAddToWalletTask onSuccess Exception ~~~~~~~~~~~~" + e.toString());
                    if (MediaSourceUserActivity.this != null && !MediaSourceUserActivity.this.isFinishing()) {
                        uiProgressLoading.stop();
                    }
                    AlertDialogSelector.OpenSingleAlertSelector(MediaSourceUserActivity.this, MediaSourceUserActivity.this.getResources().getString(R.string.app_name), MediaSourceUserActivity.this.getResources().getString(R.string.server_problem),
                            MediaSourceUserActivity.this.getResources().getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
                                @Override
                                public void onOptionSelected() {

                                }
                            });
                }
            }

            // A network failure stops the loading indicator and shows the server-problem alert.
            // onFinish then stops the indicator a second time.
            @Override
            public void onFailure(int errorCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d(TAG, "callAddToWalletTask failure errorCode ~~~~~~~~~~~~" + errorCode);
                if (MediaSourceUserActivity.this != null && !MediaSourceUserActivity.this.isFinishing()) {
                    uiProgressLoading.stop();
                }
                AlertDialogSelector.OpenSingleAlertSelector(MediaSourceUserActivity.this, MediaSourceUserActivity.this.getResources().getString(R.string.app_name), MediaSourceUserActivity.this.getResources().getString(R.string.server_problem),
                        MediaSourceUserActivity.this.getResources().getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
                            @Override
                            public void onOptionSelected() {

                            }
                        });
            }
        });
    }

    /**
     * Reads the telephony device id, the SIM serial and ANDROID_ID; the telephony calls need the
     * phone-state permission. Prefixing each with "" turns a null into the text "null", so
     * hashCode never meets a null.
     */
    private String getDeviceId_2() {
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The UUID's high 64 bits come from ANDROID_ID's hash, and its low 64 bits combine the
        // device id's hash shifted into the upper half with the serial's hash. The same three
        // inputs therefore always give the same UUID string.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }


    /**
     * Acts only when there is a current Facebook token. With publish permission it just logs;
     * without it, it stops the loading indicator and logs.
     */
    private void performPublish() {
        Log.d(TAG, "performPublish");
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            if (hasPublishPermission()) {
                Log.d(TAG, "performPublish  IF");
            } else {
                if (!isFinishing())
                    uiProgressLoading.stop();
                Log.d(TAG, "performPublish  ELSE");
            }
        }
    }

    /**
     * True only when a current token exists and its granted permissions contain "publish_actions".
     */
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null &&
                accessToken.getPermissions().contains("publish_actions");
    }

    /**
     * Download Share Image Here and returns Selected Image Bitmap
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... URL) {

            // Only the first argument is used; setSelectedImage always passes exactly one URL.
            String imageURL = URL[0];
            try {
                // Download Image from URL
                InputStream input = new java.net.URL(imageURL).openStream();
                // Decode Bitmap
                bitmapSelectedImage = BitmapFactory.decodeStream(input);
                PrintLog.debug(TAG, "Download Image Byte Count:" + bitmapSelectedImage.getByteCount());
            } catch (Exception e) {
                Log.d(TAG, "DownloadImage  Exception: " + e.toString());
                // A failed download has no picture (not the one of an earlier download).
                return null;
            }
            return bitmapSelectedImage;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            try {
                // Create Image File from Bitmap
                String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/share_image";

                File dir = new File(file_path);
                if (!dir.exists())
                    dir.mkdirs();

                // Every selection overwrites the same ShareImage.png. imageFile is assigned before
                // the stream opens; a null result (a failed download) is reset below, so the empty
                // file is never uploaded.
                imageFile = new File(dir, "ShareImage.png");
                FileOutputStream fOut = new FileOutputStream(imageFile);
                // PNG is lossless, so Android ignores the quality value 85 for this format.
                result.compress(Bitmap.CompressFormat.PNG, 85, fOut);
                fOut.flush();
                fOut.close();

                PrintLog.debug(TAG, "Download Image Success");

            } catch (Exception e) {
                Log.d(TAG, "DownloadImage  onPostExecute Exception: " + e.toString());
                imageFile = null;
            }
        }
    }

}
