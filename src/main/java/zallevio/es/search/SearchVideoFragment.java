/*
 * Runs a paged search for the typed term and shows videos, users or images in one list. The search
 * box, the go button and the keyboard's search action go through startSearch, and the tabs go
 * through selectTab. Both end in callSearch, which posts the term, the type and the row offset,
 * then hands each accepted page to showResults. The fields start, fetchedCount, totalCount and
 * isLoading carry the paging state between callSearch, its response handler and the scroll
 * listener. The public methods open ShareFragmentActivity through composerIntent. The receiver is
 * registered in setupDefaults and unregistered in onDestroy.
 */
package zallevio.es.search;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.PAsyncHttpResponseHandler;
import zallevio.es.base.utils.PlatformRequestParams;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.constants.AppConstants;
import zallevio.es.main.MainActivity;
import zallevio.es.share.SearchResultParser;
import zallevio.es.share.ShareFragmentActivity;

/**
 * Search of videos, users and images (INFRQNCY_USER_VIDEO_SEARCH), with its own search box. It
 * sits in MainActivity's right menu, as MainActivity's content ("Find Users", which starts on the
 * users and brings a menu button, since MainActivity hides its action bar for this fragment) and
 * in SearchYouTubeActivity (videos only, argument "onlyVideos"). A picked video or image, the
 * upload row and the lyrics tab open the share composer (ShareFragmentActivity) for the term.
 */
@SuppressLint("ValidFragment")
public class SearchVideoFragment extends BaseFragment {

    /**
     * False builds the screen only (MainActivity's right menu before it opens); true also runs
     * the first search, for an empty term, which lists everything.
     */
    private boolean isSearchOpened;
    /**
     * Inflated in onCreateView; init looks up every view inside it, so init can only run after
     * inflation.
     */
    private View rootView;
    private EditText edtSearch;
    private LinearLayout lnrSearchMenu, lnrSearchGo, lnrSearchTabs;
    private TextViewFonted txtVideos, txtUsers, txtImages, txtLyrics, txtEmpty;
    private ListView searchList;
    /**
     * Decides which list is shown and the "type" that is sent. The response handler compares it
     * with the type a request was made for, to drop stale answers. It stays on videos unless
     * setupDefaults switches it to users.
     */
    private int searchType = AppConstants.SEARCH_VIDEO;
    /**
     * The term committed by startSearch, so it is empty until the first submit. Tab changes,
     * paging and the receiver reuse it rather than the box's current text.
     */
    private String searchTerm = "";
    /**
     * start is the offset sent with the next request, and it follows fetchedCount after each page.
     * Example: with a total of 45 in pages of 20, fetchedCount goes 20, 40, 45, and then
     * fetchedCount < totalCount fails, so scrolling asks for nothing more. totalCount is 0 until
     * the first answer, so no page is asked for before a new search has set an adapter.
     */
    private int start = 0, totalCount = 0, fetchedCount = 0;
    /**
     * Set just before a request and cleared on success or failure. onScroll checks it so repeated
     * scroll events don't ask for the same page again.
     */
    private boolean isLoading;
    /**
     * The lists for each type. A new search replaces them with the parser's list, and later pages
     * are appended to that same object.
     */
    private ArrayList<SearchResultParser.Video> videoList = new ArrayList<SearchResultParser.Video>();
    private ArrayList<SearchResultParser.User> userList = new ArrayList<SearchResultParser.User>();
    private ArrayList<SearchResultParser.Image> imageList = new ArrayList<SearchResultParser.Image>();
    /**
     * Each adapter is made again on every new search of its type. The append branches in
     * showResults need it to exist already.
     */
    private VideoAdapter videoAdapter;
    private UserAdapter userAdapter;
    private ImagesAdapter imagesAdapter;

    /**
     * A fragment built through this constructor keeps isSearchOpened false, so nothing is searched
     * until the user submits or picks a tab.
     */
    public SearchVideoFragment() {

    }

