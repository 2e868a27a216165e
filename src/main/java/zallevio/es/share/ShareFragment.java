/*
 * Lets the user pick at most one video, one lyrics row and one image, then hands the picks on to a
 * post screen. onCreateView wires the views, fills the lists from the arguments and sets the
 * listeners, in that order. The tabs and the search call showNode, which puts one of three
 * adapters on the single ListView and asks callSearch for fresh rows when that list is stale.
 * Picks are written into one ShareVideoPostData by the set*Data methods. A phone picture goes
 * through onActivityResult from gallery or camera to the crop, then to setUploadedImage.
 */
package zallevio.es.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.addpost.ShareImagePostSlidingActivity;
import zallevio.es.addpost.ShareVideoPostData;
import zallevio.es.addpost.ShareVideoPostSlidingActivity;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.PAsyncHttpResponseHandler;
import zallevio.es.base.utils.PlatformRequestParams;
import zallevio.es.constants.AppConstants;
import zallevio.es.crop.CropImage;
import zallevio.es.view.FileUtils;

/**
 * The share composer: videos, lyrics and images found for a search term, one of each to pick
 * (ticks), plus a picture of the phone's own (gallery or camera, then cropped). It opens with
 * what was picked in the search ("selectedType", "selectedList", "selectedTypePosition"), on the
 * images when "shouldStartOnImagesNode" and asking for a picture when "isUploadImage". Next
 * carries the picks (ShareVideoPostData) to the post screen; a post done there closes this one.
 */
public class ShareFragment extends BaseFragment {

	private View rootView;
	private EditText edtShareSearch;
	private TextViewFonted txtVideos, txtLyrics, txtImages, txtEmpty, btnNext, txtUpload;
	private LinearLayout lnrUpload;
	private ImageView imgUpload, imgUploadTick;
	private ListView shareList;

	private ShareVideoAdapter shareVideoAdapter;
	private ShareLyricsAdapter shareLyricsAdapter;
	private ShareImagesAdapter shareImagesAdapter;
	/**
	 * The found images last shown; setUploadedImage hands them back to the adapter so they are
	 * redrawn with no image ticked.
	 */
	private ArrayList<SearchResultParser.Image> imageList = new ArrayList<SearchResultParser.Image>();

