/*
 * Backs a list of user search results, one row per user with a profile picture, a name, and
 * buttons to follow, message and block. Each user's follow state is kept in a second list of
 * FollowData at the same index as the user list. getView reads that state to label the follow
 * button. A follow or block request changes local state only after the server answers with
 * status_code "1". A successful follow change or block sends the local "update_network_posts"
 * broadcast. A block also removes the user from both lists and asks the fragment to refresh once
 * none are left.
 */
package zallevio.es.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.button.ButtonSelectable;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.aboutme.AboutMeActivity;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.Capitalize;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.compose.ComposeDataModel;
import zallevio.es.compose.ComposeFragmentActivity;
import zallevio.es.constants.AppConstants;
import zallevio.es.parser.BlockUnBlockParser;
import zallevio.es.parser.FollowUnFollowParser;
import zallevio.es.postuserdetails.PostUserDetailData;
import zallevio.es.share.SearchResultParser;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.unreadcount.UnReadCount;

/**
 * Keeps userSearchArrayListData and followData the same length and index-aligned, because getView
 * and the follow task look both up by the same row position.
 */
public class UserAdapter extends BaseAdapter
{
    /**
     * Used for inflating rows, showing dialogs, reading preferences, starting activities and
     * sending local broadcasts.
     */
    private Activity mActivity;
    /**
     * Holds the list object passed in by the caller, so the removals made after a block change the
     * caller's list as well.
     */
    private ArrayList<SearchResultParser.User> userSearchArrayListData;
    /**
     * Follow state per row, mutable, so a follow change can relabel the button without touching
     * the search data it was built from.
     */
    private ArrayList<FollowData> followData;
    /**
     * Called back only after a block empties the list, so the fragment can reload its user
     * results.
     */
    private SearchVideoFragment searchVideoFragment;

    /**
     * UIAlertDialog instance
     */
    private UIAlertDialog uiAlertDialog = new UIAlertDialog();

    /**
     * Builds one FollowData per user from already_follow; an empty list gives an adapter with zero
     * rows and empty follow state.
     */
    public UserAdapter(Activity mActivity, ArrayList<SearchResultParser.User> userSearchArrayListData, SearchVideoFragment searchVideoFragment)
    {
        uiAlertDialog.init(mActivity);

        this.mActivity = mActivity;
        this.userSearchArrayListData = userSearchArrayListData;

        followData = new ArrayList<>();

        this.searchVideoFragment = searchVideoFragment;

        for (int i = 0; i < userSearchArrayListData.size(); i++)
            followData.add(new FollowData(userSearchArrayListData.get(i).getAlready_follow()));
    }

    @Override
    public int getCount()
    {
        return userSearchArrayListData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return userSearchArrayListData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the row position, so after a block removes a row every later row's id
        // drops by one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder viewHolder;

        // A recycled row already has its child views cached in the ViewHolder tag, so findViewById
        // runs only once per inflated row.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the row is not attached here and ListView attaches
            // it itself.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.fragment_search_users_listitem, null);
            viewHolder.imgUserImage = (ImageView) convertView.findViewById(R.id.user_image);
            viewHolder.txtUserName = (TextViewFonted) convertView.findViewById(R.id.username);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            viewHolder.fwProgressBar = (ProgressBar) convertView.findViewById(R.id.fwProgressBar);
            viewHolder.btnFwStatus = (ButtonSelectable) convertView.findViewById(R.id.btnFollow);
            viewHolder.btnMessage = (ButtonSelectable) convertView.findViewById(R.id.btnMessage);
            viewHolder.btnBlock = (ButtonSelectable) convertView.findViewById(R.id.btnBlock);
            viewHolder.blockProgBar = (ProgressBar) convertView.findViewById(R.id.blockProgressBar);

            convertView.setTag(viewHolder);

        } else
            viewHolder = (ViewHolder) convertView.getTag();


