/*
 * Lists one user's posts in a pull-to-refresh grid under a header bar for following, messaging or
 * blocking that user, and loads more pages from the server as the last item comes into view.
 * onCreate finds the views and registers local receivers, setupDefaults reads the launching
 * intent's extras (user id, header data, static content) and sends the first page request, and
 * setUpEvents attaches the click, pull and scroll listeners. Paging state is shared: start_count,
 * total_fetched_count, total_list_count and postUserDetailListData are reset together before a
 * first page and advanced together after each successful listing response. Follow and block
 * requests go to their own endpoints, update the header, and send local broadcasts so other
 * screens refresh; a successful block also returns a result and closes this screen.
 */
package zallevio.es.postuserdetails;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.imageview.ImageButtonSelectable;
import project.library.ui.progressbar.UIProgressLoading;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.aboutme.AboutMeActivity;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.activities.BaseActivity;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.Capitalize;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.community.CommunityActivity;
import zallevio.es.compose.ComposeDataModel;
import zallevio.es.compose.ComposeFragmentActivity;
import zallevio.es.constants.AppConstants;
import zallevio.es.parser.BlockUnBlockParser;
import zallevio.es.parser.FollowUnFollowParser;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.splash.StaticContentParser;
import zallevio.es.unreadcount.UnReadCount;

/**
 * The Class PostUserDetailActivity.
 */
public class PostUserDetailActivity extends BaseActivity
{
    
    /**
     * Start count is the offset of the next page to request.
     * Total fetched count shows how many posts are currently listed.
     */
    private int
            category_type = 0,
            post_type = -1;
    /**
     * Set to total_fetched_count after each successful page, so the next request starts after the
     * posts already shown; every reload sets it back to 0 before sending.
     */
    private int start_count = 0;

    /** The total_list_count. */
    
    private int total_list_count = 0, total_fetched_count = 0;
    

    /** The asyncHttpClientTabs. */
    private AsyncHttpClient asyncHttpClientTabs;

    /**
     * Created once in setupDefaults; each successful page passes the current list to updateList,
     * so this adapter stays attached to the grid even when the list object is replaced.
     */
    private PostUserDetailAdapter postUserDetailAdapter;

    /**
     * Header data for the shown user, taken from the "PostUserDetailData" extra. It supplies the
     * follow, message and block target, and each listing success stores the returned follow state
     * in it when the user is not the signed-in one.
     */
    private PostUserDetailData postUserDetailData;
    private LinearLayout topLayout;
    /**
     * Accumulates the posts of all pages fetched since the last reset. Reloads replace it with a
     * new empty list instead of clearing it, and the adapter only receives the new list on the
     * next successful response.
     */
    private ArrayList<PostUserDetailParser.Data> postUserDetailListData;
    /**
     * Chooses which extras callCommunityPage puts on the CommunityActivity intent.
     */
    private boolean isFromCommunity;
    /**
     * Passed along unchanged in the intents to AboutMeActivity and CommunityActivity.
     */
    private StaticContentParser staticContentParser;
    
    private UIAlertDialog uiAlertDialog;
    /**
     * Replaced with a new instance on each successful listing response.
     */
    private Gson gson;



    /** The uiProgressLoading. */
    private UIProgressLoading uiProgressLoading;
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private TextViewFonted emptyText;
    private View emptyView;
    private TextView txtNoPostFound;
    private ProgressBar followProgBar,blockProgressBar;
    private TextViewFonted txtBlock, txtTitle, txtFollow, txtMessage;
    private LinearLayout lnrImgMenu;
    private ImageButtonSelectable imgMenu;
    private String userId;

    private int oldSelectedposition=0;
    