	/**
	 * The single record of every pick, changed only through the set* methods and sent whole when
	 * Next is tapped.
	 */
	private ShareVideoPostData shareVideoPostData = new ShareVideoPostData();
	/**
	 * The list on screen; startSearch reloads only this one, and showResults writes the empty text
	 * only for it.
	 */
	private int node = AppConstants.SEARCH_VIDEO;
	/**
	 * The term every list should match; it starts as "", so the first showNode still loads,
	 * because "".equals(null) is false.
	 */
	private String searchTerm = "";
	/**
	 * The term each list was last loaded for; null while not loaded.
	 */
	private String videosTerm, lyricsTerm, imagesTerm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_share, null);
		// init must run first, because setupDefaults fills the adapters and calls showNode, which
		// sets them on the list.
		init();
		setupDefaults();
		setupEvents();
		return rootView;
	}

	private void init() {
		edtShareSearch = (EditText) rootView.findViewById(R.id.edtShareSearch);
		txtVideos = (TextViewFonted) rootView.findViewById(R.id.txtShareVideos);
		txtLyrics = (TextViewFonted) rootView.findViewById(R.id.txtShareLyrics);
		txtImages = (TextViewFonted) rootView.findViewById(R.id.txtShareImages);
		txtEmpty = (TextViewFonted) rootView.findViewById(R.id.txtShareEmpty);
		btnNext = (TextViewFonted) rootView.findViewById(R.id.btnShareNext);
		lnrUpload = (LinearLayout) rootView.findViewById(R.id.lnr_share_upload);
		imgUpload = (ImageView) rootView.findViewById(R.id.imgShareUpload);
		imgUploadTick = (ImageView) rootView.findViewById(R.id.imgShareUploadTick);
		txtUpload = (TextViewFonted) rootView.findViewById(R.id.txtShareUpload);
		shareList = (ListView) rootView.findViewById(R.id.share_list);

		// The adapters start empty and are filled through their update methods only.
		shareVideoAdapter = new ShareVideoAdapter(getActivity(), new ArrayList<SearchResultParser.Video>(), this);
		shareLyricsAdapter = new ShareLyricsAdapter(getActivity(), new ArrayList<SearchResultParser.Lyrics>(), this);
		shareImagesAdapter = new ShareImagesAdapter(getActivity(), new ArrayList<SearchResultParser.Image>(), this);
	}

	@SuppressWarnings("unchecked")
	private void setupDefaults() {
		// The host must be a ShareFragmentActivity, or this cast throws ClassCastException.
		ShareFragmentActivity shareFragmentActivity = (ShareFragmentActivity) getActivity();
		shareFragmentActivity.setTitle(getString(R.string.label_share));
		shareFragmentActivity.setSearchWithoutFilter();
		shareList.setEmptyView(txtEmpty);

		// ShareLyricsAdapter keeps the picked row and its full lyrics here.
		AppConstants.clickedPosition = -1;
		AppConstants.clickedPositionString = "";

		// With no arguments the empty bundle gives the defaults: term "", the video list, no
		// upload prompt.
		Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
		if (bundle.getString("searchTerm") != null) {
			searchTerm = bundle.getString("searchTerm");
		}
		edtShareSearch.setText(searchTerm);

		String selectedType = bundle.getString("selectedType");
		// -1 when absent; a pick is recorded only when the position lies in the list, so position
		// 3 of 2 videos ticks nothing.
		int position = bundle.getInt("selectedTypePosition", -1);
		Object selectedList = bundle.getSerializable("selectedList");
		if (String.valueOf(AppConstants.SEARCH_VIDEO).equals(selectedType) && selectedList != null) {
			ArrayList<SearchResultParser.Video> videos = (ArrayList<SearchResultParser.Video>) selectedList;
			shareVideoAdapter.updateVideoList(videos, position);
			// Marking the videos as loaded for this term keeps the showNode below from fetching
			// them again and losing the pick.
			videosTerm = searchTerm;
			if (position >= 0 && position < videos.size()) {
				setVideoData(videos.get(position));
			}
		} else if (String.valueOf(AppConstants.SEARCH_IMAGE).equals(selectedType) && selectedList != null) {
			// Kept so that a later phone picture can redraw these rows with no tick.
			imageList = (ArrayList<SearchResultParser.Image>) selectedList;
			shareImagesAdapter.updateImageList(imageList, position, true);
			imagesTerm = searchTerm;
			if (position >= 0 && position < imageList.size()) {
				setImageSelectedData(imageList.get(position));
			}
		}

		// Images win over the selected type, and lyrics come only when selected; lyrics are never
		// passed in, so showNode fetches them.
		if (bundle.getBoolean("shouldStartOnImagesNode", false)) {
			showNode(AppConstants.SEARCH_IMAGE);
		} else if (String.valueOf(AppConstants.SEARCH_LYRICS).equals(selectedType)) {
			showNode(AppConstants.SEARCH_LYRICS);
		} else {
			showNode(AppConstants.SEARCH_VIDEO);
		}

		// The gallery-or-camera choice opens over whichever list was chosen above.
		if (bundle.getBoolean("isUploadImage", false)) {
			showUploadChoice();
		}
	}

	private void setupEvents() {
		((ShareFragmentActivity) getActivity()).getSearchLinearLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSearch();
			}
		});
		edtShareSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Other editor actions return false so the keyboard's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					startSearch();
					return true;
				}
				return false;
			}
		});
		txtVideos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNode(AppConstants.SEARCH_VIDEO);
			}
		});
		txtLyrics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNode(AppConstants.SEARCH_LYRICS);
			}
		});
		txtImages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNode(AppConstants.SEARCH_IMAGE);
			}
		});
		lnrUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, the tap opens nothing.
				if (ConnectionDetector.isAppConnectedToInternet(getActivity())) {
					showUploadChoice();
				}
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden first so it does not stay over the next screen.
				hideKeyboard();
				callSharePost();
			}
		});
	}

	/**
	 * Shows one list; it is loaded when it was not yet loaded for the current term.
	 */
	private void showNode(int type) {
		node = type;
		// The chosen tab turns pink and the other two grey; the upload row shows only with images.
		txtVideos.setBackgroundResource(type == AppConstants.SEARCH_VIDEO
				? R.drawable.pink_rounded_corner_bg_for_tabs : R.drawable.grey_rounded_corner_bg_for_tabs);
		txtLyrics.setBackgroundResource(type == AppConstants.SEARCH_LYRICS
				? R.drawable.pink_rounded_corner_bg_for_tabs : R.drawable.grey_rounded_corner_bg_for_tabs);
		txtImages.setBackgroundResource(type == AppConstants.SEARCH_IMAGE
				? R.drawable.pink_rounded_corner_bg_for_tabs : R.drawable.grey_rounded_corner_bg_for_tabs);
		lnrUpload.setVisibility(type == AppConstants.SEARCH_IMAGE ? View.VISIBLE : View.GONE);
		// Cleared so the last list's message does not show while this one loads.
		txtEmpty.setText("");

		String loadedTerm;
		if (type == AppConstants.SEARCH_LYRICS) {
			shareList.setAdapter(shareLyricsAdapter);
			loadedTerm = lyricsTerm;
		} else if (type == AppConstants.SEARCH_IMAGE) {
			shareList.setAdapter(shareImagesAdapter);
			loadedTerm = imagesTerm;
		} else {
			shareList.setAdapter(shareVideoAdapter);
			loadedTerm = videosTerm;
		}
		// Example: with term "rain", videosTerm "rain" and lyricsTerm null, opening lyrics fetches
		// them, but going back to videos does not.
		if (!searchTerm.equals(loadedTerm)) {
			callSearch(type);
		}
	}

	private void startSearch() {
		hideKeyboard();
		// The term is trimmed, so "  rain " and "rain" count as the same term and do not reload.
		searchTerm = edtShareSearch.getText().toString().trim();
		// Only the list on screen reloads now; each other list differs from the new term and
		// reloads when it is next shown.
		showNode(node);
	}

	/**
	 * The first page of one type's results for the current term (INFRQNCY_USER_VIDEO_SEARCH).
	 */
	private void callSearch(final int type) {
		// Returning here leaves the list's loaded term unchanged, so the next showNode tries
		// again.
		if (!ConnectionDetector.isAppConnectedToInternet(getActivity())) {
			return;
		}
		// The term is captured so that an answer arriving after a newer search can be told apart
		// and dropped.
		final String term = searchTerm;
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		PlatformRequestParams requestParams = new PlatformRequestParams(getActivity());
		requestParams.put("search_term", term);
		requestParams.put("type", String.valueOf(type));
		// Only the first page is asked for; no later page is fetched here.
		requestParams.put("start", "0");
		asyncHttpClient.post(AppConstants.INFRQNCY_USER_VIDEO_SEARCH, requestParams, new PAsyncHttpResponseHandler(getActivity()) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				// The answer is dropped if the fragment has left its activity or the user searched
				// again meanwhile.
				if (getActivity() == null || !term.equals(searchTerm)) {
					return;
				}
				SearchResultParser searchResultParser = new Gson().fromJson(response, SearchResultParser.class);
				// Status "1" fills the list, error "1003" ends the session through the logout
				// alert, and anything else shows the server's message.
				if (searchResultParser.getStatus_code().equalsIgnoreCase("1")) {
					showResults(searchResultParser, type, term);
				} else if ("1003".equalsIgnoreCase(searchResultParser.getError_code())) {
					showLogoutAlert();
				} else {
					AlertDialogSelector.OpenSingleAlertSelector(getActivity(), getString(R.string.app_name),
							searchResultParser.getMessage(), getString(R.string.ok), false, null);
				}
			}
		});
	}

	/**
	 * Records the term so showNode will not fetch again, then puts the rows into the matching
	 * adapter.
	 */
	private void showResults(SearchResultParser searchResultParser, int type, String term) {
		if (type == AppConstants.SEARCH_LYRICS) {
			lyricsTerm = term;
			// a new list: the cached full lyrics belong to a row of the old one
			AppConstants.clickedPosition = -1;
			AppConstants.clickedPositionString = "";
			shareLyricsAdapter.updateLyricsArrayList(searchResultParser.getLyrics());
		} else if (type == AppConstants.SEARCH_IMAGE) {
			imagesTerm = term;
			imageList = searchResultParser.getImages();
			// updateImagesArrayList keeps the old rows for an empty list, so they go first
			shareImagesAdapter.createNewImagesList();
			shareImagesAdapter.updateImagesArrayList(imageList);
		} else {
			videosTerm = term;
			shareVideoAdapter.updateVideoList(searchResultParser.getVideos());
		}
		// The user may have changed tabs while waiting; the message goes only to the visible list,
		// whose empty view shows it when there are no rows.
		if (type == node) {
			txtEmpty.setText(searchResultParser.getMessage());
		}
	}

	public void setVideoData(SearchResultParser.Video video) {
		// Every video field is overwritten, so only the latest video pick is kept.
		shareVideoPostData.setVideoId(video.getVideo_id());
		shareVideoPostData.setVideoTitle(video.getVideo_title());
		shareVideoPostData.setVideoDescription(video.getVideo_description());
		shareVideoPostData.setVideoUrl(video.getVideo_link());
		shareVideoPostData.setVideoImage(video.getVideo_img_default());
		shareVideoPostData.setVideoThumbsImages(video.getVideo_img());
		shareVideoPostData.setVideoViewCount(video.getView_count());
		shareVideoPostData.setVideoSelected(true);
	}

	public void setVideoDataEmpty() {
		// Only the flag is cleared; the old video fields stay in the record.
		shareVideoPostData.setVideoSelected(false);
	}

	/**
	 * The full lyrics of the picked row come with it when they were read before (the post screen
	 * reads them otherwise).
	 */
	public void setLyricsData(SearchResultParser.Lyrics lyrics) {
		shareVideoPostData.setLyricsTitle(lyrics.getLyrics_song());
		shareVideoPostData.setLyricsArtist(lyrics.getLyric_artist());
		shareVideoPostData.setLyricsDesc(lyrics.getLyric_song_snipets());
		shareVideoPostData.setLyricsUrl(lyrics.getLyric_song_url());
		shareVideoPostData.setLyricsSelected(true);
		// The text counts as cached only when it is not empty; "" means the lyrics were not read.
		boolean isCached = AppConstants.clickedPositionString.length() > 0;
		// The post screen gets the text, or null, and then a flag saying whether it was cached.
		shareVideoPostData.setFullLyricsContent(isCached ? AppConstants.clickedPositionString : null);
		shareVideoPostData.setFullLyricsContent(isCached);
	}

	public void setLyricsDataEmpty() {
		shareVideoPostData.setLyricsSelected(false);
	}

	public void setImageSelectedData(SearchResultParser.Image image) {
		shareVideoPostData.setImgTitle(image.getImage_title());
		shareVideoPostData.setImg(image.getImage_name());
		shareVideoPostData.setImgContent(image.getUser_comment());
		// A found image clears the phone path, so callSharePost will not take it to the image
		// post.
		shareVideoPostData.setImgOriginalPath(null);
		shareVideoPostData.setImagesSelected(true);
		// The grey tick shows that the phone picture is no longer the one picked.
		imgUploadTick.setImageResource(R.drawable.tick_grey);
	}

	public void setImageDataEmpty() {
		shareVideoPostData.setImagesSelected(false);
	}

	/**
	 * A picture of the phone's, cropped: it becomes the image picked, in place of a found one.
	 */
	private void setUploadedImage(String path) {
		// A phone picture has no title or comment; img and original path both hold the cropped
		// file's path.
		shareVideoPostData.setImgTitle("");
		shareVideoPostData.setImg(path);
		shareVideoPostData.setImgContent("");
		shareVideoPostData.setImgOriginalPath(path);
		shareVideoPostData.setImagesSelected(true);
		// Position -1 clears the tick from whichever found image had it.
		shareImagesAdapter.updateImageList(imageList, -1, false);
		// The cropped file is decoded whole to show it in the upload row.
		imgUpload.setImageBitmap(BitmapFactory.decodeFile(path));
		imgUploadTick.setImageResource(R.drawable.tick_red);
		txtUpload.setText(getString(R.string.your_picture));
	}

	/**
	 * Video or lyrics go to the video post; a picture of the phone's alone goes to the image
	 * post.
	 */
	private void callSharePost() {
		// Example: a video with a phone picture goes to the video post, a found image alone also
		// goes there because its path is null, and a phone picture alone goes to the image post.
		boolean isVideoOrLyrics = shareVideoPostData.isVideoSelected() || shareVideoPostData.isLyricsSelected();
		if (!isVideoOrLyrics && !shareVideoPostData.isImagesSelected()) {
			AlertDialogSelector.OpenSingleAlertSelector(getActivity(), getString(R.string.app_name),
					getString(R.string.please_pick_to_share), getString(R.string.ok), false, null);
			return;
		}
		Intent intent;
		int requestCode;
		if (!isVideoOrLyrics && shareVideoPostData.getImgOriginalPath() != null) {
			intent = new Intent(getActivity(), ShareImagePostSlidingActivity.class);
			intent.putExtra("image", shareVideoPostData.getImgOriginalPath());
			intent.putExtra(AppConstants.SHARE_IMAGE_POST_DATA, shareVideoPostData);
			requestCode = AppConstants.REQUEST_CODE_SHARE_IMAGE_POST;
		} else {
			intent = new Intent(getActivity(), ShareVideoPostSlidingActivity.class);
			intent.putExtra(AppConstants.SHARE_VIDEO_POST_DATA, shareVideoPostData);
			requestCode = AppConstants.REQUEST_CODE_SHARE_VIDEO_POST;
		}
		// Static content from the arguments is passed on, or null when there are no arguments.
		intent.putExtra(AppConstants.STATIC_CONTENT, getArguments() == null ? null : getArguments().getSerializable(AppConstants.STATIC_CONTENT));
		// A result for either request code reaches onActivityResult, which then closes this
		// screen.
		startActivityForResult(intent, requestCode);
	}

	private void showUploadChoice() {
		AlertDialogSelector.actionSheetDialog(getActivity(), getString(R.string.open_gallery), getString(R.string.open_camera), new TextViewFonted.PickImageClickListener() {

			@Override
			public void onClick(View view, Dialog dialog) {
				// Picks one image from shared storage; its content Uri comes back in
				// onActivityResult.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, AppConstants.REQUEST_CODE_GALLERY);
				dialog.dismiss();
			}
		}, new TextViewFonted.PickImageClickListener() {

			@Override
			public void onClick(View view, Dialog dialog) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its photo into uploadFile(), the same path the crop is given
				// to read.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(uploadFile()));
				startActivityForResult(intent, AppConstants.REQUEST_CODE_TAKE_PICTURE);
				dialog.dismiss();
			}
		});
	}

	private File uploadFile() {
		return FileUtils.createNewTempProfileFile(getActivity(), "share");
	}

	private void startCrop() {
		Intent intent = new Intent(getActivity(), CropImage.class);
		// A square crop, 640 by 640 pixels, scaled up when the picture is smaller.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// The crop reads the file that the gallery copy or the camera wrote.
		intent.putExtra("image-path", uploadFile().getAbsolutePath());
		startActivityForResult(intent, AppConstants.REQUEST_CODE_CROP_IMAGE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled step ends the chain, and the pick so far stays as it was.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == AppConstants.REQUEST_CODE_GALLERY && data != null) {
			try {
				// The picked content is copied into uploadFile() so that the crop reads a plain
				// file path.
				InputStream is = getActivity().getContentResolver().openInputStream(data.getData());
				FileOutputStream fos = new FileOutputStream(uploadFile());
				FileUtils.copyStream(is, fos);
				// If the copy throws, the streams are not closed here and the crop does not start.
				fos.close();
				is.close();
				startCrop();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (requestCode == AppConstants.REQUEST_CODE_TAKE_PICTURE) {
			// The camera has already written the file, so no returned data is needed.
			startCrop();
		} else if (requestCode == AppConstants.REQUEST_CODE_CROP_IMAGE && data != null
				&& data.getStringExtra("image-path") != null) {
			// The crop's result carries the path of the cropped file; without it nothing changes.
			setUploadedImage(data.getStringExtra("image-path"));
		} else if (requestCode == AppConstants.REQUEST_CODE_SHARE_VIDEO_POST
				|| requestCode == AppConstants.REQUEST_CODE_SHARE_IMAGE_POST) {
			// the post is done
			getActivity().finish();
		}
	}

	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The search field's window token is used, so this works whichever view has focus.
		inputManager.hideSoftInputFromWindow(edtShareSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
