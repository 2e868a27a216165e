/*
 * Binds site history entries to the rows of a swipeable list and turns each entry into a line of
 * text whose leading name, and for some entry types the trailing word, can be tapped. getView
 * picks the display name and avatar from the other user's fields, or from the row's own user with
 * the name "Post" when the other user id is empty. It then merges that name into the message and
 * attaches spans by entry type. Taps on the avatar, the thumbnail or a span go to
 * SiteHistoryFragment only while ConnectionDetector reports a connection. upDateSiteHistory swaps
 * the list and makes the list redraw its rows.
 */
package zallevio.es.sitehistory;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.baoyz.swipemenulistview.BaseSwipListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import zallevio.es.R;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.PrintLog;
import project.library.ui.imageview.RoundedImageView;

/**
 * The swipe list library asks getSwipEnableByPosition for each row, in addition to the usual
 * adapter methods, to decide whether that row can be swiped open.
 */
public class SiteHistoryAdapterVenki extends BaseSwipListAdapter {

    /**
     * Held by reference. Every click handler reads it at click time, so after upDateSiteHistory a
     * tap on a row not yet rebound reads the new list at the same index.
     */
    private List<SiteHistoryParser.History> history;
    private ArrayList<zallevio.es.profile.SiteHistoryParser.History> mhistory;
    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Receives every profile and post tap from the rows. It must be non-null for any tap to work.
     */
    private SiteHistoryFragment mSiteHistoryFragment;
    private AQuery aQuery;
    /**
     * getView compares entry types case-insensitively against indexes 0 ("Repost"), 1 ("Follow")
     * and 2 ("Like").
     */
    private String[] POST_TYPE = {"Repost", "Follow", "Like", "New Post"};

