/*
 * Shows the signed-in user's blocked users as a paged list with pull-to-refresh, loading each page
 * from the server. onCreateView runs init, setupDefaults and setupEvents in that order, and
 * setupDefaults creates the adapter and asks for the first page. Each request sends startCount as
 * "start"; a successful reply appends its users to mBlockedList and updates fetchedCount and
 * totalCount. Reaching the last item asks for the next page, and a pull empties the list and
 * counters before loading again. updateBlockList lets outside code replace the list the adapter
 * shows.
 */
package zallevio.es.blockedlist;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;

import project.library.ui.progressbar.UIProgressLoading;

import zallevio.es.R;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PlatformRequestParams;
import zallevio.es.constants.AppConstants;
import zallevio.es.main.MainActivity;
import zallevio.es.unreadcount.UnReadCount;

public class InfrqncyBlockedListFragment extends BaseFragment {
	private View rootView;

	private PullToRefreshListView mPTRBlockListView;
	private ListView mBlockListView;
	private BlockListAdapter blockListAdapter;
	private ArrayList<BlockListDataParser.Data> mBlockedList;

	/**
	 * startCount is the offset sent as "start", fetchedCount is the running total the server says
	 * it has returned, and totalCount is the server's full count. For example, with 45 users in
	 * pages of 20, the requests go out at start 0, 20 and 40, and paging stops once fetchedCount
	 * reaches 45.
	 */
	private int startCount, fetchedCount, totalCount;

	private TextView txtNoUserFound;