    public SearchVideoFragment(boolean isSearchOpened) {
        this.isSearchOpened = isSearchOpened;
    }

    /**
     * AboutMeActivity tells of a follow or block from the profile: the user results are read
     * again.
     */
    private BroadcastReceiver updateSearchUserPosts = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.debug("TAG", "SEARCH updateSearchUserPosts");
            // Only the users tab is reloaded. The reload is a new search from offset 0 with the
            // committed term.
            if (searchType == AppConstants.SEARCH_USER) {
                callSearch(true);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_search_video, null);
        // init has to come first, since setupDefaults and setupEvents use the views it finds;
        // setupDefaults may also start the first search.
        init();
        setupDefaults(container);
        setupEvents();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is logged here instead of being thrown out of
        // onDestroy.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateSearchUserPosts);
        } catch (Exception e) {
            PrintLog.debug("TAG", "SEARCH onDestroy    Exception: " + e.toString());
        }
    }

    private void init() {
        edtSearch = (EditText) rootView.findViewById(R.id.edtSearch);
        lnrSearchMenu = (LinearLayout) rootView.findViewById(R.id.lnr_search_menu);
        lnrSearchGo = (LinearLayout) rootView.findViewById(R.id.lnr_search_go);
        lnrSearchTabs = (LinearLayout) rootView.findViewById(R.id.lnr_search_tabs);
        txtVideos = (TextViewFonted) rootView.findViewById(R.id.txtSearchVideos);
        txtUsers = (TextViewFonted) rootView.findViewById(R.id.txtSearchUsers);
        txtImages = (TextViewFonted) rootView.findViewById(R.id.txtSearchImages);
        txtLyrics = (TextViewFonted) rootView.findViewById(R.id.txtSearchLyrics);
        txtEmpty = (TextViewFonted) rootView.findViewById(R.id.txtSearchEmpty);
        searchList = (ListView) rootView.findViewById(R.id.search_list);
    }

    private void setupDefaults(ViewGroup container) {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateSearchUserPosts,
                new IntentFilter(AppConstants.UPDATE_SEARCH_USER_POSTS));

        // The list shows txtEmpty while it has no rows, and also before any adapter is set.
        searchList.setEmptyView(txtEmpty);
        // As MainActivity's content this is "Find Users": users first, and a menu button in place
        // of the hidden action bar.
        if (getActivity() instanceof MainActivity && container != null && container.getId() == R.id.content_frame) {
            lnrSearchMenu.setVisibility(View.VISIBLE);
            searchType = AppConstants.SEARCH_USER;
        }
        // With the tabs hidden, the user can't change searchType, so it stays at the value set
        // above.
        if (getArguments() != null && getArguments().getBoolean("onlyVideos", false)) {
            lnrSearchTabs.setVisibility(View.GONE);
        }
        // The highlight follows the searchType chosen above, before any search has run.
        showSelectedTab();

        if (isSearchOpened) {
            callSearch(true);
        }
    }

    private void setupEvents() {
        lnrSearchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because this button only shows when the container is
                // MainActivity's content_frame.
                hideKeyboard();
                ((MainActivity) getActivity()).toggle();
            }
        });

        lnrSearchGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Other actions return false, so their default
                // handling goes on.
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
                selectTab(AppConstants.SEARCH_VIDEO);
            }
        });
        txtUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(AppConstants.SEARCH_USER);
            }
        });
        txtImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(AppConstants.SEARCH_IMAGE);
            }
        });
        // Lyrics are picked in the share composer, which opens on its lyrics for the typed term.
        txtLyrics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, the tap does nothing. The term is read from the box itself, so
                // uncommitted text is used here.
                if (ConnectionDetector.isAppConnectedToInternet(getActivity())) {
                    hideKeyboard();
                    Intent intent = composerIntent(edtSearch.getText().toString().trim());
                    intent.putExtra("selectedType", String.valueOf(AppConstants.SEARCH_LYRICS));
                    startActivity(intent);
                }
            }
        });

        // The next page is asked for when the last row shows and the server has more.
        searchList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount > 0 keeps an empty list from asking. Example: with 20 rows, the
                // first visible row at 12 and 8 rows visible, 12 + 8 >= 20, so page two is asked
                // for if 20 < totalCount.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !isLoading && fetchedCount < totalCount) {
                    callSearch(false);
                }
            }
        });
    }

    private void selectTab(int type) {
        // Tapping the current tab again does nothing. A change runs a new search with the same
        // committed term.
        if (searchType != type) {
            searchType = type;
            showSelectedTab();
            callSearch(true);
        }
    }

    private void showSelectedTab() {
        txtVideos.setBackgroundResource(searchType == AppConstants.SEARCH_VIDEO
                ? R.drawable.pink_rounded_corner_bg_for_tabs : R.drawable.grey_rounded_corner_bg_for_tabs);
        txtUsers.setBackgroundResource(searchType == AppConstants.SEARCH_USER
                ? R.drawable.pink_rounded_corner_bg_for_tabs : R.drawable.grey_rounded_corner_bg_for_tabs);
        txtImages.setBackgroundResource(searchType == AppConstants.SEARCH_IMAGE
                ? R.drawable.pink_rounded_corner_bg_for_tabs : R.drawable.grey_rounded_corner_bg_for_tabs);
    }

    private void startSearch() {
        hideKeyboard();
        // The term is trimmed, so an empty or blank box sends "".
        searchTerm = edtSearch.getText().toString().trim();
        callSearch(true);
    }

    /**
     * A new search starts from the first row; otherwise the next page is appended. An answer for
     * a type the user has left since is dropped.
     */
    private void callSearch(final boolean isNewSearch) {
        // When detached or offline, nothing is sent and the paging fields stay as they were.
        if (getActivity() == null || !ConnectionDetector.isAppConnectedToInternet(getActivity())) {
            return;
        }
        if (isNewSearch) {
            start = 0;
            fetchedCount = 0;
            totalCount = 0;
        }
        isLoading = true;
        // Captured at the time of the call: the handler checks type against searchType when the
        // answer comes, and the adapters get the term this request used.
        final int type = searchType;
        final String term = searchTerm;

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        PlatformRequestParams requestParams = new PlatformRequestParams(getActivity());
        requestParams.put("search_term", term);
        requestParams.put("type", String.valueOf(type));
        requestParams.put("start", String.valueOf(start));
        asyncHttpClient.post(AppConstants.INFRQNCY_USER_VIDEO_SEARCH, requestParams, new PAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                isLoading = false;
                // isLoading is cleared before the stale check, so a dropped answer doesn't block
                // paging. A dropped answer leaves the paging fields alone.
                if (getActivity() == null || type != searchType) {
                    return;
                }
                SearchResultParser searchResultParser = new Gson().fromJson(response, SearchResultParser.class);
                // Status "1" is success. The counts go through toInt, so a missing or non-numeric
                // count adds 0. Example: listed_count "20" moves start from 0 to 20.
                if (searchResultParser.getStatus_code().equalsIgnoreCase("1")) {
                    totalCount = toInt(searchResultParser.getTotal_count());
                    fetchedCount += toInt(searchResultParser.getListed_count());
                    start = fetchedCount;
                    // On success the server's message becomes the empty-list text, so it shows if
                    // the page has no rows.
                    txtEmpty.setText(searchResultParser.getMessage());
                    showResults(searchResultParser, type, term, isNewSearch);
                } else if ("1003".equalsIgnoreCase(searchResultParser.getError_code())) {
                    showLogoutAlert();
                } else {
                    AlertDialogSelector.OpenSingleAlertSelector(getActivity(), getString(R.string.app_name),
                            searchResultParser.getMessage(), getString(R.string.ok), false, null);
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                // start was not moved forward, so a later scroll asks for the same page again.
                isLoading = false;
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * Each new adapter gets this fragment for the row callbacks. When appending, users also pass
     * the list through updateUsers, images only notify the adapter, and videos rebuild through
     * createNewList and updateNewVideos.
     */
    private void showResults(SearchResultParser searchResultParser, int type, String term, boolean isNewSearch) {
        if (type == AppConstants.SEARCH_USER) {
            if (isNewSearch) {
                userList = searchResultParser.getUsers();
                userAdapter = new UserAdapter(getActivity(), userList, this);
                searchList.setAdapter(userAdapter);
            } else {
                userList.addAll(searchResultParser.getUsers());
                userAdapter.updateUsers(userList);
                userAdapter.notifyDataSetChanged();
            }
        } else if (type == AppConstants.SEARCH_IMAGE) {
            if (isNewSearch) {
                imageList = searchResultParser.getImages();
                imagesAdapter = new ImagesAdapter(getActivity(), imageList, this, term);
                searchList.setAdapter(imagesAdapter);
            } else {
                imageList.addAll(searchResultParser.getImages());
                imagesAdapter.notifyDataSetChanged();
            }
        } else {
            if (isNewSearch) {
                videoList = searchResultParser.getVideos();
                videoAdapter = new VideoAdapter(getActivity(), videoList, this, term);
                searchList.setAdapter(videoAdapter);
            } else {
                videoList.addAll(searchResultParser.getVideos());
                // updateNewVideos appends the row state, so it is cleared first
                videoAdapter.createNewList();
                videoAdapter.updateNewVideos(videoList);
            }
        }
    }

    /**
     * Null, "" or non-digit text gives 0 instead of throwing. Example: "20" gives 20 and "abc"
     * gives 0, so a bad total_count stops paging.
     */
    private static int toInt(String number) {
        try {
            return Integer.parseInt(number);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The share composer for the term; the caller adds what was picked.
     */
    private Intent composerIntent(String term) {
        // Every composer launch carries the shared static content and the term.
        Intent intent = new Intent(getActivity(), ShareFragmentActivity.class);
        intent.putExtra(AppConstants.STATIC_CONTENT, AppConstants.staticContentParser);
        intent.putExtra("searchTerm", term);
        return intent;
    }

    /**
     * A video row was tapped: the composer opens with that video picked.
     */
    public void updateSearchVideoFragment(ArrayList<SearchResultParser.Video> list, int position, String searchTerm) {
        Intent intent = composerIntent(searchTerm);
        intent.putExtra("selectedType", String.valueOf(AppConstants.SEARCH_VIDEO));
        // The tapped position indexes into this copied list.
        intent.putExtra("selectedList", new ArrayList<SearchResultParser.Video>(list));
        intent.putExtra("selectedTypePosition", position);
        startActivity(intent);
    }

    /**
     * An image row was tapped: the composer opens on its images with that image picked.
     */
    public void updateSearchImagesFragment(ArrayList<SearchResultParser.Image> list, int position, String searchTerm, boolean isSelected) {
        Intent intent = composerIntent(searchTerm);
        intent.putExtra("selectedType", String.valueOf(AppConstants.SEARCH_IMAGE));
        intent.putExtra("selectedList", new ArrayList<SearchResultParser.Image>(list));
        // When isSelected is false, -1 is sent in place of a row index.
        intent.putExtra("selectedTypePosition", isSelected ? position : -1);
        intent.putExtra("shouldStartOnImagesNode", true);
        startActivity(intent);
    }

    /**
     * The upload row was tapped: the composer opens on its images and asks for a picture of the
     * phone's.
     */
    public void callUploadImage() {
        // The committed term is used here, not the box's current text.
        Intent intent = composerIntent(searchTerm);
        intent.putExtra("isUploadImage", true);
        intent.putExtra("shouldStartOnImagesNode", true);
        startActivity(intent);
    }

    /**
     * The last user row was blocked away: the empty list says so.
     */
    public void updateUserSearchList() {
        // Only the text changes; whether it shows still depends on the adapter having no rows.
        txtEmpty.setText(getString(R.string.no_users_found));
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard open if it was forced open.
        inputManager.hideSoftInputFromWindow(edtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