    @Override
    protected void onDestroy() {
        uiAlertDialog.stop();
        super.onDestroy();
        // uiProgressLoading is checked for null before it is stopped; uiAlertDialog is stopped
        // above without a check.
        if(uiProgressLoading!=null)
        uiProgressLoading.stop();
        PrintLog.debug("TAG", "NETWORKS onDestroy");

        // Both receivers are unregistered inside this one null check. Any exception from either
        // unregister call is logged and not rethrown, so destruction continues.
        if (updateUserPostsAndTabs != null)
        try {
            LocalBroadcastManager.getInstance(PostUserDetailActivity.this).unregisterReceiver(updateUserPostsAndTabs);
            LocalBroadcastManager.getInstance(PostUserDetailActivity.this).unregisterReceiver(finishClass);
        } catch (Exception ex) {
            PrintLog.debug("TAG", "NETWORKS onDestroy    Exception: " + ex.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PrintLog.debug("TAG", "onResume");


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PrintLog.debug("TAG", "onRestart");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PrintLog.debug("TAG", "onNewIntent");
        // The new intent replaces the launching one, so the static content, the header data
        // (title, follow and block target) and the user id all come from it.
        setIntent(intent);
        if (getIntent().getSerializableExtra("STATIC_CONTENT") != null)
            staticContentParser = (StaticContentParser) getIntent()
                    .getSerializableExtra("STATIC_CONTENT");
        if (intent.getExtras() != null) {
            PrintLog.debug("TAG", "onNewIntent    IF: ");
            isFromCommunity = intent.getExtras().getBoolean("isFromCommunity");
            userId = intent.getExtras().getString("PostDetailUserId");
            PrintLog.debug("TAG", "onNewIntent PostUserDetail userId: " + userId);
            // The reload is sent with the new userId. Its response is handled later, after the
            // header data below has already been replaced from the same intent.
            updateUserPostsAndTabs();
        }
        if (getIntent().getSerializableExtra("PostUserDetailData") != null) {
            postUserDetailData = (PostUserDetailData) getIntent()
                    .getSerializableExtra("PostUserDetailData");
            // Viewing one's own posts hides the follow, message and block bar. The ids are
            // compared ignoring case.
            if(postUserDetailData.getUserId().equalsIgnoreCase(AppSharedPreferences.getUserId(PostUserDetailActivity.this))){
                topLayout.setVisibility(View.GONE);
            }
            txtTitle.setText(postUserDetailData.getFullName());

        }
        PrintLog.debug("TAG", "onNewIntent PostUserDetail------  userId: " + userId);

    }

    /**
     * Resets to the first page: empty-text mode 1, post type 1, all three counters 0 and a new
     * empty list, then requests start 0 with the loading dialog. onNewIntent and the
     * "update_user_posts" receiver both use it.
     */
    private void updateUserPostsAndTabs() {
        setSelectedPostText(1);
        setPostType(1);
           start_count = 0;
        total_fetched_count = 0;
        total_list_count = 0;

        postUserDetailListData = new ArrayList<PostUserDetailParser.Data>();
        infrqncyTaskPostUserDetailListing(start_count,true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The progress and alert helpers are created before any view or request exists, because
        // the listing handlers and onDestroy use them.
        uiProgressLoading = new UIProgressLoading();
        uiProgressLoading.init(this);
        uiAlertDialog = new UIAlertDialog();
        uiAlertDialog.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_user_details_activity);
        // Order matters: init binds the views, setupDefaults fills them and sends the first
        // request, and setUpEvents then attaches listeners that read the same fields.
        init();
        setupDefaults();
        setUpEvents();


    }

    /**
     * Binds the views and creates the empty post list. Registers the local receivers:
     * "update_user_posts" reloads the listing, while "close_all_activities", "close_user_posts"
     * and "close_all_for_reposts" all finish this screen through the single finishClass receiver.
     * Registration happens in onCreate, so the receivers stay active until onDestroy, including
     * while the screen is paused.
     */
    private void init() {
        txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);


        txtFollow = (TextViewFonted) findViewById(R.id.txtFollow);
        txtMessage = (TextViewFonted) findViewById(R.id.txtMessage);
        txtBlock = (TextViewFonted) findViewById(R.id.txtBlock);


        imgMenu = (ImageButtonSelectable) findViewById(R.id.imgMenu);
        lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
        topLayout = (LinearLayout)findViewById(R.id.topLayout);
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gridView);
        followProgBar = (ProgressBar)findViewById(R.id.followProgressBar);
        blockProgressBar = (ProgressBar)findViewById(R.id.blockProgressBar);
        mGridView = mPullRefreshGridView.getRefreshableView();
        postUserDetailListData = new ArrayList<PostUserDetailParser.Data>();
        txtNoPostFound = (TextView) findViewById(R.id.txtNoPost);
        // Inflated without a parent; setupDefaults takes its message text view as emptyText.
        emptyView =
                getLayoutInflater().inflate(R.layout.fragment_pull_refresh_empty_view, null);
        LocalBroadcastManager.getInstance(PostUserDetailActivity.this).registerReceiver(finishClass,
                new IntentFilter(
                        "close_all_activities"));
        LocalBroadcastManager.getInstance(PostUserDetailActivity.this).registerReceiver(updateUserPostsAndTabs,
                new IntentFilter(
                        "update_user_posts"));
        LocalBroadcastManager.getInstance(PostUserDetailActivity.this).registerReceiver(finishClass,
                new IntentFilter("close_user_posts"));
        LocalBroadcastManager.getInstance(PostUserDetailActivity.this).registerReceiver(finishClass,
                new IntentFilter("close_all_for_reposts"));

        GoogleAnalyticsHelper googleAnalyticsHelper = new GoogleAnalyticsHelper();
        // Reports this screen to the analytics tracker under the name "User Posts".
        googleAnalyticsHelper.getDefaultTracker(PostUserDetailActivity.this, "User Posts");
    }