    public SiteHistoryAdapterVenki(Activity activity, List<SiteHistoryParser.History> history, SiteHistoryFragment mSiteHistoryFragment) {
        this.history = history;
        this.mActivity = activity;
        this.mSiteHistoryFragment = mSiteHistoryFragment;
        // One inflater and one AQuery are built per adapter and reused for every row instead of
        // per getView call.
        mInflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        aQuery = new AQuery(activity);
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index, so ids shift when upDateSiteHistory changes the list order or
        // length.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        String name ="";

        // Views are recycled. Inflation and findViewById run only for a new row, and the holder
        // cached in the tag saves the lookups on later binds.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fragment_profile_list_items, null);
            holder.txtOneClick = (TextView) convertView.findViewById(R.id.txtOneClick);
            holder.layoutBottom = (LinearLayout) convertView.findViewById(R.id.layoutBottom);
            holder.ListProfileItem = (LinearLayout) convertView.findViewById(R.id.layoutProfileItem);
            holder.imgProfilePicture = (RoundedImageView) convertView.findViewById(R.id.imgProfilePicture);
            holder.imgThumbnail = (ImageView) convertView.findViewById(R.id.imgThumbnail);
            holder.imgPlayIcon = (ImageView) convertView.findViewById(R.id.imgPlayIcon);
            holder.postProgressBar = (ProgressBar) convertView.findViewById(R.id.postProgressBar);
            holder.profileProgressBar = (ProgressBar) convertView.findViewById(R.id.profileProgressBar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set again on every bind so that a recycled view always acts on the current
        // position and not on the row it showed before.
        holder.imgProfilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isAppConnectedToInternet(mActivity)) {
                    // An empty other user id means the entry has no other user. The tap then sends
                    // "Post" and the row's own user fields; otherwise it sends the other user's
                    // full name and fields.
                    if (history.get(position).getOther_user_id().equals("")) {
                        mSiteHistoryFragment.onClickSHUserName("Post", history.get(position).getUser_image(), history.get(position).getType(), history.get(position).getUser_id(), history.get(position).getUser_details(), position);
                    } else {
                        mSiteHistoryFragment.onClickSHUserName(history.get(position).getOther_user_first_name() + " " + history.get(position).getOther_user_last_name(), history.get(position).getOther_user_image(), history.get(position).getType(), history.get(position).getOther_user_id(), history.get(position).getOther_user_details(), position);
                    }
                }
            }
        });

        //OnClick Post thumbnail, view post
        holder.imgThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isAppConnectedToInternet(mActivity)) {
                    mSiteHistoryFragment.onClickSHPost(history.get(position).getPost_id());
                }
            }
        });
        // Any exception while reading the user fields leaves name as "" and the avatar unchanged.
        // The row is still built after the log.
        try {
            PrintLog.debug("SiteHistoryAdapter", "history.get(position).getOther_user_id(): " + history.get(position).getOther_user_id());
            if (history.get(position).getOther_user_id().equals("")) {
                PrintLog.debug("SiteHistoryAdapter", "IF     history.get(position).getUser_image(): " + history.get(position).getUser_image());
                name = "Post";
                // An empty image URL shows the bundled default photo instead of starting a load.
                if (history.get(position).getUser_image().equals("")) {
                    holder.imgProfilePicture.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.default_user_photo));
                } else {
                    // AQuery shows profileProgressBar while the image loads into the avatar.
                    aQuery.id(holder.imgProfilePicture).progress(holder.profileProgressBar).image(history.get(position).getUser_image());
                }
            } else {
                PrintLog.debug("SiteHistoryAdapter", "ELSE     history.get(position).getOther_user_image(): " + history.get(position).getOther_user_image());
                // The display name is first and last name joined by one space. With an empty last
                // name it ends in a trailing space, which then is part of the pattern removed from
                // the message.
                name = history.get(position).getOther_user_first_name() + " " + history.get(position).getOther_user_last_name();
                if (history.get(position).getOther_user_image().equals("")) {
                    holder.imgProfilePicture.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.default_user_photo));
                } else {
                    aQuery.id(holder.imgProfilePicture).progress(holder.profileProgressBar).image(history.get(position).getOther_user_image());
                }
            }
        } catch (Exception e) {
            PrintLog.debug("SiteHistoryAdapter", "ProfileImageException: " + e.toString() + "---- at position: " + position);
            e.printStackTrace();
        }
        // The name is put in front once, after every case-insensitive copy of it is removed from
        // the message and the remainder is trimmed. Pattern.quote makes characters such as "." or
        // "(" in a name match literally. With name "Post", every "post" in the message is removed
        // too. Example: name "Ann Lee" and message "ann lee liked your Post" give "Ann Lee liked
        // your Post".
        String strMerge = name + " " + history.get(position).getMessage().replaceAll("(?i)" + Pattern.quote(name), "").trim();
        SpannableStringBuilder sb = new SpannableStringBuilder(strMerge);
        // Two separate span objects are needed because a span object can sit only once in a
        // Spannable. Setting the same object again moves it instead of adding a second range.
        final ForegroundColorSpan fcsBlue = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.site_history_post_color));
        final ForegroundColorSpan fcsBlue1 = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.site_history_post_color));

        // A "Follow" row has only the name linked, to the profile, and never shows a thumbnail.
        // Every other row shows it, also in a view a Follow row hid before.
        holder.imgThumbnail.setVisibility(View.VISIBLE);
        // Only the name gets a span here, and it opens the profile. The play icon is hidden
        // together with the thumbnail.
        if (history.get(position).getType().equalsIgnoreCase(POST_TYPE[1])) {
            ClickableSpan clickableSpanForUserName = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    if (ConnectionDetector.isAppConnectedToInternet(mActivity)) {
                        // Only this profile handler guards the lookups with a try. A failure is
                        // printed and the tap does nothing.
                        try {
                            if (history.get(position).getOther_user_id().equals("")) {
                                mSiteHistoryFragment.onClickSHUserName("Post", history.get(position).getUser_image(), history.get(position).getType(), history.get(position).getUser_id(), history.get(position).getUser_details(), position);
                            } else {
                                mSiteHistoryFragment.onClickSHUserName(history.get(position).getOther_user_first_name() + " " + history.get(position).getOther_user_last_name(), history.get(position).getOther_user_image(), history.get(position).getType(), history.get(position).getOther_user_id(), history.get(position).getOther_user_details(), position);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // set to false to remove underline
                }
            };
            // Both the link and the color cover exactly the name placed at the front of strMerge,
            // from index 0 to name.length().
            sb.setSpan(clickableSpanForUserName, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(fcsBlue, 0, name.length(), 0);
            holder.txtOneClick.setText(sb);
            holder.txtOneClick.setMovementMethod(LinkMovementMethod.getInstance());
            holder.imgThumbnail.setVisibility(View.GONE);
            holder.imgPlayIcon.setVisibility(View.GONE);
        } else if (!history.get(position).getType().equalsIgnoreCase(POST_TYPE[0]) && !history.get(position).getType().equalsIgnoreCase(POST_TYPE[2])) {
            ClickableSpan clickableSpanForPost = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    if (ConnectionDetector.isAppConnectedToInternet(mActivity)) {
                        mSiteHistoryFragment.onClickSHPost(history.get(position).getPost_id());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // set to false to remove underline
                }
            };
            sb.setSpan(clickableSpanForPost, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(fcsBlue, 0, name.length(), 0);
            holder.txtOneClick.setText(sb);
            holder.txtOneClick.setMovementMethod(LinkMovementMethod.getInstance());
            // With an empty thumbnail path the full post image is loaded and the play icon shown.
            // With a thumbnail path the thumbnail is loaded and the icon hidden. So the icon is
            // visible exactly when the path is empty.
            if (history.get(position).getPost_image_thumb_path().equals("")) {
                aQuery.id(holder.imgThumbnail).progress(holder.postProgressBar).image(history.get(position).getPost_image());
                holder.imgPlayIcon.setVisibility(View.VISIBLE);
            } else {
                aQuery.id(holder.imgThumbnail).progress(holder.postProgressBar).image(history.get(position).getPost_image_thumb_path());
                holder.imgPlayIcon.setVisibility(View.GONE);
            }

        } else {
            ClickableSpan clickableSpanForUserName = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    if (ConnectionDetector.isAppConnectedToInternet(mActivity)) {
                        if (history.get(position).getOther_user_id().equals("")) {
                            mSiteHistoryFragment.onClickSHUserName("Post", history.get(position).getUser_image(), history.get(position).getType(), history.get(position).getUser_id(), history.get(position).getUser_details(), position);
                        } else {
                            mSiteHistoryFragment.onClickSHUserName(history.get(position).getOther_user_first_name() + " " + history.get(position).getOther_user_last_name(), history.get(position).getOther_user_image(), history.get(position).getType(), history.get(position).getOther_user_id(), history.get(position).getOther_user_details(), position);
                        }
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // set to false to remove underline
                }
            };
            ClickableSpan clickableSpanForPost = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    if (ConnectionDetector.isAppConnectedToInternet(mActivity)) {
                        mSiteHistoryFragment.onClickSHPost(history.get(position).getPost_id());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // set to false to remove underline
                }
            };
            sb.setSpan(clickableSpanForUserName, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The post link and the second color cover the last four characters of the merged
            // text, the length of "Post", whatever those characters are. Example: "Ann Lee liked
            // your Post" has length 23, so the span runs from 19 to 23 over "Post".
            sb.setSpan(clickableSpanForPost, sb.length() - ("Post").length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(fcsBlue1, sb.length() - ("Post").length(), sb.length(), 0);
            // fcsBlue colors the name while fcsBlue1 colors the tail. Reusing fcsBlue for both
            // ranges would leave only the last range colored.
            sb.setSpan(fcsBlue, 0, name.length(), 0);
            holder.txtOneClick.setText(sb);
            holder.txtOneClick.setMovementMethod(LinkMovementMethod.getInstance());
            if (history.get(position).getPost_image_thumb_path().equals("")) {
                aQuery.id(holder.imgThumbnail).progress(holder.postProgressBar).image(history.get(position).getPost_image());
                holder.imgPlayIcon.setVisibility(View.VISIBLE);
            } else {
                aQuery.id(holder.imgThumbnail).progress(holder.postProgressBar).image(history.get(position).getPost_image_thumb_path());
                holder.imgPlayIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches the child views of one row. swipeDelete, layoutBottom and ListProfileItem are kept
     * here, but getView does not touch the first, and it only assigns the other two.
     */
    public class ViewHolder {
        TextView txtOneClick;
        LinearLayout layoutBottom;
        LinearLayout ListProfileItem;
        ImageView imgProfilePicture;
        ImageView imgThumbnail;
        ImageView imgPlayIcon;
        Button swipeDelete;
        ProgressBar postProgressBar, profileProgressBar;
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        // Only entries whose post type is 0 or 1 can be swiped open. Every other value keeps the
        // row locked.
        return (history.get(position).getPost_type() == 0 || history.get(position).getPost_type() == 1);
    }

    public void upDateSiteHistory(List<SiteHistoryParser.History> sHistory) {
        PrintLog.debug("TAG", "upDateSiteHistory");
        // The given list is kept as is, not copied, and notifyDataSetChanged makes the list call
        // getCount and getView again for the visible rows.
        this.history = sHistory;
        notifyDataSetChanged();
    }
}
