/*
 * Backs the blocked-users list. Each row shows a capitalized full name and an image loaded through
 * AQuery, and its button asks for confirmation before sending an unblock request. The request
 * posts the user id with process 2 to the block/unblock endpoint. When the server returns status
 * code 1, the user's Data object is removed from the list and the list is handed to the fragment's
 * updateBlockList; otherwise the server message is shown in an alert. The row's spinner and an
 * unread-count refresh bracket every request.
 */
package zallevio.es.blockedlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.button.ButtonSelectable;
import project.library.ui.imageview.RoundedImageView;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.Capitalize;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.constants.AppConstants;
import zallevio.es.parser.BlockUnBlockParser;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.unreadcount.UnReadCount;

public class BlockListAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * Backing rows; starts as the caller's list itself, and updateBlockList replaces it with a
     * fresh copy.
     */
    private ArrayList<BlockListDataParser.Data> mBlockedList;
    private UIAlertDialog uiAlertDialog;
    /**
     * Receives the list after each successful unblock.
     */
    private InfrqncyBlockedListFragment blockedListFragment;

    public BlockListAdapter(ArrayList<BlockListDataParser.Data> blockedList, Activity mActivity, InfrqncyBlockedListFragment blockedListFragment) {
        this.mBlockedList = blockedList;
        this.mActivity = mActivity;
        uiAlertDialog = new UIAlertDialog();
        uiAlertDialog.init(mActivity);
        this.blockedListFragment = blockedListFragment;
    }

    @Override
    public int getCount() {

        // Counts the current list, so a row removed on unblock disappears at the next data-set
        // change notification.
        return mBlockedList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBlockedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when rows are removed.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Views are inflated and looked up once per recycled row; the holder stored in the tag
        // lets later binds skip findViewById.
        if (convertView == null) {
            // Inflated without a parent, which is why the InflateParams lint warning is
            // suppressed.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.fragment_blocked_list_item, null);
            holder = new ViewHolder();
            holder.txtUserName = (TextViewFonted) convertView.findViewById(R.id.txtUserName);
            holder.btnBlock = (ButtonSelectable) convertView.findViewById(R.id.btnBlock);
            holder.prgImage = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.prgBlock = (ProgressBar) convertView.findViewById(R.id.blockProgressBar);
            holder.imgUser = (RoundedImageView) convertView.findViewById(R.id.imgPhoto);
            holder.layoutListItems = (LinearLayout) convertView.findViewById(R.id.layoutListItems);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The name colour is set on every bind, because recycled rows keep their previous state.
        holder.txtUserName.setTextColor(mActivity.getResources().getColor(R.color.tab_blue_color));

        if (mBlockedList.size() > 1) {
            if (position == 0
                    || (position % 2 == 0 && position != mBlockedList.size() - 1)
                    || (position % 2 != 0 && position != mBlockedList.size() - 1)
                    || position % 2 != 0
                    || position != mBlockedList.size() - 1) {

            }
        } else {
            holder.txtUserName.setTextColor(mActivity.getResources().getColor(R.color.tab_blue_color));
        }
        // First and last names are each capitalized; a null name makes capitalize throw.
        holder.txtUserName.setText(Capitalize.capitalize(mBlockedList.get(position).getBlock_user_first_name()) + " " + Capitalize.capitalize(mBlockedList.get(position).getBlock_user_last_name()));
        AQuery aq = new AQuery(convertView);
        // Loads the image with memory and file caching, the row's spinner as progress,
        // default_user as fallback and a fade-in.
        aq.id(holder.imgUser).progress(holder.prgImage).image(mBlockedList.get(position).getBlock_user_image(), true, true, 0, R.drawable.default_user, null, AQuery.FADE_IN, 0.0F);

        holder.btnBlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no connection the tap does nothing; no dialog or message appears.
                if (ConnectionDetector.isAppConnectedToInternet(mActivity)) {
                    // Passes the literal status 2 and this row's own progress bar and button, both
                    // captured from the bind that set this listener.
                    blockUserDialog(mBlockedList.get(position).getBlock_user_id(), "2", holder.prgBlock, holder.btnBlock, mBlockedList.get(position));

                }
            }
        });
        return convertView;
    }

    /**
     * Shows a non-cancelable yes/no dialog. Only yes starts the request, and both buttons dismiss
     * the dialog first.
     */
    private void blockUserDialog(final String userID, final String blockStatus, final ProgressBar progressbar, final ButtonSelectable btnFwStatus, final BlockListDataParser.Data blockedUser) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setTitle(mActivity.getString(R.string.app_name));
        alertDialogBuilder.setMessage(mActivity.getString(R.string.alert_unblock_user)).setCancelable(false).setPositiveButton(mActivity.getString(android.R.string.yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                infrqncyTaskBlockUser(userID, blockStatus, progressbar, btnFwStatus, blockedUser);
            }
        }).setNegativeButton(mActivity.getString(android.R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds platform and access_token inline, adds user_id and process, logs the parameters and
     * posts them to the block/unblock endpoint.
     */
    public void infrqncyTaskBlockUser(String userID, String blockStatus, final ProgressBar progressBar, final ButtonSelectable btnFwStatus, final BlockListDataParser.Data blockedUser) {

        AsyncHttpClient asyncHttpClientFollowUnFollow = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("platform", "android");
        requestParams.put("access_token", AppSharedPreferences.getAccessToken(mActivity));
        requestParams.put("user_id", userID);
        requestParams.put("process", blockStatus);

        // The parameter string goes through LogUtils, whose PrintLog output does nothing.
        LogUtils.WHAT_IS_IN_BACKGROUND(requestParams.toString());

        asyncHttpClientFollowUnFollow.post(AppConstants.INFRQNCY_BLOCK_UNBLOCK, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {

                super.onStart();
                // The spinner shows while the request runs; onFinish hides it after both success
                // and failure.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {

                super.onFinish();
                progressBar.setVisibility(View.GONE);
                // Refreshes the unread count after every request, whatever its outcome.
                UnReadCount.infrqncyTaskUnReadCount(mActivity);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response;
                try {
                    response = new String(responseBody, "UTF-8");
                    LogUtils.WHAT_IS_IN_BACKGROUND(response);
                    Gson gson = new Gson();
                    BlockUnBlockParser blockUnBlockParser = gson.fromJson(response, BlockUnBlockParser.class);
                    // Only status code 1, compared ignoring case, counts as success; any other
                    // value shows the server's message.
                    if (blockUnBlockParser.getStatus_code().equalsIgnoreCase("1")) {
                        // Removes the tapped user's row, wherever earlier removals have moved it.
                        mBlockedList.remove(blockedUser);
                        // The fragment gets the same list instance the adapter just changed.
                        blockedListFragment.updateBlockList(mBlockedList);
                    } else {
                        // The alert's listener is empty, so OK only closes it.
                        AlertDialogSelector.OpenSingleAlertSelector(mActivity, mActivity.getString(R.string.app_name), blockUnBlockParser.getMessage(), mActivity.getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {

                            @Override
                            public void onOptionSelected() {

                            }
                        });
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // a failure without a response (e.g. timeout) has no body to log
                if (responseBody == null) {
                    return;
                }
                // Failures only log the body. The user sees no alert, just the spinner hidden by
                // onFinish.
                String response;
                try {
                    response = new String(responseBody, "UTF-8");
                    LogUtils.WHAT_IS_IN_BACKGROUND(response);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Per-row view references, stored in the row's tag.
     */
    public static class ViewHolder {
        public TextViewFonted txtUserName;
        public ButtonSelectable btnBlock;
        public ProgressBar prgImage;
        public ProgressBar prgBlock;
        public RoundedImageView imgUser;
        public LinearLayout layoutListItems;
    }

    /**
     * Copies the given list element by element into a new list, so later changes to the caller's
     * list don't reach the adapter, then redraws.
     */
    public void updateBlockList(ArrayList<BlockListDataParser.Data> tempblockedList) {

        LogUtils.WHAT_IS_IN_BACKGROUND("block size " + tempblockedList.size());

        mBlockedList = new ArrayList<BlockListDataParser.Data>();

        for (int i = 0; i < tempblockedList.size(); i++) {
            mBlockedList.add(tempblockedList.get(i));
        }
        LogUtils.WHAT_IS_IN_BACKGROUND("block size B " + mBlockedList.size());
        // Makes the list view requery getCount and getView with the new data.
        notifyDataSetChanged();

    }
}
