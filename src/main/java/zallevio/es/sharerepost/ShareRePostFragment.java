/*
 * Shows a preview of the post being reposted and sends the repost when Share is tapped.
 * onCreateView reads the post from the host activity's intent, fills the title, the author's name
 * and the picture, and wires the button. callRePost builds the request from the two text fields
 * and picks the endpoint from the post type. The answer goes to RewardPopups.shareAnswer, which
 * shows the message, runs the pop-ups and closes the screens.
 */
package zallevio.es.sharerepost;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;

import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.Capitalize;
import zallevio.es.base.utils.PlatformRequestParams;
import zallevio.es.community.CommunityDataParser;
import zallevio.es.constants.AppConstants;
import zallevio.es.sharedpreferences.AppSharedPreferences;

/**
 * Repost of a post (the host's "post_details" extra, the post detail's CommunityDataParser.Data)
 * with the user's own comment and, if given, hashtag (else the post's). Share posts it to
 * INFRQNCY_REPOST (video/lyrics posts, post_type "0") or INFRQNCY_REPOST_IMAGE (image posts,
 * "1"); then come the server's message, the reward pop-ups of ShareRePostParser and the closing
 * of the post screens.
 */
public class ShareRePostFragment extends BaseFragment {

	private View rootView;
	private ImageView imgRePost;
	private ProgressBar prgRePost;
	private TextViewFonted txtRePostTitle, txtRePostName, btnShare;
	private EditText edtComment, edtHashtag;
	/**
	 * Null when the host's intent has no post; then no preview is filled and Share sends nothing.
	 */
	private CommunityDataParser.Data postDetails;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_share_repost, null);
		imgRePost = (ImageView) rootView.findViewById(R.id.imgRePost);
		prgRePost = (ProgressBar) rootView.findViewById(R.id.prgRePost);
		txtRePostTitle = (TextViewFonted) rootView.findViewById(R.id.txtRePostTitle);
		txtRePostName = (TextViewFonted) rootView.findViewById(R.id.txtRePostName);
		edtComment = (EditText) rootView.findViewById(R.id.edtRePostComment);
		edtHashtag = (EditText) rootView.findViewById(R.id.edtRePostHashtag);
		btnShare = (TextViewFonted) rootView.findViewById(R.id.btnRePostShare);

		postDetails = (CommunityDataParser.Data) getActivity().getIntent().getSerializableExtra(AppConstants.POST_DETAILS);
		if (postDetails != null) {
			// Post type "1" marks an image post; any other value is treated as a video or lyrics
			// post.
			boolean isImage = "1".equals(postDetails.getPost_type());
			txtRePostTitle.setText(isImage ? postDetails.getImage_post_title() : postDetails.getSong_youtube_title());
			txtRePostName.setText(Capitalize.capitalize(postDetails.getFirst_name()) + " "
					+ Capitalize.capitalize(postDetails.getLast_name()));
			// Image posts use the image path; other posts use the video thumbnail, or the image
			// path when that is null or empty.
			String image = isImage || postDetails.getVideo_image_path() == null || postDetails.getVideo_image_path().length() == 0
					? postDetails.getImage_post_path() : postDetails.getVideo_image_path();
			new AQuery(rootView).id(imgRePost).progress(prgRePost).image(image, true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);
		}

		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				// Without a post, or when offline, the tap only hides the keyboard.
				if (postDetails != null && ConnectionDetector.isAppConnectedToInternet(getActivity())) {
					callRePost();
				}
			}
		});
		return rootView;
	}

	private void callRePost() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		PlatformRequestParams requestParams = new PlatformRequestParams(getActivity());
		requestParams.put("post_id", postDetails.getPost_id());
		try {
			// The comment is sent as Base64 of its UTF-8 bytes with no line breaks; an empty
			// comment sends "".
			requestParams.put("user_comment_text", Base64.encodeToString(
					edtComment.getText().toString().trim().getBytes("UTF-8"), Base64.NO_WRAP));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String hashtag = edtHashtag.getText().toString().trim();
		// Category "3" and the custom hashtag are sent only when a hashtag was typed; with none,
		// neither is sent.
		if (hashtag.length() > 0) {
			requestParams.put("category_id", "3");
			// A missing "#" is added, so "music" is sent as "#music" and "#music" is left as it
			// is.
			requestParams.put("custom_hashtag", hashtag.startsWith("#") ? hashtag : "#" + hashtag);
		}
		requestParams.put("fb_post_id", "");
		requestParams.put("device_id", "" + AppSharedPreferences.getDeviceId(getActivity()));

		// The same post-type test as the preview picks the endpoint.
		String url = "1".equals(postDetails.getPost_type()) ? AppConstants.INFRQNCY_REPOST_IMAGE : AppConstants.INFRQNCY_REPOST;
		// The handler is built from this fragment, whose activity it checks and closes when the
		// pop-ups end.
		asyncHttpClient.post(url, requestParams, RewardPopups.shareAnswer(this));
	}

	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The comment field's window token hides the keyboard whichever field has focus.
		inputManager.hideSoftInputFromWindow(edtComment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
