package zallevio.es.tabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;

import project.library.ui.progressbar.UIProgressLoading;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.Capitalize;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PlatformRequestParams;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.community.CommunityActivity;
import zallevio.es.constants.AppConstants;
import zallevio.es.main.MainActivity;
import zallevio.es.postuserdetails.PostUserDetailActivity;
import zallevio.es.postuserdetails.PostUserDetailData;
import zallevio.es.splash.StaticContentParser;

/**
 * The home feeds in MainActivity's content: tab 1 My Shares, 2 My Sharers, 3 Global Shares. Tabs 1
 * and 2 show a list, tab 3 a two-column grid. Pages come from the home listing endpoint with the
 * tab as post_type and the filter's category; pull-down reloads, the last item loads the next page.
 * Scrolling down hides the action bar (full screen); onResume, also called by Back, shows it again.
 */
@SuppressLint("ValidFragment")
public class TabsFragmentList extends BaseFragment {

	public boolean fullScreen;
	public boolean shouldShowKiip;
	public static boolean isKiipCall;

	/**
	 * The tab is kept in a field and saved with the state, because callers replace the arguments.
	 */
	private int tabType = 3;
	private int category_type = 0;
	private int start_count = 0, total_list_count = 0, total_fetched_count = 0;
	private int lastFirstVisibleItem = 0;

	private MainActivity mainActivity;
	private StaticContentParser staticContentParser;
	private AsyncHttpClient asyncHttpClientTabs;
	private UIProgressLoading uiProgressLoading;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private TextView txtNoPostFound;
	private HomeVideoListAdapter homeVideoListAdapter;
	private ArrayList<HomeVideoListingParser.Data> homeVideoListData;

	public TabsFragmentList() {
	}

	public TabsFragmentList(int tab) {
		this.tabType = tab;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (savedInstanceState != null) {
			tabType = savedInstanceState.getInt("tab_type", tabType);
		}
		uiProgressLoading = new UIProgressLoading();
		uiProgressLoading.init(getActivity());
		View rootView = inflater.inflate(R.layout.fragment_tabs, null);
		mainActivity = (MainActivity) getActivity();
		mPullRefreshGridView = (PullToRefreshGridView) rootView.findViewById(R.id.gridView);
		mGridView = mPullRefreshGridView.getRefreshableView();
		txtNoPostFound = (TextView) rootView.findViewById(R.id.txtNoPost);

		if (mainActivity.getIntent().getSerializableExtra("STATIC_CONTENT") != null) {
			staticContentParser = (StaticContentParser) mainActivity.getIntent().getSerializableExtra("STATIC_CONTENT");
		} else {
			staticContentParser = AppConstants.staticContentParser;
		}
		LocalBroadcastManager.getInstance(mainActivity).registerReceiver(updateUserPosts, new IntentFilter("update_user_posts"));
		new GoogleAnalyticsHelper().getDefaultTracker(mainActivity, "Tabs " + tabType);

		// The grid item layout is chosen by the adapter for tab 3, one column shows the list rows.
		mGridView.setNumColumns(tabType == 3 ? 2 : 1);
		mGridView.setSelector(android.R.color.transparent);
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshGridView.setShowIndicator(false);
		homeVideoListData = new ArrayList<HomeVideoListingParser.Data>();
		homeVideoListAdapter = new HomeVideoListAdapter(mainActivity, homeVideoListData, this);
		mGridView.setAdapter(homeVideoListAdapter);
		setUpEvents();
		loadTaskNewly(true);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab_type", tabType);
	}