	private UIProgressLoading uiProgressLoading;
	private MainActivity mainActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.activity_block_list, null);
		// init must run first because setupDefaults and setupEvents use the views it looks up.
		init();
		setupDefaults();
		setupEvents();
		return rootView;
	}

	private void init() {
		uiProgressLoading = new UIProgressLoading();
		uiProgressLoading.init(getActivity());
		mPTRBlockListView = (PullToRefreshListView) rootView.findViewById(R.id.mBlockedList);
		txtNoUserFound = (TextView) rootView.findViewById(R.id.txtNoUserFound);
	}

	private void setupDefaults() {
		mainActivity = ((MainActivity) getActivity());
		mainActivity.setTitle(getString(R.string.title_block));

		mainActivity.setSearchWithoutFilter();

		GoogleAnalyticsHelper googleAnalyticsHelper = new GoogleAnalyticsHelper();
		googleAnalyticsHelper.getDefaultTracker(mainActivity, "Block List");

		txtNoUserFound.setVisibility(View.GONE);
		mPTRBlockListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPTRBlockListView.setShowIndicator(false);
		// The adapter goes on the inner ListView that PullToRefreshListView wraps, not on the
		// wrapper itself.
		mBlockListView = mPTRBlockListView.getRefreshableView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		mBlockListView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		} 
		mBlockedList = new ArrayList<BlockListDataParser.Data>();
		// The adapter starts on this list; later pages are appended to whichever list mBlockedList
		// points to at that moment, then handed to the adapter again.
		blockListAdapter = new BlockListAdapter(mBlockedList, (MainActivity) getActivity(),this);
		mBlockListView.setAdapter(blockListAdapter);

		// When offline no request is made, so the list stays empty and the empty-text view stays
		// hidden.
		if (ConnectionDetector.isAppConnectedToInternet(getActivity())) {
			infrqncyTaskBlockList(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getActivity() != null && !getActivity().isFinishing()) {
			uiProgressLoading.stop();
		}
	}

	private void setupEvents() {
		mPTRBlockListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A new list and zeroed counters make the reload start at offset 0. The adapter
				// keeps the old rows until a successful reply passes it the new list. Passing
				// false means no loading dialog is shown during a pull.
				mBlockedList = new ArrayList<BlockListDataParser.Data>();
				setStartCount(0);
				setFetchedCount(0);
				setTotalCount(0);
				if (ConnectionDetector.isAppConnectedToInternet(getActivity())) {
					infrqncyTaskBlockList(false);
				} else {
					// When offline no request runs, so onFinish never ends the refresh; the posted
					// call ends it after onRefresh has returned.
					final Handler handler = new Handler();
					handler.post(new Runnable() {
						@Override
						public void run() {
							mPTRBlockListView.onRefreshComplete();
						}
					});
				}
			}
		});

		mPTRBlockListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (ConnectionDetector.isAppConnectedToInternet(getActivity())) {
					// Before the first reply totalCount is 0, so this check stops any paging until
					// a page has loaded.
					if (getFetchedCount() < getTotalCount()) {
						// The next page starts right after the last user already returned.
						setStartCount(getFetchedCount());
						infrqncyTaskBlockList(true);
					}
				}
			}
		});

	}

	public void updateBlockList(ArrayList<BlockListDataParser.Data> blockedList) {
		// The caller's list replaces the fragment's own, so later pages are appended to that same
		// list.
		this.mBlockedList = blockedList;
		blockListAdapter.updateBlockList(mBlockedList);
		if (mBlockedList.size() > 0) {
			txtNoUserFound.setVisibility(View.GONE);
		} else {
			txtNoUserFound.setVisibility(View.VISIBLE);
		}
	}

	private void infrqncyTaskBlockList(final boolean isShowProgres) {

		AsyncHttpClient client = new AsyncHttpClient();
		PlatformRequestParams params = new PlatformRequestParams(getActivity());
		params.put("start", "" + getStartCount());

		client.get(AppConstants.INFRQNCY_BLOCK_LIST, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if (isShowProgres && getActivity() != null && !getActivity().isFinishing()) {
					uiProgressLoading.showProgressLoading(getString(R.string.loading));
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (isShowProgres && getActivity() != null && !getActivity().isFinishing()) {
					uiProgressLoading.stop();
				}
				// onFinish runs after both success and failure, so the pull header is always reset
				// and the unread count is reloaded after every request.
				mPTRBlockListView.onRefreshComplete();
				UnReadCount.infrqncyTaskUnReadCount(getActivity());
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String strResp = new String(responseBody, "utf-8");
					LogUtils.WHAT_IS_IN_BACKGROUND("sir " + strResp);
					Gson gson = new Gson();
					BlockListDataParser blockListDataParser = gson.fromJson(strResp, BlockListDataParser.class);
					// The status "1" means success. The error code "1003" brings up the logout
					// alert, and any other reply shows the server's message only when nothing has
					// been loaded yet.
					if (blockListDataParser.getStatus_code().equalsIgnoreCase("1")) {
						setTotalCount(Integer.parseInt(blockListDataParser.getTotal_user_count()));
						// fetchedCount adds the server's reported page size, not the number of
						// items in data, so paging follows the server's count.
						setFetchedCount(getFetchedCount()+ Integer.parseInt(blockListDataParser.getFetched_user_count()));
						for (int i = 0; i < blockListDataParser.getData().size(); i++) {
							mBlockedList.add(blockListDataParser.getData().get(i));
						}
						if (mBlockedList.size() > 0) {
							txtNoUserFound.setVisibility(View.GONE);
						} else {
							txtNoUserFound.setVisibility(View.VISIBLE);
						}
						blockListAdapter.updateBlockList(mBlockedList);
					} else if (blockListDataParser.getError_code().equalsIgnoreCase("1003")) {
						showLogoutAlert();
					} else {
						if (mBlockedList.size() > 0) {
							txtNoUserFound.setVisibility(View.GONE);
						} else {
							txtNoUserFound.setVisibility(View.VISIBLE);
							txtNoUserFound.setText(blockListDataParser.getMessage());
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}

		});
	}

	/**
	 * Getters and Setters
	 */

	public int getStartCount() {
		return startCount;
	}

	public void setStartCount(int startCount) {
		this.startCount = startCount;
	}

	public int getFetchedCount() {
		return fetchedCount;
	}

	public void setFetchedCount(int fetchedCount) {
		this.fetchedCount = fetchedCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
