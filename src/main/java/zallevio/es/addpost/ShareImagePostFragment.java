/*
 * Builds the photo post form and sends it when Share is tapped and the connection check passes.
 * callAddImagePost reads the fields at tap time: the title trimmed, the comment trimmed and
 * Base64-encoded, and the hashtag, which decides the category. It also sends the device id and
 * type "0". The preview is decoded from the fragment argument, while the upload reads the host
 * activity's extra. The reply goes to the handler that RewardPopups.shareAnswer builds for this
 * fragment.
 */
package zallevio.es.addpost;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;


import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.UnsupportedEncodingException;

import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.PlatformRequestParams;
import zallevio.es.constants.AppConstants;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.sharerepost.RewardPopups;

/**
 * The photo post: the cropped picture (argument "img_path", the file in the host's "image"
 * extra), a title, a comment and a hashtag. Share uploads it to INFRQNCY_ADD_IMAGE_POST; then
 * come the server's message, the reward pop-ups and the closing of the post screens.
 */
public class ShareImagePostFragment extends BaseFragment {

	private View rootView;
	private ImageView imgPost;
	private EditText edtTitle, edtComment, edtHashtag;
	private TextViewFonted btnShare;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_share_image_post, null);
		imgPost = (ImageView) rootView.findViewById(R.id.imgImagePost);
		edtTitle = (EditText) rootView.findViewById(R.id.edtImagePostTitle);
		edtComment = (EditText) rootView.findViewById(R.id.edtImagePostComment);
		edtHashtag = (EditText) rootView.findViewById(R.id.edtImagePostHashtag);
		btnShare = (TextViewFonted) rootView.findViewById(R.id.btnImagePostShare);

		// Without the argument the image view keeps its layout content; decodeFile returns null
		// for an unreadable path, which leaves the view empty.
		if (getArguments() != null && getArguments().getString("img_path") != null) {
			imgPost.setImageBitmap(BitmapFactory.decodeFile(getArguments().getString("img_path")));
		}
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before the check, so a tap while offline still closes it.
				hideKeyboard();
				// While offline the tap sends nothing.
				if (ConnectionDetector.isAppConnectedToInternet(getActivity())) {
					callAddImagePost();
				}
			}
		});
		return rootView;
	}

	private void callAddImagePost() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		PlatformRequestParams requestParams = new PlatformRequestParams(getActivity());
		requestParams.put("image_title", edtTitle.getText().toString().trim());
		try {
			// NO_WRAP keeps the Base64 on one line; for example, "hi" becomes "aGk=". Java always
			// supports UTF-8, so the catch has nothing to handle there.
			requestParams.put("user_comment_text", Base64.encodeToString(
					edtComment.getText().toString().trim().getBytes("UTF-8"), Base64.NO_WRAP));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// a hashtag makes it a post of the custom hashtag category ("3"), none one of
		// "#Justcametosharesies" ("1")
		String hashtag = edtHashtag.getText().toString().trim();
		if (hashtag.length() > 0) {
			requestParams.put("category_id", "3");
			// For example, "summer" is sent as "#summer", and "#summer" is sent unchanged.
			requestParams.put("custom_hashtag", hashtag.startsWith("#") ? hashtag : "#" + hashtag);
		} else {
			requestParams.put("category_id", "1");
			// custom_hashtag is sent as an empty value rather than left out.
			requestParams.put("custom_hashtag", "");
		}
		requestParams.put("fb_post_id", "");
		requestParams.put("device_id", "" + AppSharedPreferences.getDeviceId(getActivity()));
		requestParams.put("type", "0");
		try {
			// A missing extra makes new File throw a NullPointerException; the stack trace is
			// printed and the request is still sent, without the image field.
			requestParams.put("image", new File(getActivity().getIntent().getStringExtra("image")));
		} catch (Exception e) {
			e.printStackTrace();
		}

		asyncHttpClient.post(AppConstants.INFRQNCY_ADD_IMAGE_POST, requestParams, RewardPopups.shareAnswer(this));
	}

	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The comment field's window token stands for the whole window, so the keyboard is hidden
		// whichever field has focus.
		inputManager.hideSoftInputFromWindow(edtComment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
