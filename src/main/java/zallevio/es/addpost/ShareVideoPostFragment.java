/*
 * Shows a preview of each part the composer picked, lets the user edit the lyrics, and posts the
 * whole selection when Share is tapped. onCreateView binds the views, fills them from a
 * ShareVideoPostData read from the host's intent, then wires the buttons. That object is the state
 * that setFullLyrics updates and callAddPost reads. Full lyrics arrive by two paths, the
 * INFRQNCY_GET_LYRICS_CONTENT reply or the ShareAddLyricsActivity result, and both end in
 * setFullLyrics. A post therefore carries song_full_lyrics only once the data came with them or
 * one of these paths has run.
 */
package zallevio.es.addpost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.PAsyncHttpResponseHandler;
import zallevio.es.base.utils.PlatformRequestParams;
import zallevio.es.constants.AppConstants;
import zallevio.es.share.ShareAddLyricsActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.sharerepost.RewardPopups;

/**
 * The video/lyrics post: what the composer picked (the "share_video_post_data" extra of the host),
 * the song's full lyrics (read with INFRQNCY_GET_LYRICS_CONTENT, edited in ShareAddLyricsActivity),
 * a comment and a hashtag. Share posts it to INFRQNCY_ADD_POST; then come the server's message,
 * the reward pop-ups and the closing of the post screens.
 */
public class ShareVideoPostFragment extends BaseFragment {