	/**
	 * Sets up the header for this feed. Back calls this while in full screen to leave it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		fullScreen = false;
		mainActivity.getSupportActionBar().show();
		final int[] titles = new int[] {
				R.string.title_my_shares, R.string.title_my_sharers, R.string.title_global_shares
		};
		mainActivity.setTitle(getString(titles[tabType - 1]));
		mainActivity.setFilterEnabled();
		mainActivity.getFilterImageView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFilter(v);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (asyncHttpClientTabs != null) asyncHttpClientTabs.cancelRequests(mainActivity, true);
		try {
			LocalBroadcastManager.getInstance(mainActivity).unregisterReceiver(updateUserPosts);
		} catch (Exception e) {
			PrintLog.debug("TAG", "Tabs onDestroy    Exception: " + e.toString());
		}
	}

	private void setUpEvents() {
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				if (ConnectionDetector.isAppConnectedToInternet(mainActivity)) {
					loadTaskNewly(false);
				} else {
					mPullRefreshGridView.onRefreshComplete();
				}
			}
		});

		mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// load the next page only while the server reports more posts
				if (total_fetched_count < total_list_count) {
					infrqncyTaskHomeVideoListing(start_count, true);
				}
			}
		});

		mPullRefreshGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Scrolling further down goes full screen; back at the top the header returns.
				if (firstVisibleItem > lastFirstVisibleItem && !fullScreen) {
					fullScreen = true;
					mainActivity.getSupportActionBar().hide();
				} else if (firstVisibleItem == 0 && fullScreen) {
					onResume();
				}
				lastFirstVisibleItem = firstVisibleItem;
			}
		});
	}

	/**
	 * Opens the category pop-up under the filter icon. The pop-up returns a row index, which is
	 * mapped back through the category ids.
	 */
	private void openFilter(View filterView) {
		if (staticContentParser == null || staticContentParser.getData() == null) return;
		final ArrayList<Integer> categoryIds = new ArrayList<Integer>();
		ArrayList<String> categoryNames = new ArrayList<String>();
		for (StaticContentParser.PostCategory category : staticContentParser.getData().getCategory().getPost_category()) {
			categoryIds.add(Integer.parseInt(category.getCategory_id()));
			categoryNames.add(category.getCategory_name());
		}
		int[] location = new int[2];
		filterView.getLocationOnScreen(location);
		FilterMetaDataSelector.OpenFilterSelector(mainActivity, new Point(location[0], location[1]), categoryIds, categoryNames,
				category_type, new FilterMetaDataSelector.OnCategorySelectorListener() {
					@Override
					public void onCategorySelected(int selectedValue) {
						category_type = categoryIds.get(selectedValue);
						loadTaskNewly(true);
					}

					@Override
					public void dismiss() {
					}
				});
	}

	private void loadTaskNewly(boolean showLoading) {
		start_count = 0;
		total_fetched_count = 0;
		total_list_count = 0;
		homeVideoListData = new ArrayList<HomeVideoListingParser.Data>();
		infrqncyTaskHomeVideoListing(start_count, showLoading);
	}