        // AQuery loads the profile image with the memory cache off and the file cache on, at full
        // size (target width 0). It shows the row's progress bar while loading and uses
        // default_user as the fallback image.
        AQuery aQuery = new AQuery(convertView);
        aQuery.id(viewHolder.imgUserImage).progress(viewHolder.progressBar).
                image(userSearchArrayListData.get(position).getProfile_image(),
                        false, true, 0, R.drawable.default_user, new BitmapAjaxCallback()
                        {
                            // Overriding the callback replaces AQuery's own display step, so the
                            // bitmap and CENTER_CROP scaling are set here.
                            @Override
                            public void callback(final String url, final ImageView iv, final Bitmap bm, final AjaxStatus status)
                            {
                                iv.setImageBitmap(bm);
                                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        });

        // Full name is the capitalized first name, a space and the capitalized last name; the
        // message and profile actions build it the same way.
        viewHolder.txtUserName.setText(Capitalize.capitalize(userSearchArrayListData.get(position).getFirst_name())
                + " " + Capitalize.capitalize(userSearchArrayListData.get(position).getLast_name()));

        // Only "0" means not followed; any other value, such as "1", is shown as FOLLOWING.
        if (followData.get(position).getFollow().equalsIgnoreCase("0"))
            viewHolder.btnFwStatus.setText("FOLLOW");
        else
            viewHolder.btnFwStatus.setText("FOLLOWING");

        // Listeners are set again on every getView call because recycled rows would otherwise keep
        // a listener bound to an older position.
        viewHolder.btnFwStatus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ConnectionDetector.isAppConnectedToInternet(mActivity))
                {
                    // State "0" sends process "1" (follow), anything else sends "2" (unfollow).
                    // For example, state "0" sends "1", and a successful reply turns the state and
                    // the label into "1" and FOLLOWING. With no connection the click does nothing.
                    if (followData.get(position).getFollow().equals("0"))
                        infrqncyTaskFollowUnFollow(userSearchArrayListData.get(position).getUser_id(), "1",
                                viewHolder.fwProgressBar, viewHolder.btnFwStatus, position);
                    else
                        infrqncyTaskFollowUnFollow(userSearchArrayListData.get(position).getUser_id(), "2",
                                viewHolder.fwProgressBar, viewHolder.btnFwStatus, position);
                }
            }
        });

        // Opens the compose screen for this user, passing a ComposeDataModel with the user id and
        // full name under "intent_compose_data".
        viewHolder.btnMessage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if (ConnectionDetector.isAppConnectedToInternet(mActivity))
                {

                    ComposeDataModel composeDataModel = new ComposeDataModel();
                    composeDataModel.setUserId(userSearchArrayListData.get(position).getUser_id());
                    composeDataModel.setUserName(Capitalize.capitalize(userSearchArrayListData.get(position).getFirst_name())
                            + " " + Capitalize.capitalize(userSearchArrayListData.get(position).getLast_name()));

                    final Intent composeIntent = new Intent(mActivity, ComposeFragmentActivity.class);
                    composeIntent.putExtra("intent_compose_data", composeDataModel);
                    mActivity.startActivity(composeIntent);
                }
            }
        });

        // Blocking always sends process "1" and goes through a yes/no confirmation first; this
        // row's User object is passed so it can be found again after other rows move.
        viewHolder.btnBlock.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if (ConnectionDetector.isAppConnectedToInternet(mActivity))
                {
                    blockUserDialog(userSearchArrayListData.get(position).getUser_id(), "1", viewHolder.blockProgBar,
                            viewHolder.btnBlock, userSearchArrayListData.get(position));
                }
            }
        });

        // Opens the profile screen only when the tapped user is not the signed-in user, compared
        // case-insensitively by id.
        viewHolder.imgUserImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if (ConnectionDetector.isAppConnectedToInternet(mActivity))
                    if (!AppSharedPreferences.getUserId(mActivity).equalsIgnoreCase(userSearchArrayListData.get(position).getUser_id()))
                    {

                        PostUserDetailData postUserDetailData = new PostUserDetailData();
                        postUserDetailData.setUserId(userSearchArrayListData.get(position).getUser_id());
                        postUserDetailData.setFullName(Capitalize.capitalize(userSearchArrayListData.get(position).getFirst_name())
                                + " " + Capitalize.capitalize(userSearchArrayListData.get(position).getLast_name()));

                        postUserDetailData.setProfileImagePath(userSearchArrayListData.get(position).getProfile_image());
                        // The profile screen gets the already_follow value from the search data,
                        // which a successful follow change in this adapter also updates.
                        postUserDetailData.setAlreadyFollow(userSearchArrayListData.get(position).getAlready_follow());
                        postUserDetailData.setUserDetails(userSearchArrayListData.get(position).getUser_details());

                        Intent postDetailIntent = new Intent(mActivity, AboutMeActivity.class);
                        postDetailIntent.putExtra("PostUserDetailData", postUserDetailData);
                        postDetailIntent.putExtra("PostDetailUserId", userSearchArrayListData.get(position).getUser_id());
                        postDetailIntent.putExtra("STATIC_CONTENT", AppConstants.staticContentParser);
                        postDetailIntent.putExtra("isFromCommunity", false);
                        mActivity.startActivity(postDetailIntent);

                    }

            }
        });

        viewHolder.txtUserName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

            }
        });

        return convertView;
    }

    /**
     * Replaces the data and rebuilds the follow state from already_follow, discarding local follow
     * state, without calling notifyDataSetChanged itself.
     */
    public void updateUsers(ArrayList<SearchResultParser.User> userSearchArrayListData)
    {
        this.userSearchArrayListData = userSearchArrayListData;
        followData = new ArrayList<FollowData>();
        for (int i = 0; i < this.userSearchArrayListData.size(); i++)
            followData.add(new FollowData(this.userSearchArrayListData.get(i).getAlready_follow()));
    }

    /*
     * Task for follow - unfollow functionality
     */
    public void infrqncyTaskFollowUnFollow(final String userID, final String followStatus, final ProgressBar progressBar,
                                           final ButtonSelectable btnFwStatus, final int position)
    {
        // Sends a follow or unfollow request for one user. Local state and the button label change
        // only after the server reports status_code "1", on this row's own objects, since a block
        // may shift the rows meanwhile.
        final FollowData follow = followData.get(position);
        // The user is captured now, so the reply updates this user even if the index no longer
        // points to it.
        final SearchResultParser.User user = userSearchArrayListData.get(position);
        AsyncHttpClient asyncHttpClientFollowUnFollow = new AsyncHttpClient();

        // The request carries the platform, the stored access token, the target user id and
        // process "1" or "2".
        RequestParams requestParams = new RequestParams();
        requestParams.put("platform", "android");
        requestParams.put("access_token", AppSharedPreferences.getAccessToken(mActivity));
        requestParams.put("user_id", userID);
        requestParams.put("process", followStatus);
        LogUtils.WHAT_IS_IN_BACKGROUND(requestParams.toString());

        asyncHttpClientFollowUnFollow.post(AppConstants.INFRQNCY_FOLLOW_UNFOLLOW, requestParams, new AsyncHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                super.onStart();
                // The row's follow progress bar stays visible until a reply arrives or the request
                // fails.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    String response = new String(responseBody, "UTF-8");
                    LogUtils.WHAT_IS_IN_BACKGROUND(response);
                    Gson gson = new Gson();
                    FollowUnFollowParser followUnFollowParser = gson.fromJson(response, FollowUnFollowParser.class);

                    // Any status other than "1" leaves the label and both state copies unchanged
                    // and shows the server's message instead.
                    if (followUnFollowParser.getStatus_code().equalsIgnoreCase("1"))
                    {

                        // The outcome is chosen from the process sent, not from the reply body:
                        // "1" becomes FOLLOWING and "1", otherwise FOLLOW and "0".
                        if (followStatus.equalsIgnoreCase("1"))
                        {
                            btnFwStatus.setText("FOLLOWING");
                            follow.setFollow("1");
                            user.setAlready_follow("1");

                        } else
                        {
                            btnFwStatus.setText("FOLLOW");
                            follow.setFollow("0");
                            user.setAlready_follow("0");

                        }

                        // Sent only after a successful change, so listeners for
                        // "update_network_posts" reload their data.
                        Intent networkIntent = new Intent("update_network_posts");
                        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(networkIntent);

                    } else
                    {
                        AlertDialogSelector.OpenSingleAlertSelector(mActivity, mActivity.getString(R.string.app_name),
                                followUnFollowParser.getMessage(), mActivity.getString(R.string.ok),
                                false, new AlertDialogSelector.OnSingleSelectorListener()
                                {
                                    @Override
                                    public void onOptionSelected()
                                    {

                                    }
                                });
                    }
                    progressBar.setVisibility(View.GONE);
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // On failure only the progress bar is hidden; label and state keep their earlier
                // value, so the user can tap again.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * dialog for update friends list option
     */
    private void blockUserDialog(final String userID, final String blockStatus, final ProgressBar progressBar,
                                         final ButtonSelectable btnFwStatus, final SearchResultParser.User user)
    {

        // Choosing yes starts the block request; choosing no does nothing. The button argument
        // here is the row's block button.
        AlertDialogSelector.OpenDoubleAlertSelector(mActivity, mActivity.getString(R.string.app_name),
                mActivity.getString(R.string.alert_block_user), mActivity.getString(android.R.string.yes),
                mActivity.getString(android.R.string.no), false, new AlertDialogSelector.OnDoubleSelectorListener()
                {
                    @Override
                    public void onPositiveClick()
                    {
                        infrqncyTaskBlockUser(userID, blockStatus, progressBar, btnFwStatus, user);

                    }

                    @Override
                    public void onNegativeClick()
                    {
                    }
                });
    }

    /*
    * call POST request for block/unblock web service for particular user
    */
    public void infrqncyTaskBlockUser(final String userID, final String blockStatus, final ProgressBar progressBar,
                                      final ButtonSelectable btnFwStatus, final SearchResultParser.User user)
    {
        // Sends the block request with the same parameters as the follow task, with blockStatus as
        // process and a different endpoint.
        AsyncHttpClient asyncHttpClientFollowUnFollow = new AsyncHttpClient();

        RequestParams requestParams = new RequestParams();
        requestParams.put("platform", "android");
        requestParams.put("access_token", AppSharedPreferences.getAccessToken(mActivity));
        requestParams.put("user_id", userID);
        requestParams.put("process", blockStatus);
        LogUtils.WHAT_IS_IN_BACKGROUND(requestParams.toString());

        asyncHttpClientFollowUnFollow.post(AppConstants.INFRQNCY_BLOCK_UNBLOCK, requestParams, new AsyncHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                super.onStart();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();

                // onFinish runs after success or failure, so the unread count is refreshed
                // whichever way the request ends.
                UnReadCount.infrqncyTaskUnReadCount(mActivity);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    String response = new String(responseBody, "UTF-8");
                    LogUtils.WHAT_IS_IN_BACKGROUND(response);
                    Gson gson = new Gson();
                    BlockUnBlockParser blockUnBlockParser = gson.fromJson(response, BlockUnBlockParser.class);

                    // On any other status both lists stay unchanged and the server's message is
                    // shown.
                    if (blockUnBlockParser.getStatus_code().equalsIgnoreCase("1"))
                    {

                        // Removes from both parallel lists at the user's index now, which earlier
                        // removals may have moved. This must happen before the getCount() check below.
                        int index = userSearchArrayListData.indexOf(user);
                        // indexOf gives -1 when the user is no longer in the current list, for
                        // example after updateUsers replaced it, and then nothing is removed.
                        if (index >= 0)
                        {
                            followData.remove(index);
                            userSearchArrayListData.remove(index);
                        }

                        // When the last row is blocked the fragment is asked to reload its user
                        // results. For example, with one row left, both removals bring the count
                        // to 0.
                        if (getCount() == 0)
                        {
                            searchVideoFragment.updateUserSearchList();

                        }

                        // Redraws the list so that rows after the removed one move up to their new
                        // positions.
                        notifyDataSetChanged();

                        Intent networkIntent = new Intent("update_network_posts");
                        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(networkIntent);

                    } else
                    {
                        AlertDialogSelector.OpenSingleAlertSelector(mActivity, mActivity.getString(R.string.app_name),
                                blockUnBlockParser.getMessage(), mActivity.getString(R.string.ok),
                                false, new AlertDialogSelector.OnSingleSelectorListener()
                                {
                                    @Override
                                    public void onOptionSelected()
                                    {

                                    }
                                });
                    }
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                // Hidden after both the success and the server-error branch.
                progressBar.setVisibility(View.GONE);
            }

            // The failure body is only logged; the row stays in the list and no message is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // a failed connection may deliver no response body
                if (responseBody != null)
                {
                    try
                    {
                        String response = new String(responseBody, "UTF-8");
                        LogUtils.WHAT_IS_IN_BACKGROUND(response);

                    } catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                }

                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * ViewHolder class
     */
    private static class ViewHolder
    {
        /**
         * Caches a row's child views so getView does not search the view tree each time it reuses
         * a row.
         */
        ImageView imgUserImage;
        TextViewFonted txtUserName;
        ProgressBar progressBar;
        ProgressBar fwProgressBar;
        ButtonSelectable btnFwStatus;
        ButtonSelectable btnMessage;
        ButtonSelectable btnBlock;
        ProgressBar blockProgBar;

    }

    /**
     * Mutable follow state for one row; being an inner class, its private accessors are still
     * reachable from the adapter.
     */
    public class FollowData
    {
        /**
         * "0" for not followed; after a successful change it is "1" or "0", set from the process
         * that was sent.
         */
        String follow;
        boolean isBlocked;

        /**
         * @return the follow
         */
        private String getFollow()
        {
            return follow;
        }

        /**
         * @param follow the follow to set
         */
        private void setFollow(String follow)
        {
            this.follow = follow;
        }

        public FollowData(String follow)
        {
            this.follow = follow;
        }
    }

}