    /**
     * Reads the launching intent's extras, fills the header, sets empty-text mode and post type 1,
     * attaches the adapter and sends the first page request with the loading dialog. emptyText is
     * bound before setSelectedPostText writes to it.
     */
    private void setupDefaults() {
        oldSelectedposition=0;
        // Category 0 is sent as the "category" parameter of every listing request.
        setCategoryType(0);

            this.start_count = 0;

        emptyText = (TextViewFonted)emptyView.findViewById(R.id.message);
        if (getIntent().getSerializableExtra("STATIC_CONTENT") != null)
            staticContentParser = (StaticContentParser) getIntent()
                    .getSerializableExtra("STATIC_CONTENT");
        // Without extras, userId stays null and isFromCommunity false, and the request below is
        // still sent with that userId.
        if (getIntent().getExtras() != null) {
            PrintLog.debug("TAG", "setupDefaults    IF: ");
            isFromCommunity = getIntent().getExtras().getBoolean("isFromCommunity");
            userId = getIntent().getExtras().getString("PostDetailUserId");
        }
        PrintLog.debug("TAG", "setupDefaults   userId: " + userId);

        // Without this extra, postUserDetailData stays null, yet the header clicks and the listing
        // success handler call methods on it.
        if (getIntent().getSerializableExtra("PostUserDetailData") != null) {
            postUserDetailData = (PostUserDetailData) getIntent()
                    .getSerializableExtra("PostUserDetailData");
            if(postUserDetailData.getUserId().equalsIgnoreCase(AppSharedPreferences.getUserId(PostUserDetailActivity.this))){
                topLayout.setVisibility(View.GONE);
            }
            txtTitle.setText(postUserDetailData.getFullName());
        }

        setSelectedPostText(1);
        setPostType(1);
        // Pulling from the top is the only mode set, so further pages come from the last-item
        // listener, not from onPullUpToRefresh.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshGridView.setShowIndicator(false);
        // The adapter starts with the empty list created in init. The transparent selector removes
        // the tap highlight from grid cells.
        postUserDetailAdapter = new PostUserDetailAdapter(this, postUserDetailListData);
        mGridView.setAdapter(postUserDetailAdapter);
        mGridView.setSelector(android.R.color.transparent);
        infrqncyTaskPostUserDetailListing(start_count,true);
    }
    