	private void infrqncyTaskHomeVideoListing(final int temp_start_count, final boolean showLoading) {
		// A pending page load is cancelled, so a refresh or a new filter replaces it.
		if (asyncHttpClientTabs != null) {
			asyncHttpClientTabs.cancelRequests(mainActivity, true);
		}
		asyncHttpClientTabs = new AsyncHttpClient();
		PlatformRequestParams requestParams = new PlatformRequestParams(mainActivity);
		requestParams.put("post_type", "" + tabType);
		requestParams.put("category", "" + category_type);
		requestParams.put("start", "" + temp_start_count);
		asyncHttpClientTabs.post(mainActivity, AppConstants.INFRQNCY_HOME_VIDEO_LISITING, requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				if (showLoading && isAdded()) uiProgressLoading.showProgressLoading(getString(R.string.loading));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				uiProgressLoading.stop();
				mPullRefreshGridView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (!isAdded()) return;
				try {
					String response = new String(responseBody, "UTF-8");
					LogUtils.WHAT_IS_IN_BACKGROUND(response);
					HomeVideoListingParser homeVideoListingParser = new Gson().fromJson(response, HomeVideoListingParser.class);
					if (homeVideoListingParser.getStatus_code().equalsIgnoreCase("1")) {
						homeVideoListData.addAll(homeVideoListingParser.getData());
						// The next page starts at the sum of the listed counts.
						total_list_count = Integer.parseInt(homeVideoListingParser.getTotal_count());
						total_fetched_count = total_fetched_count + Integer.parseInt(homeVideoListingParser.getListed_count());
						start_count = total_fetched_count;
						homeVideoListAdapter.updateList(homeVideoListData, tabType);
						homeVideoListAdapter.notifyDataSetChanged();
						final int[] empty_text = new int[] {
								R.string.empty_global_post, R.string.empty_friends_post, R.string.empty_global_post
						};
						txtNoPostFound.setText(getString(empty_text[tabType - 1]));
						txtNoPostFound.setVisibility(homeVideoListAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
					} else if (homeVideoListingParser.getError_code().equalsIgnoreCase("1003")) {
						showLogoutAlert();
					} else {
						showMessage(homeVideoListingParser.getMessage());
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (isAdded()) showMessage(getString(R.string.server_problem));
			}
		});
	}

	private void showMessage(String message) {
		AlertDialogSelector.OpenSingleAlertSelector(mainActivity, getString(R.string.app_name), message, getString(R.string.ok), false,
				new AlertDialogSelector.OnSingleSelectorListener() {
					@Override
					public void onOptionSelected() {
					}
				});
	}

	/**
	 * Opens the posts of the post's author, as the hashtag grid does.
	 */
	public void callUserPostDetailsPage(HomeVideoListingParser.Data homeVideoListData) {
		if (ConnectionDetector.isAppConnectedToInternet(mainActivity)) {
			PostUserDetailData postUserDetailData = new PostUserDetailData();
			postUserDetailData.setUserId(homeVideoListData.getUser_id());
			postUserDetailData.setFullName(Capitalize.capitalize(homeVideoListData.getFirst_name()) + " " + Capitalize.capitalize(homeVideoListData.getLast_name()));
			postUserDetailData.setProfileImagePath(homeVideoListData.getProfile_image());

			Intent postDetailIntent = new Intent(mainActivity, PostUserDetailActivity.class);
			postDetailIntent.putExtra("PostUserDetailData", postUserDetailData);
			postDetailIntent.putExtra("PostDetailUserId", homeVideoListData.getUser_id());
			postDetailIntent.putExtra("STATIC_CONTENT", staticContentParser);
			postDetailIntent.putExtra("isFromCommunity", true);
			mainActivity.startActivityForResult(postDetailIntent, AppConstants.REQUEST_POST_USER_DETAIL);
		}
	}

	/**
	 * Opens the post's detail. MainActivity hands the result back through onActivityResult.
	 */
	public void callCommunityPage(HomeVideoListingParser.Data homeVideoListData, int position) {
		if (ConnectionDetector.isAppConnectedToInternet(mainActivity)) {
			Intent intent = new Intent(mainActivity, CommunityActivity.class);
			intent.putExtra("post_detail_user_id", homeVideoListData.getPost_id());
			intent.putExtra("position_post_detail", position);
			intent.putExtra("post_type", homeVideoListData.getPost_type());
			intent.putExtra("STATIC_CONTENT", staticContentParser);
			mainActivity.startActivityForResult(intent, AppConstants.REQUEST_CODE_COMMUNITY);
		}
	}

	/**
	 * A like in the post's detail updates its row, a private user's posts show the server's
	 * message, and a block or anything else the detail or the user's posts report reloads the feed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != AppConstants.REQUEST_CODE_COMMUNITY && requestCode != AppConstants.REQUEST_POST_USER_DETAIL) return;
		if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(AppConstants.ALREADY_LIKE_COUNT)) {
			int position = data.getIntExtra(AppConstants.INTENT_POSITION, -1);
			if (position >= 0 && position < homeVideoListData.size()) {
				homeVideoListData.get(position).setAlready_like("1");
				homeVideoListData.get(position).setTotal_like_count(data.getStringExtra(AppConstants.ALREADY_LIKE_COUNT));
				homeVideoListAdapter.updateList(homeVideoListData, tabType);
				homeVideoListAdapter.notifyDataSetChanged();
			}
		} else if (resultCode == AppConstants.POST_USER_PRIVATE && data != null) {
			showMessage(data.getStringExtra("privateUserAlert"));
		} else if (resultCode != Activity.RESULT_CANCELED) {
			loadTaskNewly(true);
		}
	}

	private BroadcastReceiver updateUserPosts = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadTaskNewly(false);
		}
	};
}
