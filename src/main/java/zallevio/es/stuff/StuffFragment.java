/*
 * Shows the signed-in user's rewards in a list and lets the user delete them. onCreateView calls
 * init, setUpDefault and setUpEvents in that order. init starts a GET request with the stored
 * access token; setUpDefault creates the adapter that the response fills and registers a local
 * broadcast receiver. The success callback merges three reward lists into one adapter list, and
 * onFinish switches between the list and the empty layout. Deleting goes from
 * showDeleteAlertDialog to stuffDelete, which saves returned values to shared preferences and
 * updates the adapter; error code "1003" from either request calls showLogoutAlert.
 */
package zallevio.es.stuff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

import project.library.ui.progressbar.UIProgressLoading;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PAsyncHttpResponseHandler;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.constants.AppConstants;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;

public class StuffFragment extends BaseFragment {

    private View rootView;
    private LinearLayout noStuffLayout,rewardLayout;
    private UIProgressLoading uiProgressLoading;
    TextViewFonted txtCost,txtAmazonCode;
    private RelativeLayout stuffLayout;
    private ListView mListView;
    private MainActivity mainActivity;
    private LinearLayout lnrActionBarSearch;
    private ImageView actionBarSearch;
    private StuffDetailsAdapter mStuffDetailsAdapter;
    /**
     * Parsed from the response's total count in onSuccess and read again in onFinish to choose
     * between the list and the empty layout; it stays 0 until a count is parsed.
     */
    private int stuffDetailTotalCount = 0;
    /**
     * Handed to the adapter's constructor in setUpDefault; fetched rows reach the adapter later
     * through updateStuffDetails rather than through this field.
     */
    private  ArrayList<StuffDetailsParser.StuffDetails> mStuffDetailsArrayList = new ArrayList<>();
    /**
     * Stays null until a response body is parsed; onFinish skips all layout switching while it is
     * null.
     */
    StuffDetailsParser stuffDetailsParser;
    /**
     * Cleared by either button of the delete dialog.
     */
    public boolean isAlreadyOpen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // init must run before setUpDefault because setUpDefault uses mListView, which init looks
        // up from this view.
        rootView = inflater.inflate(R.layout.fragment_stuff, null);
        init(rootView);
        setUpDefault();
        setUpEvents();
        return rootView;
    }

    /**
     * Listens for the local "close_network_page" broadcast and sends the main activity back to its
     * tabs page; it is registered in setUpDefault and unregistered in onDestroy.
     */
    private BroadcastReceiver closeNetworkPage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.debug("TAG", "NETWORKS closeNetworkPage");
            mainActivity.callTabsPage();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintLog.debug("TAG", "NETWORKS onDestroy");
        // Unregistering is wrapped in try/catch so that a failure is only logged and does not stop
        // destruction.
        if (closeNetworkPage != null) {
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(closeNetworkPage);
            } catch (Exception e) {
                PrintLog.debug("TAG", "NETWORKS onDestroy    Exception: " + e.toString());
            }
        }
    }

    /**
     * Binds the views, sets up the host activity's title, search mode and swipe restriction, and
     * caches its search views. It ends by starting the details request, so the progress loader
     * must already be initialised for onStart to show it.
     */
    private void init(View rootView) {
        uiProgressLoading = new UIProgressLoading();
        uiProgressLoading.init(getActivity());
        noStuffLayout = (LinearLayout)rootView.findViewById(R.id.no_stuff_layout);
        rewardLayout =(LinearLayout)rootView.findViewById(R.id.reward_layout);
        txtCost = (TextViewFonted) rootView.findViewById(R.id.txtcost);
        stuffLayout = (RelativeLayout) rootView.findViewById(R.id.stuff_layout);
        txtAmazonCode = (TextViewFonted) rootView.findViewById(R.id.txt_amazon_code);
        mListView=(ListView)rootView.findViewById(R.id.listview);
        // The cast assumes the fragment is attached to a MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        mainActivity.setTitle(getString(R.string.stuff_title));
        mainActivity.setSearchWithoutFilter();
        mainActivity.restrictRightSwiping();
        actionBarSearch = mainActivity.getSearchImageView();
        lnrActionBarSearch = mainActivity.getSearchLinearLayout();
        GoogleAnalyticsHelper googleAnalyticsHelper=new GoogleAnalyticsHelper();
        // Reports this screen to the analytics tracker under the name "Stuff".
        googleAnalyticsHelper.getDefaultTracker(getActivity(),"Stuff");

        stuffDetails();
    }

    private void setUpDefault() {
        // Registered on every view creation and matched by the unregister in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(closeNetworkPage, new IntentFilter("close_network_page"));

        // The adapter gets this fragment so that it can call back into showDeleteAlertDialog.
        mStuffDetailsAdapter = new StuffDetailsAdapter(getActivity(),mStuffDetailsArrayList,StuffFragment.this);
        mListView.setAdapter(mStuffDetailsAdapter);

        // The stable-layout system UI flag is applied only on API 21 and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mListView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

    }

    private void setUpEvents() {

    }




    /**
     * Requests the reward details, sending the platform and the stored access token as query
     * parameters, and drives the loading spinner from the request's start and finish callbacks.
     */
    private void stuffDetails(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("platform", "android");
        param.put("access_token", AppSharedPreferences.getAccessToken(getActivity()));
        Log.d("ss", "stuff details url~~~~~~~~~~~~~" + AppConstants.INFRQNCY_STUFF_DETAILS);
        LogUtils.WHAT_IS_IN_BACKGROUND("left swiping URL:"+AppConstants.INFRQNCY_STUFF_DETAILS);

        client.get(AppConstants.INFRQNCY_STUFF_DETAILS,param, new PAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onStart() {
                super.onStart();
                // The spinner is shown only while the activity exists and is not finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    uiProgressLoading.showProgressLoading(getString(R.string.loading));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The parser stays null when the request failed or the response could not be parsed
                if (stuffDetailsParser != null) {
                    // Status "1" is matched ignoring case. On success a count above 0 shows the
                    // list and hides the empty layout; a count of 0 or less shows the empty
                    // layout. Any other status leaves the views as they are unless the error code
                    // is "1003".
                    if (stuffDetailsParser.getStatus_code() != null && stuffDetailsParser.getStatus_code().equalsIgnoreCase("1")) {
                        if (stuffDetailTotalCount > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            noStuffLayout.setVisibility(View.GONE);
                        }else{
                            mListView.setVisibility(View.GONE);
                            noStuffLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    else if (stuffDetailsParser.geterror_code() != null && stuffDetailsParser.geterror_code().equalsIgnoreCase("1003")) {
                        showLogoutAlert();
                    }
                }
                // The spinner is stopped in every case, whatever the parse result, as long as the
                // activity is still alive.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    uiProgressLoading.stop();
                }
            }



            @Override
            public void onSuccess(String stringResult) {
                super.onSuccess(stringResult);
                Log.d("ss", "stuff details response param~~~~~~~~~~~~~" + stringResult.toString());
                LogUtils.WHAT_IS_IN_BACKGROUND("left swiping response:"+stringResult);
                try {
                    Log.e("str", stringResult);
                    LogUtils.WHAT_IS_IN_BACKGROUND("site : " + stringResult);
                    Gson gson = new Gson();
                    // The parser field is assigned before anything below can throw, so onFinish
                    // still sees it even if a later step fails.
                    stuffDetailsParser = gson.fromJson(stringResult, StuffDetailsParser.class);
                    Log.e("str_parser", stuffDetailsParser.toString());

                    // If the total count is missing or not numeric, parseInt throws, the catch
                    // swallows it and stuffDetailTotalCount keeps its previous value. For example,
                    // on the first load it stays 0, so a status of "1" then makes onFinish show
                    // the empty layout.
                    stuffDetailTotalCount = Integer.parseInt(stuffDetailsParser.getTotal_count());

                    if(stuffDetailTotalCount > 0) {
                        noStuffLayout.setVisibility(View.GONE);
                        // If any of the three reward lists is missing from the response, getItems
                        // throws NullPointerException, which the catch below swallows, and the
                        // adapter keeps its old rows.
                        mStuffDetailsAdapter.updateStuffDetails(getItems(stuffDetailsParser.getData().hashtag_reward,stuffDetailsParser.getData().amazon_stuff,stuffDetailsParser.getData().advertise_reward));
                        mStuffDetailsAdapter.notifyDataSetChanged();
                    }
                    else
                        noStuffLayout.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * Opens a yes/no confirmation and, only on yes, sends the delete request for the given row.
     * The type, reward id, list and position are passed on unchanged to stuffDelete.
     */
    public void showDeleteAlertDialog(final int type,final String rewardId, final ArrayList<StuffDetailsParser.StuffDetails> mStuffDetailsArrayList,final int position) {
        AlertDialogSelector.OpenDoubleAlertSelector(getActivity(), getString(R.string.app_name),
                getString(R.string.reward_delete_alert),
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no),
                false, new AlertDialogSelector.OnDoubleSelectorListener() {

                    @Override
                    public void onPositiveClick() {
                        isAlreadyOpen=false;
                        stuffDelete(type,rewardId,mStuffDetailsArrayList,position);
                    }

                    @Override
                    public void onNegativeClick() {
                        isAlreadyOpen=false;
                    }
                });
    }

    /**
     * Sends the delete request for one reward. The type parameter is "1" for Amazon rows, "2" for
     * hashtag rows and "3" for advertiser rows. A reward id is sent only for types 2 and 3, and
     * any other type sends neither parameter.
     */
    private void stuffDelete(final int type, String rewardId,final ArrayList<StuffDetailsParser.StuffDetails> mStuffDetailsArrayList,final int position){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("access_token", AppSharedPreferences.getAccessToken(getActivity()));
        if (type == StuffDetailsAdapter.VIEW_TYPE_AMAZON_STUFF)
            param.put("type", "1");
        else if ( type == StuffDetailsAdapter.VIEW_TYPE_HASHTAG_STUFF)
        {
            param.put("type", "2");
            param.put("reward_id", rewardId);
        }
        else if ( type == StuffDetailsAdapter.VIEW_TYPE_ADVERTISER_STUFF)
        {
            param.put("type", "3");
            param.put("reward_id", rewardId);
        }
        Log.d("ss", "swipe delete url~~~~~~~~~~~~~~" + AppConstants.INFRQNCY_STUFF_LEFT_SWIPE);

        LogUtils.WHAT_IS_IN_BACKGROUND("left swiping URL:"+AppConstants.INFRQNCY_STUFF_LEFT_SWIPE);

        client.get(AppConstants.INFRQNCY_STUFF_LEFT_SWIPE, param, new PAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onFinish() {
                super.onFinish();
            }
            @Override
            public void onSuccess(String stringResult) {
                super.onSuccess(stringResult);

                Log.d("ss", "swipe delete response~~~~~~~~~~~~~~" + stringResult.toString());
                LogUtils.WHAT_IS_IN_BACKGROUND("left swiping response:"+stringResult);

                Gson gson = new Gson();
                StuffDeleteParser stuffDeleteParser = gson.fromJson(stringResult, StuffDeleteParser.class);
                // The comparison is written as "1".equalsIgnoreCase(...) so that a null status
                // code falls through to the other branches instead of throwing.
                if ("1".equalsIgnoreCase(stuffDeleteParser.getStatus_code())) {
                    // The user stuff, Amazon code and code amount from the response are saved, the
                    // reward-used flag is set to "1", and then the adapter is told to update the
                    // list at the deleted position.
                    AppSharedPreferences.setUserStuff(getActivity(),stuffDeleteParser.data.user_stuff);
                    AppSharedPreferences.setAmazonCode(getActivity(), stuffDeleteParser.data.code);
                    AppSharedPreferences.setAmazonCodeAmount(getActivity(), stuffDeleteParser.data.code_amount);
                    AppSharedPreferences.setRewardUsed(getActivity(), "1");

                    mStuffDetailsAdapter.updateNewList(mStuffDetailsArrayList,position);
                }
                else if ("1003".equalsIgnoreCase(stuffDeleteParser.getError_code())) {
                    showLogoutAlert();
                }
                else{
                    // Any status other than "1" without error code "1003" shows a generic
                    // server-problem alert whose OK button does nothing further.
                    AlertDialogSelector.OpenSingleAlertSelector(getActivity(), getString(R.string.app_name),
                            getResources().getString(R.string.server_problem), getString(R.string.ok),
                            false, new AlertDialogSelector.OnSingleSelectorListener() {
                                @Override
                                public void onOptionSelected() {
                                }
                            });
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed request shows the same server-problem alert as an unexpected status.
                AlertDialogSelector.OpenSingleAlertSelector(getActivity(), getString(R.string.app_name),
                        getResources().getString(R.string.server_problem), getString(R.string.ok),
                        false, new AlertDialogSelector.OnSingleSelectorListener() {
                            @Override
                            public void onOptionSelected() {
                            }
                        });
            }
        });
    }

    //Combining all array list
    public ArrayList<StuffDetailsParser.StuffDetails> getItems(ArrayList<StuffDetailsParser.HashTagReward> mHashtagArrayList,ArrayList<StuffDetailsParser.AmazonStuff> mAmazonStuffArrayList, ArrayList<StuffDetailsParser.AdvertiseReward> mAdvertiserRewardList) {
        // Builds one flat list in a fixed order: all Amazon rows first, then hashtag rows, then
        // advertiser rows. For example, 2 Amazon rewards, 1 hashtag reward and 0 advertiser
        // rewards give 3 items, with Amazon at indices 0–1 and the hashtag at 2.
        ArrayList<StuffDetailsParser.StuffDetails> items = new ArrayList<StuffDetailsParser.StuffDetails>();

        // When all three lists are empty, the empty list is returned; a null list throws
        // NullPointerException on size().
        if (mHashtagArrayList.size() != 0 || mAmazonStuffArrayList.size() != 0 || mAdvertiserRewardList.size() != 0) {

            if(mAmazonStuffArrayList.size()>0){
                for (int i = 0; i < mAmazonStuffArrayList.size(); i++) {
                    Log.d("ss", "amazon listing~~~~~~~~~~~~~" + mAmazonStuffArrayList.get(i).getCode());

                    //Adding all amazon code value to StuffDetails array list
                    items.add(new StuffDetailsParser.StuffDetails(StuffDetailsAdapter.VIEW_TYPE_AMAZON_STUFF, mAmazonStuffArrayList.get(i).getCode(), mAmazonStuffArrayList.get(i).getCode_amount(),mAmazonStuffArrayList.get(i).getUser_stuff(),
                            "", "","",""));
                }
            }

            if(mHashtagArrayList.size()>0){
                for (int i = 0; i < mHashtagArrayList.size(); i++) {
                    Log.d("ss", "hash tag listing~~~~~~~~~~~~~" + mHashtagArrayList.get(i).getHashtag_banner());
                    //Adding all hashtag values to StuffDetails array list
                    items.add(new StuffDetailsParser.StuffDetails(StuffDetailsAdapter.VIEW_TYPE_HASHTAG_STUFF, mHashtagArrayList.get(i).getInfluencer_code(), "","", mHashtagArrayList.get(i).getHashtag_banner(),
                            mHashtagArrayList.get(i).getReward_id(), "",mHashtagArrayList.get(i).getInfluencer_link()));
                }
            }

            if(mAdvertiserRewardList.size()>0){
                for (int i = 0; i < mAdvertiserRewardList.size(); i++) {

                    Log.d("ss", "advertiser tag listing ~~~~~~~~~~~~~" + mAdvertiserRewardList.get(i).getAdvertiser_name());

                    //Adding all Advertiser code value to StuffDetails array list
                    items.add(new StuffDetailsParser.StuffDetails(StuffDetailsAdapter.VIEW_TYPE_ADVERTISER_STUFF, mAdvertiserRewardList.get(i).getAdvertiser_code(), "","", mAdvertiserRewardList.get(i).getAdvertiser_image(),
                            mAdvertiserRewardList.get(i).getAdvertiser_reward_id(),mAdvertiserRewardList.get(i).getAdvertiser_code_name(),mAdvertiserRewardList.get(i).getAdvertiser_code_url()));
                }
            }
        }
        return items;
    }

}
