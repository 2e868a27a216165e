/*
 * Shows a pull-to-refresh grid of posts for one hashtag or category, fetched page by page from the
 * server by posting a form and parsing the JSON reply with Gson. onCreate reads the intent extras
 * and starts the first load. A pull down clears the paging counters and reloads from offset zero,
 * and reaching the last visible item asks for the next page while fewer posts have been fetched
 * than the server's total. Each InfrqncyTaskLoadPostsList appends its page to hashTagPostsListData
 * and moves start_count forward, so the list and the counters are state shared between the
 * listeners and the task. Tapping a post opens the profile or post-detail screen, and two local
 * broadcasts close the activity.
 */
package zallevio.es.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.imageview.ImageButtonSelectable;
import project.library.ui.progressbar.UIProgressLoading;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.activities.BaseActivity;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.Capitalize;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.constants.AppConstants;
import zallevio.es.postuserdetails.PostUserDetailActivity;
import zallevio.es.postuserdetails.PostUserDetailData;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.splash.StaticContentParser;
import zallevio.es.tabs.HomeVideoListingParser;

public class HashTagCategoryActivity extends BaseActivity {

    private String TAG = HashTagCategoryActivity.class.getSimpleName();
    private ImageButtonSelectable imgMenu;
    private LinearLayout lnrMenu;
    private TextViewFonted txtTitle, emptyText;
    private AsyncHttpClient asyncHttpClientTabs;
    private StaticContentParser staticContentParser;
    private boolean isFromCommunity;
    private ProgressBar followProgBar, blockProgressBar;
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private HashTagCategoryAdapter hashTagCategoryAdapter;
    private ArrayList<HomeVideoListingParser.Data> hashTagPostsListData;
    private TextView txtNoPostFound;
    private InfrqncyTaskLoadPostsList infrqncyTask;
    private LinearLayout topLayout;
    private PostUserDetailData postUserDetailData;
    private Gson gson;
    private String userId, categoryName;
    /**
     * Stays -1 when the categoryType extra is missing or not a number, and is sent as the category
     * field in every request.
     */
    private int category_type = -1;
    /**
     * Fixed at 3 and sent as post_type with every page request; nothing in this class changes it.
     */
    private int post_type = 3;
    private View emptyView;
    /**
     * Offset sent with the next page request; after each successful reply it is set equal to
     * total_fetched_count.
     */
    private int start_count = 0;
    /**
     * Server's total for this hashtag, 0 until a reply carries total_count; paging on scroll
     * continues only while total_fetched_count is below it.
     */
    private int total_list_count = 0;
    /**
     * Running sum of the listed_count values of the replies since the last pull-down reset.
     */
    private int total_fetched_count = 0;
    private int oldSelectedposition = 0;
    private String customHashTag;
    private UIAlertDialog uiAlertDialog;
    private UIProgressLoading uiProgressLoading;


    /*   An intent broadcast receiver to finish this activity   */