	private View rootView;
	private LinearLayout lnrVideo, lnrLyrics, lnrImage;
	private ImageView imgVideo, imgImage;
	private ProgressBar prgVideo, prgImage;
	private TextViewFonted txtVideoTitle, txtLyricsTitle, txtLyrics, btnEditLyrics, txtImageTitle, btnShare;
	private EditText edtComment, edtHashtag;
	/**
	 * Never null after setupDefaults, which puts a fresh object in its place when the intent has
	 * none.
	 */
	private ShareVideoPostData shareVideoPostData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_share_video_post, null);
		// The order matters: setupDefaults needs the views found by init, and it may start the
		// lyrics request at once.
		init();
		setupDefaults();
		setupEvents();
		return rootView;
	}

	private void init() {
		lnrVideo = (LinearLayout) rootView.findViewById(R.id.lnr_post_video);
		lnrLyrics = (LinearLayout) rootView.findViewById(R.id.lnr_post_lyrics);
		lnrImage = (LinearLayout) rootView.findViewById(R.id.lnr_post_image);
		imgVideo = (ImageView) rootView.findViewById(R.id.imgPostVideo);
		imgImage = (ImageView) rootView.findViewById(R.id.imgPostImage);
		prgVideo = (ProgressBar) rootView.findViewById(R.id.prgPostVideo);
		prgImage = (ProgressBar) rootView.findViewById(R.id.prgPostImage);
		txtVideoTitle = (TextViewFonted) rootView.findViewById(R.id.txtPostVideoTitle);
		txtLyricsTitle = (TextViewFonted) rootView.findViewById(R.id.txtPostLyricsTitle);
		txtLyrics = (TextViewFonted) rootView.findViewById(R.id.txtPostLyrics);
		btnEditLyrics = (TextViewFonted) rootView.findViewById(R.id.btnEditLyrics);
		txtImageTitle = (TextViewFonted) rootView.findViewById(R.id.txtPostImageTitle);
		btnShare = (TextViewFonted) rootView.findViewById(R.id.btnPostShare);
		edtComment = (EditText) rootView.findViewById(R.id.edtPostComment);
		edtHashtag = (EditText) rootView.findViewById(R.id.edtPostHashtag);
	}

	private void setupDefaults() {
		shareVideoPostData = (ShareVideoPostData) getActivity().getIntent().getSerializableExtra(AppConstants.SHARE_VIDEO_POST_DATA);
		if (shareVideoPostData == null) {
			shareVideoPostData = new ShareVideoPostData();
		}
		// One AQuery bound to the root view loads both remote thumbnails. Each load shows its
		// progress bar, caches in memory and on file, skips downsampling (target width 0) and
		// fades in only when the image is fetched from the network.
		AQuery aQuery = new AQuery(rootView);

		// A section that was not picked is set to GONE so that it takes no space.
		lnrVideo.setVisibility(shareVideoPostData.isVideoSelected() ? View.VISIBLE : View.GONE);
		if (shareVideoPostData.isVideoSelected()) {
			txtVideoTitle.setText(shareVideoPostData.getVideoTitle());
			aQuery.id(imgVideo).progress(prgVideo).image(shareVideoPostData.getVideoImage(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);
		}

		lnrLyrics.setVisibility(shareVideoPostData.isLyricsSelected() ? View.VISIBLE : View.GONE);
		if (shareVideoPostData.isLyricsSelected()) {
			txtLyricsTitle.setText(shareVideoPostData.getLyricsTitle() + " - " + shareVideoPostData.getLyricsArtist());
			// When the full text came with the data it is shown as it is; otherwise the short
			// description shows until the request replaces it.
			if (shareVideoPostData.isFullLyricsContent()) {
				txtLyrics.setText(shareVideoPostData.getFullLyricsContent());
			} else {
				txtLyrics.setText(shareVideoPostData.getLyricsDesc());
				callLyricsContent();
			}
		}

		lnrImage.setVisibility(shareVideoPostData.isImagesSelected() ? View.VISIBLE : View.GONE);
		if (shareVideoPostData.isImagesSelected()) {
			txtImageTitle.setText(shareVideoPostData.getImgTitle());
			// A local file path is decoded at once with the progress bar hidden; otherwise the
			// picture is loaded from its URL through AQuery.
			if (shareVideoPostData.getImgOriginalPath() != null) {
				prgImage.setVisibility(View.GONE);
				imgImage.setImageBitmap(android.graphics.BitmapFactory.decodeFile(shareVideoPostData.getImgOriginalPath()));
			} else {
				aQuery.id(imgImage).progress(prgImage).image(shareVideoPostData.getImg(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);
			}
		}
	}

	private void setupEvents() {
		btnEditLyrics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ShareAddLyricsActivity.class);
				// The text now on screen, full lyrics or description, is passed on so the editor
				// starts from what the user sees.
				intent.putExtra("ShareOldLyrics", txtLyrics.getText().toString());
				// the host hands the result on to this fragment
				getActivity().startActivityForResult(intent, AppConstants.REQUEST_CODE_ADD_LYRICS);
			}
		});
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				if (ConnectionDetector.isAppConnectedToInternet(getActivity())) {
					callAddPost();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit or a missing intent leaves the lyrics untouched. A result without the
		// ShareNewLyrics extra passes null, which clears the text shown.
		if (requestCode == AppConstants.REQUEST_CODE_ADD_LYRICS && resultCode == Activity.RESULT_OK && data != null) {
			setFullLyrics(data.getStringExtra("ShareNewLyrics"));
		}
	}

	/**
	 * The lyrics text to post; the composer finds it again if the same row is picked there.
	 */
	private void setFullLyrics(String lyrics) {
		shareVideoPostData.setFullLyricsContent(lyrics);
		// Setting both the text and the flag makes callAddPost send song_full_lyrics from now on.
		shareVideoPostData.setFullLyricsContent(true);
		// This static field outlives the fragment and keeps the last lyrics set here until other
		// code overwrites it.
		AppConstants.clickedPositionString = lyrics;
		txtLyrics.setText(lyrics);
	}

	private void callLyricsContent() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		PlatformRequestParams requestParams = new PlatformRequestParams(getActivity());
		requestParams.put("lyrics_url", shareVideoPostData.getLyricsUrl());
		asyncHttpClient.post(AppConstants.INFRQNCY_GET_LYRICS_CONTENT, requestParams, new PAsyncHttpResponseHandler(getActivity()) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				// The reply can arrive after the fragment has left its activity; returning then
				// keeps the views and the static field untouched.
				if (getActivity() == null) {
					return;
				}
				try {
					JSONObject jsonResponse = new JSONObject(response);
					// optString gives "" for a missing key, so a reply with neither key changes
					// nothing and the description stays.
					if (jsonResponse.optString("status_code").equalsIgnoreCase("1")) {
						setFullLyrics(jsonResponse.optString("song_full_lyrics"));
					} else if (jsonResponse.optString("error_code").equalsIgnoreCase("1003")) {
						showLogoutAlert();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void callAddPost() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		PlatformRequestParams requestParams = new PlatformRequestParams(getActivity());
		// Only the picked parts add their fields, so one post can hold any mix of video, lyrics
		// and image.
		if (shareVideoPostData.isVideoSelected()) {
			requestParams.put("video_id", shareVideoPostData.getVideoId());
			requestParams.put("song_youtube_url", shareVideoPostData.getVideoUrl());
			requestParams.put("song_youtube_title", shareVideoPostData.getVideoTitle());
			requestParams.put("song_youtube_desc", shareVideoPostData.getVideoDescription());
			requestParams.put("video_image_path", shareVideoPostData.getVideoImage());
		}
		if (shareVideoPostData.isLyricsSelected()) {
			requestParams.put("song_lyrics_url", shareVideoPostData.getLyricsUrl());
			// For example, title "Hey" and artist "Band" are sent as "Hey - Band". Without full
			// lyrics, only this line and the URL are sent.
			requestParams.put("song_lyrics_text", shareVideoPostData.getLyricsTitle() + " - " + shareVideoPostData.getLyricsArtist());
			if (shareVideoPostData.isFullLyricsContent()) {
				requestParams.put("song_full_lyrics", shareVideoPostData.getFullLyricsContent());
			}
		}
		if (shareVideoPostData.isImagesSelected()) {
			requestParams.put("image_post_title", shareVideoPostData.getImgTitle());
			// A local picture is uploaded as a file, and a remote one is sent by its URL in
			// image_post_path.
			if (shareVideoPostData.getImgOriginalPath() != null) {
				try {
					requestParams.put("image", new File(shareVideoPostData.getImgOriginalPath()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				requestParams.put("image_post_path", shareVideoPostData.getImg());
			}
		}
		putCommentAndHashtag(requestParams);
		requestParams.put("fb_post_id", "");
		// The empty-string prefix turns whatever getDeviceId returns into text, so a null id is
		// sent as "null".
		requestParams.put("device_id", "" + AppSharedPreferences.getDeviceId(getActivity()));

		// As in the photo post, the reply goes to the handler that RewardPopups.shareAnswer builds
		// for this fragment.
		asyncHttpClient.post(AppConstants.INFRQNCY_ADD_POST, requestParams, RewardPopups.shareAnswer(this));
	}

	/**
	 * The comment goes as Base64 of its UTF-8 text; a hashtag makes the post one of the custom
	 * hashtag category ("3"), none one of "#Justcametosharesies" ("1").
	 */
	private void putCommentAndHashtag(PlatformRequestParams requestParams) {
		try {
			// NO_WRAP matters for long comments, because default Base64 output breaks lines every
			// 76 characters.
			requestParams.put("user_comment_text", Base64.encodeToString(
					edtComment.getText().toString().trim().getBytes("UTF-8"), Base64.NO_WRAP));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// For example, " rock " is trimmed and sent as "#rock" with category 3, while an empty
		// field sends category 1 and an empty custom_hashtag.
		String hashtag = edtHashtag.getText().toString().trim();
		if (hashtag.length() > 0) {
			requestParams.put("category_id", "3");
			requestParams.put("custom_hashtag", hashtag.startsWith("#") ? hashtag : "#" + hashtag);
		} else {
			requestParams.put("category_id", "1");
			requestParams.put("custom_hashtag", "");
		}
	}

	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The comment field's token stands for the whole window, so the keyboard is hidden
		// whichever field has focus.
		inputManager.hideSoftInputFromWindow(edtComment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
