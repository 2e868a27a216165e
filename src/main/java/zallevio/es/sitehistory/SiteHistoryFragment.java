/*
 * Shows the site history list for the stored access token as a paged list with swipe-to-delete.
 * setUpDefault sets up the adapter, which shares msiteHistoryArrayList with this fragment, and
 * then sends the first GET with start 0. Each successful page appends its rows and adds
 * listed_count to siteHistoryFetchedCount, which becomes the next start offset. The scroll
 * listener asks for the next page once the last fetched row is visible, and isLoadingMore keeps it
 * from sending a second request while one is pending. A successful delete removes the row locally
 * and lowers both counters by one.
 */
package zallevio.es.sitehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.Header;

import project.library.ui.progressbar.UIProgressLoading;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.aboutme.AboutMeActivity;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.NAsyncHttpResponseHandler;
import zallevio.es.base.utils.PlatformRequestParams;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.community.CommunityActivity;
import zallevio.es.constants.AppConstants;
import zallevio.es.main.MainActivity;
import zallevio.es.postuserdetails.PostUserDetailData;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.splash.StaticContentParser;

public class SiteHistoryFragment extends BaseFragment {

    private SwipeMenuListView mListView;

    private TextViewFonted txtnoSiteHistory;
    private MainActivity mMainActivity;
    private UIProgressLoading uiProgressLoading;
    private SiteHistoryAdapterVenki mSiteHistoryAdapterVenki;
    /**
     * Backing list shared by reference with the adapter. Swipe-menu positions and delete positions
     * index straight into it, so its order must match the adapter's rows.
     */
    private List<SiteHistoryParser.History> msiteHistoryArrayList = new ArrayList<SiteHistoryParser.History>();
    private View rootView;

    private StaticContentParser staticContentParser;
    private int listedCount;
    private int totalCount;

    /**
     * Gates scroll-triggered paging. It is cleared when a page request is sent and set again when
     * a response has status_code "1" or the request fails, so scrolling can ask for that page again.
     */
    private boolean isLoadingMore;
    /**
     * Total rows reported by the server in total_count, lowered by one on each successful delete.
     * Scroll paging stops once siteHistoryFetchedCount reaches it.
     */
    private int siteHistoryTotalCount = 0;
    /**
     * Sum of listed_count over all successful pages, used as the start offset of the next request.
     * For example, two pages of 20 make the third request start at 40.
     */
    private int siteHistoryFetchedCount = 0;

    /**
     * The system recreates fragments through this no-argument constructor. staticContentParser is
     * null then, and a post opened from here falls back to the stored static content.
     */
    public SiteHistoryFragment() {
    }