    private BroadcastReceiver finishClass = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.debug("TAG", "finishedClass");
            finish();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With LocalBroadcastManager one unregister call drops every filter registered for this
        // receiver, so both actions are removed here; any exception is only logged so destruction
        // goes on.
        if (finishClass != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(
                        finishClass);
            } catch (Exception e) {
                PrintLog.debug("TAG", "HashTagCategoryActivity onDestroy    Exception: " + e.toString());
            }

        }

    }

    /**
     * onCreate method for activity called for initialization
     *
     * @param savedInstanceState saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hash_tag_category);
        // init must run first: setupDefaults uses the views and the extras it reads and then
        // starts the first load, and setupEvents attaches listeners to the same views.
        init();
        setupDefaults();
        setupEvents();
    }


    /**
     * method to initialize all the views and variables
     */

    private void init() {
        uiAlertDialog = new UIAlertDialog();
        uiAlertDialog.init(this);
        uiProgressLoading = new UIProgressLoading();
        uiProgressLoading.init(this);
        imgMenu = (ImageButtonSelectable) findViewById(R.id.imgMenu);
        lnrMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
        txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gridView);
        mGridView = mPullRefreshGridView.getRefreshableView();
        txtNoPostFound = (TextView) findViewById(R.id.txtNoPost);
        hashTagPostsListData = new ArrayList<>();
        hashTagCategoryAdapter = new HashTagCategoryAdapter(this, hashTagPostsListData);
        mGridView.setAdapter(hashTagCategoryAdapter);
        // The extra is read as a String and parsed; a missing or non-numeric value makes parseInt
        // throw, which is logged and leaves category_type at -1.
        if (getIntent().hasExtra("categoryType")) {
            try {
                category_type = Integer.parseInt(getIntent().getStringExtra("categoryType"));
            } catch (Exception e) {
                PrintLog.debug("TAG", "category_type Exception: " + e.toString());
            }
        }

        if (getIntent().hasExtra("customHashTag")) {
            try {
                customHashTag = getIntent().getStringExtra("customHashTag");
            } catch (Exception e) {
                PrintLog.debug("TAG", "customHashTag Exception: " + e.toString());
            }
        }

        PrintLog.debug(TAG, "customHashTag: " + customHashTag);

        // The hashtag extra becomes the title; if absent, categoryName stays null and the title
        // shows the text "null".
        if (getIntent().hasExtra("hashtag")) {
            try {
                categoryName = getIntent().getStringExtra("hashtag");
            } catch (Exception e) {
                PrintLog.debug("TAG", "postType Exception: " + e.toString());
            }
        }

        // The same receiver is registered twice, once per action, so either broadcast finishes
        // this screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishClass,
                new IntentFilter("close_all_activities"));
        LocalBroadcastManager.getInstance(this).registerReceiver(finishClass,
                new IntentFilter("close_all_for_reposts"));
    }

    /**
     * method to setup defaults when activity is initialized. This method is called from onCreate
     */

    private void setupDefaults() {
        new GoogleAnalyticsHelper().getDefaultTracker(this, "HashTag");
        txtTitle.setText("" + categoryName);
        // Only pulling from the top is enabled, so the pull-up callback in setupEvents has no work
        // to do.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshGridView.setShowIndicator(false);
        mGridView.setSelector(android.R.color.transparent);
        // First page from offset 0, with the loading dialog because there is no pull header
        // showing yet.
        InfrqncyTaskLoadPostsList infrqncyTask = new InfrqncyTaskLoadPostsList(start_count, true);
        infrqncyTask.execute();
    }


    /**
     * method to setup all the click listeners
     */

    private void setupEvents() {


        lnrMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                inputManager.hideSoftInputFromWindow(lnrMenu.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
            }
        });

        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                if (ConnectionDetector.isAppConnectedToInternet(HashTagCategoryActivity.this)) {
                    // Counters go back to zero so the reply is treated as page one; a new empty
                    // list replaces the old one, and the adapter keeps showing the old posts until
                    // onPostExecute hands it the new list.
                    start_count = 0;
                    total_fetched_count = 0;
                    total_list_count = 0;
                    hashTagPostsListData = new ArrayList<>();
                    // showLoading is false because the pull header already shows progress;
                    // onPostExecute closes it.
                    infrqncyTask = new InfrqncyTaskLoadPostsList(start_count, false);
                    infrqncyTask.execute();
                } else {
                    // Offline no task runs: the header is closed here, and the posts and paging
                    // stay as they were.
                    mPullRefreshGridView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
            }
        });

        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Example with total_count 45 and pages of 20: after the first page fetched is 20,
                // so offset 20 is requested, then 40, then 5 more gives 45, and 45 < 45 stops
                // further requests.
                if (total_fetched_count < total_list_count) {
                    infrqncyTask = new InfrqncyTaskLoadPostsList(start_count, true);
                    infrqncyTask.execute();
                }
            }
        });

    }


    /**
     * method to launch profile activity When any user Post is clicked
     */
    public void callUserPostDetailsPage(HomeVideoListingParser.Data homeVideoListData) {
        PrintLog.debug("TAG", "callUserPostDetailsPage homeVideoListData.user_id: " + homeVideoListData.user_id);
        // Offline the tap does nothing; no message is shown.
        if (ConnectionDetector.isAppConnectedToInternet(this)) {
            PostUserDetailData postUserDetailData = new PostUserDetailData();
            postUserDetailData.setUserId(homeVideoListData.getUser_id());
            // Both name parts are capitalized and joined with one space to form the display name
            // passed on.
            postUserDetailData.setFullName(Capitalize.capitalize(homeVideoListData.getFirst_name()) + " " + Capitalize.capitalize(homeVideoListData.getLast_name()));

            Intent postDetailIntent = new Intent(HashTagCategoryActivity.this, PostUserDetailActivity.class);
            postDetailIntent.putExtra("PostUserDetailData", postUserDetailData);
            postDetailIntent.putExtra("PostDetailUserId", homeVideoListData.user_id);
            postDetailIntent.putExtra("STATIC_CONTENT", staticContentParser);
            postDetailIntent.putExtra("isFromCommunity", true);
            startActivityForResult(postDetailIntent, 1001);
        }
    }

    /**
     * method to go to community page
     */
    public void callCommunityPage(HomeVideoListingParser.Data homeVideoListData, int position) {
        if (ConnectionDetector.isAppConnectedToInternet(HashTagCategoryActivity.this)) {
            Intent intent = new Intent(HashTagCategoryActivity.this, CommunityActivity.class);
            intent.putExtra("STATIC_CONTENT", staticContentParser);
            Log.d("TAG", "position: " + position);
            try {

                // The post id is passed under the key post_detail_user_id, along with the tapped
                // grid position and the post's type.
                intent.putExtra("post_detail_user_id", homeVideoListData.getPost_id());
                intent.putExtra("position_post_detail", position);
                intent.putExtra("post_type", homeVideoListData.getPost_type());
                startActivityForResult(intent, AppConstants.REQUEST_CODE_POST_DETAIL);
            } catch (Exception e) {
                Log.d("TAG", "Exc: " + toString());
            }


        }
    }

    /**
     * Async Task to load hashtag posts list
     */

    private class InfrqncyTaskLoadPostsList extends AsyncTask<String, Void, String> {
        /**
         * Offset captured when the task is created, so later changes to start_count do not alter
         * this request.
         */
        private int temp_start_count;
        /**
         * True for the first load and for scroll paging, false for pull-down; controls both
         * opening and closing the dialog.
         */
        private boolean showLoading;
        /**
         * Written in doInBackground and read in onPostExecute, which only touches it when the
         * returned string is non-empty.
         */
        HomeVideoListingParser homeVideoListingParser;

        public InfrqncyTaskLoadPostsList(int temp_start_count, boolean showLoading) {
            PrintLog.debug("response", "infrqncyTaskHomeListingTask");
            this.temp_start_count = temp_start_count;
            this.showLoading = showLoading;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not shown once the activity is finishing.
            if (showLoading) {
                if (!isFinishing()) {
                    uiProgressLoading.showProgressLoading(HashTagCategoryActivity.this.getString(R.string.loading));
                }
                LogUtils.WHAT_IS_IN_BACKGROUND("dialog opened");
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            // Stays empty when the task is cancelled before sending, so onPostExecute adds no
            // data.
            String response = "";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(AppConstants.INFRQNCY_HOME_VIDEO_LISITING);
            try {
                Log.d("TAG", "infrqncyTaskHomeListingTask  getPostType(): " + post_type);
                if (!isCancelled()) {
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("access_token", AppSharedPreferences.getAccessToken(HashTagCategoryActivity.this)));
                    nameValuePairs.add(new BasicNameValuePair("platform", "android"));
                    nameValuePairs.add(new BasicNameValuePair("post_type", "" + post_type));
                    nameValuePairs.add(new BasicNameValuePair("category", "" + category_type));
                    // String concatenation turns an absent customHashTag into the text "null" in
                    // the form.
                    nameValuePairs.add(new BasicNameValuePair("custom_hashtag", "" + customHashTag));
                    nameValuePairs.add(new BasicNameValuePair("start", "" + temp_start_count));
                    // access token (first entry) is kept out of the log
                    PrintLog.debug("HashTagCategoryActivity", "nameValuePairs: " + nameValuePairs.subList(1, nameValuePairs.size()));

                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse responseexe = httpclient.execute(httppost);
                    InputStream content = responseexe.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s, line = "";
                    // Lines are joined with no separator, which leaves a JSON body parseable.
                    while ((s = buffer.readLine()) != null) {
                        line += s;
                    }
                    response = line;
                    gson = new Gson();
                    homeVideoListingParser = gson.fromJson(response, HomeVideoListingParser.class);
                    // A cancel that arrives during the request discards the parsed reply by
                    // returning the empty string.
                    if (isCancelled()) {
                        return "";
                    }
                    return response;
                }
            } catch (ClientProtocolException e) {
                if (!isFinishing()) {
                    uiProgressLoading.stop();
                }
                e.printStackTrace();
            } catch (IOException e) {
                if (!isFinishing()) {
                    uiProgressLoading.stop();
                }
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                // Not JSON (e.g. a server's error page): no data, as for a failed request.
                e.printStackTrace();
                response = "";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            PrintLog.debug("HashTagCategoryActivity", "s: " + s);
            // An empty string means cancelled, failed or not JSON; the data steps are skipped but
            // the cleanup at the end still runs.
            if (s != null && !s.equals("")) {

                if (isCancelled()) {
                    return;
                }

                // Status "1" is success: the page is appended to the list and the counters move
                // forward.
                if (homeVideoListingParser.getStatus_code().equalsIgnoreCase("1")) {

                    for (int i = 0; i < homeVideoListingParser.getData().size(); i++) {
                        hashTagPostsListData.add(homeVideoListingParser.getData().get(i));
                    }
                    if (homeVideoListingParser.getTotal_count() != null) {
                        // The server's total replaces the stored value on every page rather than
                        // adding to it.
                        total_list_count = Integer.parseInt(homeVideoListingParser.getTotal_count());
                    }

                    if (homeVideoListingParser.getListed_count() != null) {
                        // Each page's listed_count is added, so with pages of 20 and 5 the total
                        // fetched goes 20 then 25.
                        total_fetched_count = total_fetched_count + Integer.parseInt(homeVideoListingParser.getListed_count());
                    }
                    // The no-post text shows only when nothing has been loaded in total, not when
                    // one page is empty.
                    if (hashTagPostsListData.size() > 0) {
                        txtNoPostFound.setVisibility(View.GONE);
                    } else {
                        txtNoPostFound.setVisibility(View.VISIBLE);
                    }

                    // The next scroll request starts where this one ended, e.g. at 20 after a
                    // first page of 20 posts.
                    start_count = total_fetched_count;
                    // The current list is passed because a pull-down replaces the list object the
                    // adapter was first given.
                    hashTagCategoryAdapter.updateList(hashTagPostsListData);
                    hashTagCategoryAdapter.notifyDataSetChanged();
                } else if (homeVideoListingParser.getStatus_code().equalsIgnoreCase("0")) {
                    // Error code "1003" calls showLogoutAlert; any other status-0 error only shows
                    // the no-post text and leaves the loaded posts in place.
                    if (homeVideoListingParser.getError_code().equalsIgnoreCase("1003")) {
                        showLogoutAlert();
                    } else {
                        txtNoPostFound.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The dialog is stopped only when this task opened it, so a pull-down load leaves
            // other dialogs alone.
            if (showLoading) {
                if (!isFinishing()) {
                    uiProgressLoading.stop();
                }
            }

            // Called on every completion so a pull header that started this load closes even when
            // the request failed or returned an error.
            mPullRefreshGridView.onRefreshComplete();
        }
    }
}