    private void setUpEvents() {
        txtFollow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each header tap resets all three labels to white and selects the matching
                // empty-list message before it checks the connection.
                setSelectedPostText(1);
                if (ConnectionDetector.isAppConnectedToInternet(PostUserDetailActivity.this)) {
                  // The label decides the action. If it reads the unfollow string, the user is
                  // already followed and process "2" is sent; any other label sends "1". Listing
                  // responses and successful follow calls keep the label in step with the server
                  // state.
                  if(txtFollow.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.small_unfollow))){
                      infrqncyTaskFollowUnFollow(postUserDetailData.getUserId(),"2",followProgBar,txtFollow);

                  }
                    else {
                      infrqncyTaskFollowUnFollow(postUserDetailData.getUserId(),"1",followProgBar,txtFollow);

                  }
                }
            }
        });

        txtMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Mode 2 selects the friends empty-list message.
                setSelectedPostText(2);
                if (ConnectionDetector.isAppConnectedToInternet(PostUserDetailActivity.this)) {
                    // Opens the compose screen addressed to the shown user, by id and full name,
                    // only when header data was received.
                    if (null != postUserDetailData) {
                        ComposeDataModel composeDataModel = new ComposeDataModel();
                        composeDataModel.setUserId(postUserDetailData.getUserId());
                        composeDataModel.setUserName(postUserDetailData.getFullName());

                               Intent composeIntent = new Intent(PostUserDetailActivity.this, ComposeFragmentActivity.class);
                        composeIntent.putExtra("intent_compose_data", composeDataModel);
                        startActivity(composeIntent);
                    }

                }

            }
        });

        txtBlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mode 3 selects the global empty-list message, at index 2.
                setSelectedPostText(3);
                if (ConnectionDetector.isAppConnectedToInternet(PostUserDetailActivity.this)) {
                    // Always sends process "1". The request goes out only after the user confirms
                    // in blockUserDialog.
                    blockUserDialog(postUserDetailData.getUserId(), "1",blockProgressBar,txtBlock);
                }
            }
        });


        lnrImgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The soft keyboard is hidden before finishing so it does not stay on screen after
                // this screen closes.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(lnrImgMenu.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
            }
        });

        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override

            public void onPullDownToRefresh(final PullToRefreshBase<GridView> refreshView) {
                // Pull-to-refresh restarts paging from zero. showLoading is false, so only the
                // pull indicator shows progress. Offline, the shown page and its counters stay and
                // the indicator is closed after onPullDownToRefresh has returned.
                if (ConnectionDetector.isAppConnectedToInternet(PostUserDetailActivity.this)) {
                    start_count = 0;
                    total_fetched_count = 0;
                    total_list_count = 0;
                    postUserDetailListData = new ArrayList<PostUserDetailParser.Data>();
                    infrqncyTaskPostUserDetailListing(start_count, false);
                } else {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.onRefreshComplete();
                        }
                    });
                }
            }
            

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {}
        });
        

        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

                // load the next page only while the server reports more posts
                if(total_fetched_count < total_list_count) {

                    // Requests the next page from start_count with the loading dialog. Example, if
                    // the server lists 20 per page and reports a total of 45: after two pages
                    // fetched is 40, which is less than 45, so a request starts at 40; after it
                    // fetched is 45 and no further request is sent.
                    infrqncyTaskPostUserDetailListing(start_count, true);
                }

            }
        });
    }



    
    /**
     * setMode must be 1, 2 or 3. It picks the empty-list message at index setMode-1, where 1 and 3
     * give the global message and 2 the friends message; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private void setSelectedPostText(int setMode) {
        final int[] empty_text = new int[] {
                R.string.empty_global_post, R.string.empty_friends_post, R.string.empty_global_post
        };

        emptyText.setText(getString(empty_text[setMode-1]));

        txtFollow.setTextColor(getResources().getColor(R.color.white));
        txtMessage.setTextColor(getResources().getColor(R.color.white));
        txtBlock.setTextColor(getResources().getColor(R.color.white));
    }


    
    private void setCategoryType(int setCategoryType) {
        // Sent as the "category" request parameter; set only to 0 in this file.
        this.category_type = setCategoryType;
    }


    
    private int getCategoryType() {
        return category_type;
    }


    /**
     * post_type starts at -1, but setupDefaults sets it to 1 before the first request, so every
     * listing request carries 1.
     */
    private void setPostType(int setPostType) {
        this.post_type = setPostType;
    }


    private int getPostType() {
        return post_type;
    }


    

    /**
     * Performs the same reset and first-page request as updateUserPostsAndTabs but leaves the
     * empty-list text and post type unchanged.
     */
    private void loadTaskNewly() {
        start_count = 0;
        total_fetched_count = 0;
        total_list_count = 0;
        postUserDetailListData = new ArrayList<PostUserDetailParser.Data>();
          infrqncyTaskPostUserDetailListing(start_count, true);
    }
    
    /**
     * Infrqncy task post user detail listing.
     *
     * @param temp_start_count the temp_start_count
     * @param showLoading the showLoading
     */
    private void infrqncyTaskPostUserDetailListing(final int temp_start_count,final boolean showLoading) {

        // Cancels the previous client's outstanding requests before creating a new one. Only the
        // latest listing request is then expected to answer, so a late reply for an earlier page
        // or user does not append to a list that was reset.
        if (asyncHttpClientTabs != null) {
            asyncHttpClientTabs.cancelRequests(PostUserDetailActivity.this, true);
            asyncHttpClientTabs = null;
        }

        // showLoading only controls the full-screen loading dialog; the pull indicator is closed
        // in onFinish either way.
        asyncHttpClientTabs = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("access_token", AppSharedPreferences.getAccessToken(this));
        requestParams.put("platform", "android");
        // Numbers are sent as decimal strings through concatenation with the empty string.
        requestParams.put("post_type", "" + getPostType());
        requestParams.put("category", "" + getCategoryType());
        requestParams.put("start", "" + temp_start_count);
        // userId comes from the "PostDetailUserId" extra of the launching or newest intent.
        requestParams.put("user_id", userId);
        asyncHttpClientTabs.post(AppConstants.INFRQNCY_HOME_VIDEO_LISITING, requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // show dialog
                        super.onStart();
                        // The dialog is not shown while the activity is finishing.
                        if (!isFinishing() && showLoading)
                            uiProgressLoading.showProgressLoading(getString(R.string.loading));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // remove dialog
                        if (!isFinishing() &&showLoading) uiProgressLoading.stop();
                        // Closes the pull indicator even when the request was not started by a
                        // pull.
                        mPullRefreshGridView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                            try {
                                // UTF-8 is supported on every Java platform, so the catch below is
                                // not expected to run.
                                String response = new String(responseBody, "UTF-8");
                                LogUtils.WHAT_IS_IN_BACKGROUND(response);
                                gson = new Gson();
                                PostUserDetailParser postUserDetailParser = gson.fromJson(response, PostUserDetailParser.class);
                            LogUtils.WHAT_IS_IN_BACKGROUND(postUserDetailParser.toString());

                                if(postUserDetailParser.getStatus_code().equalsIgnoreCase("1")) {
                                    // Follow state is taken only for other users and only when the
                                    // response carries already_follow. "1" labels the button as
                                    // unfollow; any other value labels it as follow.
                                    if(!postUserDetailData.getUserId().equalsIgnoreCase(AppSharedPreferences.getUserId(PostUserDetailActivity.this)) && postUserDetailParser.getAlready_follow()!=null ) {
                                        postUserDetailData.setAlreadyFollow(postUserDetailParser.getAlready_follow());
                                        if(postUserDetailParser.getAlready_follow().equalsIgnoreCase("1")) {
                                            txtFollow.setText(getResources().getString(R.string.small_unfollow));
                                        }else{
                                            txtFollow.setText(getResources().getString(R.string.small_follow));
                                        }


                                         }
                                    // Each page is appended to the current list, so a reset list
                                    // refills from its first page.
                                    for (int i = 0; i < postUserDetailParser.getData().size(); i++) {
                                       postUserDetailListData.add(postUserDetailParser.getData().get(i));
                                    }
                                    // total_count replaces the total on every page, while
                                    // listed_count is added up. Example: pages listing 20, 20 and
                                    // 5 with total 45 give fetched 20, 40 and 45, and start_count
                                    // follows as 20, 40 and 45.
                                    total_list_count = Integer.parseInt(postUserDetailParser.getTotal_count());
                                    total_fetched_count = total_fetched_count + Integer.parseInt(postUserDetailParser.getListed_count());
                                LogUtils.WHAT_IS_IN_BACKGROUND("total " + total_list_count);
                                LogUtils.WHAT_IS_IN_BACKGROUND("total fetched " + total_fetched_count);
                                LogUtils.WHAT_IS_IN_BACKGROUND("incoming " + Integer.parseInt(postUserDetailParser.getListed_count()));
                                    start_count = total_fetched_count;


                                    // After a reset, postUserDetailListData is a new list, so this
                                    // call is where the adapter switches to it.
                                    postUserDetailAdapter.updateList(postUserDetailListData);
                                    postUserDetailAdapter.notifyDataSetChanged();
                                    // An empty adapter after a successful response means the user
                                    // has no posts, so the no-post text is shown; otherwise the
                                    // text is hidden.
                                    if(postUserDetailAdapter.getCount() == 0){
                                        txtNoPostFound.setVisibility(View.VISIBLE);
                                        txtNoPostFound.setText(getResources().getString(R.string.no_post_found));
                                    }else{
                                        txtNoPostFound.setVisibility(View.GONE);
                                    }


                                }else{
                                    // Error 1003 shows the logout alert. Any other error returns
                                    // POST_USER_PRIVATE with the server message under
                                    // "privateUserAlert" and closes the screen.
                                    if(postUserDetailParser.getError_code().equalsIgnoreCase("1003"))
                                        showLogoutAlert();
                                    else{
                                        // The caller receives POST_USER_PRIVATE with the server
                                        // message under "privateUserAlert", and this screen
                                        // closes.
                                        Intent intent = new Intent();
                                        intent.putExtra("privateUserAlert",postUserDetailParser.getMessage());
                                        setResult(AppConstants.POST_USER_PRIVATE, intent);
                                        finish();

                                    }
                                }


                                // The dialog and pull indicator are closed here as well as in
                                // onFinish.
                                if (!isFinishing()) uiProgressLoading.stop();
                                mPullRefreshGridView.onRefreshComplete();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                if (!isFinishing())
                                    uiProgressLoading.stop();
                                mPullRefreshGridView.onRefreshComplete();
                            }


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {

                        // The counters and list are left unchanged on failure, so the next
                        // last-item or pull request retries from the same start.
                        if (!isFinishing()) uiProgressLoading.stop();
                        mPullRefreshGridView.onRefreshComplete();
                        // Shows a one-button server-problem alert; choosing OK only closes it.
                        AlertDialogSelector.OpenSingleAlertSelector(PostUserDetailActivity.this,
                                getString(R.string.app_name),
                                getString(R.string.server_problem),
                                getString(R.string.ok), false,
                                new AlertDialogSelector.OnSingleSelectorListener() {

                                    @Override
                                    public void onOptionSelected() {

                                    }
                                });

                    }
                });

    }


    /**
     * Reloads the first page whenever a local "update_user_posts" broadcast arrives.
     */
    private BroadcastReceiver updateUserPostsAndTabs = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.debug("TAG", "updateUserPostsAndTabs");
            updateUserPostsAndTabs();
        }
    };

    /**
     * Registered under three close actions. Each of them finishes this screen.
     */
    private BroadcastReceiver finishClass = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.debug("TAG", "finishedClass");
            finish();
        }
    };

    /**
     * Posts the follow change for userID with process followStatus: "1" follows and "2" unfollows,
     * as chosen by the follow click. progressBar shows while the request runs. On success it
     * stores the new state in postUserDetailData, flips the btnFwStatus label and broadcasts
     * "update_about_me_page" and "update_network_posts" so other screens refresh. Each call uses a
     * new client, so repeated taps while a request is pending each send their own request.
     */
    public void infrqncyTaskFollowUnFollow(String userID,final String followStatus,final ProgressBar progressBar,final TextViewFonted btnFwStatus){

        AsyncHttpClient asyncHttpClientFollowUnFollow = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("platform", "android");
        requestParams.put("access_token", AppSharedPreferences.getAccessToken(this));
        requestParams.put("user_id", userID);
        requestParams.put("process", followStatus);

        asyncHttpClientFollowUnFollow.post(AppConstants.INFRQNCY_FOLLOW_UNFOLLOW, requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String response = new String(responseBody, "UTF-8");
                            LogUtils.WHAT_IS_IN_BACKGROUND(response);
                            Gson gson = new Gson();
                            final FollowUnFollowParser followUnFollowParser = gson.fromJson(response, FollowUnFollowParser.class);

                            if (followUnFollowParser.getStatus_code().equalsIgnoreCase("1")) {
                                // The new state follows the process that was sent, not a value
                                // read from the response.
                                if(followStatus.equalsIgnoreCase("1")) {
                                    postUserDetailData.setAlreadyFollow("1");
                                    btnFwStatus.setText(getString(R.string.small_unfollow));

                                }else{
                                    postUserDetailData.setAlreadyFollow("0");
                                    btnFwStatus.setText(getString(R.string.small_follow));
                                }
                                PrintLog.debug("TAG", "infrqncyTaskFollowUnFollow ------- btnFwStatus.getText().toString(): "+btnFwStatus.getText().toString());

                                // These broadcasts are sent only on success.
                                Intent intent = new Intent("update_about_me_page");
                                LocalBroadcastManager.getInstance(PostUserDetailActivity.this).sendBroadcast(intent);
                                Intent networkIntent = new Intent("update_network_posts");
                                LocalBroadcastManager.getInstance(PostUserDetailActivity.this).sendBroadcast(networkIntent);
                                progressBar.setVisibility(View.GONE);
                            }
                            else {
                                // Error 1003 shows the logout alert. Any other error shows the
                                // server message in a one-button alert.
                                if(followUnFollowParser.getError_code().equalsIgnoreCase("1003"))
                                    showLogoutAlert();
                                else {

                                    // The alert is opened 200 ms later through a Handler on this
                                    // thread.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialogSelector.OpenSingleAlertSelector(PostUserDetailActivity.this,
                                                    getString(R.string.app_name),
                                                    followUnFollowParser.getMessage(),
                                                    getString(R.string.ok), false,
                                                    new AlertDialogSelector.OnSingleSelectorListener() {

                                                        @Override
                                                        public void onOptionSelected() {

                                                        }
                                                    });
                                        }
                                    }, 200L);


                                }
                            }

                            // The progress bar is hidden after every parsed response, success or
                            // error.
                            progressBar.setVisibility(View.GONE);
                        } catch (
                                UnsupportedEncodingException e
                                )

                        {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure (int statusCode, Header[] headers, byte[] responseBody,
                                            Throwable error)
                    {
                        try {
                            // A missing body is logged as an empty string. Failure leaves the
                            // label and follow state unchanged.
                            String response = responseBody == null ? "" : new String(responseBody, "UTF-8");
                            LogUtils.WHAT_IS_IN_BACKGROUND(response);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        progressBar.setVisibility(View.GONE);

                    }
                });
    }
    /**
     * Asks for confirmation with yes and no buttons. Only yes sends the block request; no closes
     * the dialog and does nothing else.
     */
    private void blockUserDialog(final String userID , final String blockStatus, final ProgressBar progressBar, final TextViewFonted btnFwStatus) {
        AlertDialogSelector.OpenDoubleAlertSelector(PostUserDetailActivity.this,
                getString(R.string.app_name),
                getString(R.string.alert_block_user),
                getString(R.string.yes),
                getString(R.string.no),
                false,
                new AlertDialogSelector.OnDoubleSelectorListener() {

                    @Override
                    public void onPositiveClick() {
                          infrqncyTaskBlockUser(userID, blockStatus, progressBar, btnFwStatus);

                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
    }


    /**
     * Posts the block of userID with process blockStatus, showing progressBar while the request
     * runs.
     */
    public void infrqncyTaskBlockUser(String userID, String blockStatus, final ProgressBar progressBar, final TextViewFonted btnFwStatus) {

        AsyncHttpClient asyncHttpClientFollowUnFollow = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("platform", "android");
        requestParams.put("access_token", AppSharedPreferences.getAccessToken(this));
        requestParams.put("user_id", userID);
        requestParams.put("process", blockStatus);

        asyncHttpClientFollowUnFollow.post(AppConstants.INFRQNCY_BLOCK_UNBLOCK, requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and failure, so the unread count is
                        // refreshed whatever the outcome.
                        UnReadCount.infrqncyTaskUnReadCount(PostUserDetailActivity.this);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String response = new String(responseBody, "UTF-8");
                            LogUtils.WHAT_IS_IN_BACKGROUND(response);
                            Gson gson = new Gson();
                            BlockUnBlockParser blockUnBlockParser = gson.fromJson(response, BlockUnBlockParser.class);

                            if (blockUnBlockParser.getStatus_code().equalsIgnoreCase("1")) {
                                // The label is set to the fixed text "Blocked", not to a string
                                // resource.
                                btnFwStatus.setText("Blocked");
                                Log.d("ss","send result from post user detail 1~~~~~~~~~~~~RESULT_BLOCKED_POST_ID");

                                // The caller receives RESULT_BLOCKED_POST_ID and this screen
                                // closes. The broadcast below still goes out, because finish()
                                // only schedules the close.
                                setResult(AppConstants.RESULT_BLOCKED_POST_ID);
                                finish();
                                Intent networkIntent = new Intent("update_network_posts");
                                LocalBroadcastManager.getInstance(PostUserDetailActivity.this).sendBroadcast(networkIntent);
                                progressBar.setVisibility(View.GONE);
                            }
                            else {
                                // Error 1003 shows the logout alert. Any other error shows the
                                // server message, and the screen stays open.
                                if(blockUnBlockParser.getError_code().equalsIgnoreCase("1003"))
                                    showLogoutAlert();
                                else
                                AlertDialogSelector.OpenSingleAlertSelector(PostUserDetailActivity.this,
                                        getString(R.string.app_name),
                                        blockUnBlockParser.getMessage(), getString(R.string.ok), false,
                                        new AlertDialogSelector.OnSingleSelectorListener() {

                                            @Override
                                            public void onOptionSelected() {
                                            }
                                        });
                            }

                            progressBar.setVisibility(View.GONE);
                        } catch (
                                UnsupportedEncodingException e
                                )

                        {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure (int statusCode, Header[] headers, byte[] responseBody,
                                            Throwable error)
                    {
                        try {
                            String response = responseBody == null ? "" : new String(responseBody, "UTF-8");
                            LogUtils.WHAT_IS_IN_BACKGROUND(response);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // On failure only the progress bar is hidden; the screen stays open and no
                        // result is set.
                        progressBar.setVisibility(View.GONE);
                    }
                });

    }

    public void callAboutMePage(PostUserDetailParser.Data data) {
        // Opens the author's about-me screen only when online and only when the author is not the
        // signed-in user; otherwise the tap does nothing.
        if (ConnectionDetector.isAppConnectedToInternet(PostUserDetailActivity.this) && !AppSharedPreferences.getUserId(PostUserDetailActivity.this).equalsIgnoreCase(data.getUser_id())) {
            PostUserDetailData postUserDetailDataNew  = new PostUserDetailData();
            postUserDetailDataNew.setUserId(data.getUser_id());
            // The name is the capitalised first and last name joined by one space.
            postUserDetailDataNew.setFullName(Capitalize.capitalize(data.getFirst_name()) + " " + Capitalize.capitalize(data.getLast_name()));
            postUserDetailDataNew.setProfileImagePath(data.getProfile_image());
            // Follow state and user details are copied from this screen's header data, not from
            // the post.
            postUserDetailDataNew.setAlreadyFollow(postUserDetailData.getAlreadyFollow());
            postUserDetailDataNew.setUserDetails(postUserDetailData.getUserDetails());
            Intent postDetailIntent = new Intent(PostUserDetailActivity.this, AboutMeActivity.class);
            postDetailIntent.putExtra("PostUserDetailData", postUserDetailDataNew);
            postDetailIntent.putExtra("PostDetailUserId", data.getUser_id());
            postDetailIntent.putExtra("STATIC_CONTENT", staticContentParser);
            // isFromCommunity is always true for this launch.
            postDetailIntent.putExtra("isFromCommunity", true);

            startActivity(postDetailIntent);
        }
    }

    /**
     * Both branches open the post at the given position with REQUEST_CODE_POST_DETAIL. The
     * community branch also flags that the launch came from this screen.
     */
    public void callCommunityPage(PostUserDetailParser.Data postDetailData, int position) {
        // When offline, nothing opens.
        if (ConnectionDetector.isAppConnectedToInternet(PostUserDetailActivity.this)) {
            if (isFromCommunity) {
                Intent intent = new Intent(PostUserDetailActivity.this, CommunityActivity.class);
                // The post id is passed under the "post_detail_user_id" key.
                intent.putExtra("post_detail_user_id", postDetailData.getPost_id());
                intent.putExtra("position_post_detail", position);
                intent.putExtra("STATIC_CONTENT", staticContentParser);
                intent.putExtra("PostDetailUserActivity", true);
                startActivityForResult(intent, AppConstants.REQUEST_CODE_POST_DETAIL);
            } else {
                Intent intent = new Intent(PostUserDetailActivity.this, CommunityActivity.class);
                intent.putExtra("STATIC_CONTENT", staticContentParser);
                intent.putExtra("post_detail_user_id", postDetailData.getPost_id());
                intent.putExtra("position_post_detail", position);
                startActivityForResult(intent, AppConstants.REQUEST_CODE_POST_DETAIL);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the post detail launch are passed to the base class only; this screen does
        // not act on them.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