    /**
     * Keeps the static content that is handed to CommunityActivity when a post is opened.
     */
    public SiteHistoryFragment(StaticContentParser staticContentParser) {
        this.staticContentParser = staticContentParser;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in setUpDefault. Any exception from unregistering is only
        // logged, so teardown continues.
        if (finishClass != null) {
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(finishClass);
            } catch (Exception e) {
                PrintLog.debug("TAG", "SiteHistory onDestroy   Exception: " + e.toString());
            }
        }
    }

    /**
     * Finishes the host activity when a "close_all_for_reposts" local broadcast arrives. It is
     * registered in setUpDefault and removed in onDestroy.
     */
    private BroadcastReceiver finishClass = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.debug("SiteHistoryFragment", "BroadcastReceiver finishClass");
            getActivity().finish();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_USER_DETAILS is used when opening another user's profile. On return, the
        // request uses the current fetched count as its offset, so new rows are appended after the
        // existing ones. Scroll paging waits for its answer, so the same offset is not sent twice.
        if (requestCode == AppConstants.REQUEST_CODE_USER_DETAILS) {
            isLoadingMore = false;
            infrqncyTaskSiteHistory(siteHistoryFetchedCount + "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_site_history, null);
        mListView = (SwipeMenuListView) rootView.findViewById(R.id.listview);
        txtnoSiteHistory = (TextViewFonted) rootView.findViewById(R.id.txtnositehistory);
        // init must run before setUpDefault, because setUpDefault starts the first request, whose
        // onStart uses uiProgressLoading.
        init();
        setUpDefault();
        setUpEvents();

        return rootView;
    }

    private void init() {
        this.uiProgressLoading = new UIProgressLoading();
        this.uiProgressLoading.init(getActivity());
        GoogleAnalyticsHelper googleAnalyticsHelper = new GoogleAnalyticsHelper();
        googleAnalyticsHelper.getDefaultTracker(getActivity(), "Site History");
    }

    private void setUpDefault() {

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(finishClass, new IntentFilter("close_all_for_reposts"));

        mSiteHistoryAdapterVenki = new SiteHistoryAdapterVenki(getActivity(), msiteHistoryArrayList, this);
        mListView.setAdapter(mSiteHistoryAdapterVenki);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mListView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                // Each row gets exactly one red "Delete" action, so onMenuItemClick always sees
                // index 0.
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xB7, 0x2B,
                        0x29)));
                 openItem.setWidth(200);
                openItem.setTitle("Delete");
                openItem.setTitleSize(14);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };

        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes msiteHistoryArrayList, which also backs the adapter, and the
                // row's post id is sent as the history id. Returning false lets the swipe list
                // close the menu after the click.
                DeleteSelectedHistory(msiteHistoryArrayList.get(position).getPost_id(), position);

                return false;
            }
        });
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                PrintLog.debug("SiteHistoryFragment", "mListViewsetOnSwipeListener     onSwipeStart");
            }

            @Override
            public void onSwipeEnd(int position) {
                PrintLog.debug("SiteHistoryFragment", "mListViewsetOnSwipeListener     onSwipeEnd");
            }
        });
        mListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                PrintLog.debug("SiteHistoryFragment", "setOnMenuStateChangeListener     onMenuOpen   position: " + position);

            }

            @Override
            public void onMenuClose(int position) {
                PrintLog.debug("SiteHistoryFragment", "setOnMenuStateChangeListener     onMenuClose     position: " + position);

            }
        });
        // First page: siteHistoryFetchedCount is still 0 here, so the request starts at row 0.
        // isLoadingMore stays false until the answer arrives, which keeps onScroll from requesting
        // the same offset.
        infrqncyTaskSiteHistory(siteHistoryFetchedCount + "");
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {


            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleItemNo, int visibleItemCnt, int totalItemCnt) {
                // lastItem counts the rows up to the bottom of the screen. For example, first
                // visible 12 with 8 visible gives 20, which matches siteHistoryFetchedCount after
                // one 20-row page and triggers the load.
                final int lastItem = firstVisibleItemNo + visibleItemCnt;

                if (ConnectionDetector.isAppConnectedToInternet(getActivity())) {
                    PrintLog.debug("TAG", "onScroll total_fetched_count: " + siteHistoryFetchedCount);
                    PrintLog.debug("TAG", "onScroll total_list_count: " + siteHistoryTotalCount);
                    // Nothing is requested while offline, once every reported row is fetched, or
                    // while a request is pending.
                    if (siteHistoryFetchedCount < siteHistoryTotalCount) {
                        if (isLoadingMore) {
                            // load the next page once the last fetched row becomes visible
                            PrintLog.debug("TAG", "onScroll lastItem: " + lastItem);
                            PrintLog.debug("TAG", "onScroll total_fetched_count: " + siteHistoryFetchedCount);
                            if (lastItem == siteHistoryFetchedCount) {
                                PrintLog.debug("TAG", "LOADING MORE NEW");
                                infrqncyTaskSiteHistory(siteHistoryFetchedCount + "");
                                isLoadingMore = false;
                            }
                        }
                    }
                }
            }
        });

    }




    private void setUpEvents() {
    }

    /**
     * Converts density-independent pixels to pixels using the display metrics; for example, 10 at
     * a density of 2.0 gives 20.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Sends the offset part of the default zone's standard-time short name. A name such as
     * "GMT+05:30" becomes "+05:30", while a name without "GMT" passes through unchanged.
     */
    private String getGMTTime() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getDisplayName(false, TimeZone.SHORT).replace("GMT", "");
    }

    /**
     * Requests one page of history starting at the given row offset, sent as a string along with
     * the access token, platform and time zone. Success appends rows and advances the counters,
     * and onFinish then switches between the list and the empty message based on the list size.
     */
    private void infrqncyTaskSiteHistory(String start) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("access_token", AppSharedPreferences.getAccessToken(getActivity()));
        requestParams.put("start", start);
        requestParams.put("platform", "android");
        requestParams.put("time_zone", getGMTTime());
        asyncHttpClient.get(AppConstants.INFRQNCY_SITE_HISTORY, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The activity may be gone or closing by the time the callback runs, so the
                // progress loader is only touched while it is alive.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    uiProgressLoading.showProgressLoading(getString(R.string.loading));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                Log.e("ListSize", msiteHistoryArrayList.size() + "");
                // Runs after both success and failure, so a failed first page with nothing loaded
                // also shows the no-history text.
                if (msiteHistoryArrayList.size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    txtnoSiteHistory.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.GONE);
                    txtnoSiteHistory.setVisibility(View.VISIBLE);
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    uiProgressLoading.stop();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("str", response);
                    LogUtils.WHAT_IS_IN_BACKGROUND("site : " + response);
                    Gson gson = new Gson();
                    // Gson fills SiteHistoryParser by matching field names to the JSON keys. The
                    // counts arrive as strings and are parsed below.
                    SiteHistoryParser siteHistoryParser = gson.fromJson(response, SiteHistoryParser.class);
                    Log.e("str_parser", siteHistoryParser.toString());
                    if (siteHistoryParser.getStatus_code().equalsIgnoreCase("1")) {
                        // total_count replaces the stored total on every page, so the paging check
                        // always uses the latest value from the server.
                        siteHistoryTotalCount = Integer.parseInt(siteHistoryParser.getTotal_count());
                        if (siteHistoryTotalCount > 0) {
                            LogUtils.WHAT_IS_IN_BACKGROUND("bac fet " + siteHistoryFetchedCount);
                            LogUtils.WHAT_IS_IN_BACKGROUND("bac tot " + siteHistoryTotalCount);
                            // The offset advances by listed_count, not by the size of history.
                            // With 20 fetched and listed 20, the next start is 40. When the total
                            // is 0, nothing is appended and the fetched count stays the same.
                            siteHistoryFetchedCount = siteHistoryFetchedCount + Integer.parseInt(siteHistoryParser.getListed_count());
                            LogUtils.WHAT_IS_IN_BACKGROUND("bac fet " + siteHistoryFetchedCount);
                            for (int i = 0; i < siteHistoryParser.getHistory().size(); i++) {
                                msiteHistoryArrayList.add(siteHistoryParser.getHistory().get(i));
                            }
                            mSiteHistoryAdapterVenki.upDateSiteHistory(msiteHistoryArrayList);
                            mSiteHistoryAdapterVenki.notifyDataSetChanged();
                        }
                        // Re-enables scroll paging after any status_code "1" answer, including one
                        // with a total of 0.
                        isLoadingMore = true;
                    } else if (siteHistoryParser.getError_code().equalsIgnoreCase("1003")) {
                        showLogoutAlert();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request re-enables paging without moving the offset, so the same page
                // is requested again the next time the last row is reached.
                isLoadingMore = true;
            }
        });
    }

    /**
     * Opening one's own name does nothing; the user id comparison ignores case. The
     * REQUEST_CODE_USER_DETAILS request code ties the return to onActivityResult.
     */
    public void onClickSHUserName(String userName, String url, String type, String userId, String userDetails, int position) {
        PrintLog.debug("SiteHistoryFragment", "userId: " + userId);
        if(!AppSharedPreferences.getUserId(getActivity()).equalsIgnoreCase(userId)) {
            PostUserDetailData postUserDetailDataNew = new PostUserDetailData();
            postUserDetailDataNew.setUserId(userId);
            postUserDetailDataNew.setFullName(userName);
            postUserDetailDataNew.setProfileImagePath(url);
            postUserDetailDataNew.setAlreadyFollow(type);
            postUserDetailDataNew.setUserDetails(userDetails);
            Intent postDetailIntent = new Intent(getActivity(), AboutMeActivity.class);
            postDetailIntent.putExtra("PostSiteHistoryDetail", postUserDetailDataNew);
            postDetailIntent.putExtra("PostDetailUserId", userId);
            postDetailIntent.putExtra("isFromSiteHistory", true);
            startActivityForResult(postDetailIntent, AppConstants.REQUEST_CODE_USER_DETAILS);
        }
    }

    /**
     * Opens the post in CommunityActivity, with the post id under the "post_detail_user_id" key.
     * staticContentParser is null if the fragment was recreated through the no-argument
     * constructor.
     */
    public void onClickSHPost(String PostId) {
        Intent intent = new Intent(getActivity(), CommunityActivity.class);
        intent.putExtra("post_detail_user_id", PostId);
        intent.putExtra("STATIC_CONTENT", staticContentParser);
        intent.putExtra("position_post_detail", -1);
        startActivity(intent);
    }

    /**
     * Deletes one history entry on the server and, on success, removes the entry at position from
     * the shared list. historyId is sent as the "history_id" parameter and is also formatted into
     * the URL. The progress loader is started here and stopped in onFinish as well as in each
     * onSuccess branch.
     */
    public void DeleteSelectedHistory(String historyId, final int position) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            uiProgressLoading.showProgressLoading(getString(R.string.loading));
        }
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        PlatformRequestParams platformRequestParams = new PlatformRequestParams(getActivity());
        platformRequestParams.put("history_id", historyId);

        String url = String.format(AppConstants.INFRQNCY_MESSAGE_DELETE_PROFILE_HISTORY, historyId);
        asyncHttpClient.post(url, platformRequestParams, new NAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onStart() {
                super.onStart();
                Log.d("process started", "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.d("DeleteSelectedHistory", "finish");
                if (getActivity() != null && !getActivity().isFinishing()) {
                    uiProgressLoading.stop();
                }
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Log.d("DeleteSelectedHistory", "onSuccess " + response);
                LogUtils.WHAT_IS_IN_BACKGROUND("" + response);
                Gson gson = new Gson();

                SiteHistoryParser siteHistoryParser = gson.fromJson(response, SiteHistoryParser.class);
                if (siteHistoryParser.getStatus_code().equalsIgnoreCase("1")) {
                    Log.d("DeleteSelectedHistory", "Sucessfull deleted");
                    try {
                        // Both counters drop by one so the next start offset counts one row fewer.
                        // For example, with 20 fetched of 45, a delete leaves 19 of 44 and the
                        // next page starts at 19.
                        msiteHistoryArrayList.remove(position);
                        siteHistoryFetchedCount--;
                        siteHistoryTotalCount--;
                        // This request's onFinish does not switch visibility, so the empty text is
                        // shown here. The list view's own visibility is left as it was.
                        if(msiteHistoryArrayList.isEmpty()){
                            txtnoSiteHistory.setVisibility(View.VISIBLE);
                        }
                        mSiteHistoryAdapterVenki.upDateSiteHistory(msiteHistoryArrayList);

                        if (getActivity() != null && !getActivity().isFinishing()) {
                            uiProgressLoading.stop();
                        }

                    } catch (Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            uiProgressLoading.stop();
                        }
                        PrintLog.debug("DeleteSelectedHistory", "Exc e: " + e.toString());
                    }

                } else {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        uiProgressLoading.stop();
                    }
                    if (siteHistoryParser.getError_code().equalsIgnoreCase("1003")) {
                        showLogoutAlert();
                    }
                }

            }

        });

    }
}
