/*
 * Feeds an ExpandableListView with string headers, each mapped by its text to a list of child
 * strings. Only one group stays open: onGroupExpanded collapses the previously expanded group
 * through the list view given to the constructor. updateData swaps in new data and records the
 * clicked menu position, which drives header styling. When that position is 0, group 0 is
 * highlighted while expanded, group 1 shows a badge count read from shared preferences, and group
 * 3 shows an extra icon.
 */
package zallevio.es.leftmenu;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.sharedpreferences.AppSharedPreferences;

public class ExpandableDataAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * -1 means no group has been expanded yet.
     */
    private int lastExpandedPosition = -1;
    private List<String> headerList;
    private HashMap<String, List<String>> childList;
    private ExpandableListView listView;
    /**
     * Set by updateData; header styling reacts only to the value 0, so the default -1 turns every
     * special case off.
     */
    private int mainMenuClickedPosition = -1;
    private int clickedChildPosition = -1;

    public ExpandableDataAdapter(Activity context, List<String> headerList,
                                 HashMap<String, List<String>> childList, ExpandableListView listView) {
        this.context = context;
        this.headerList = headerList;
        this.childList = childList;
        this.listView = listView;

    }

    @Override
    public int getGroupCount() {
        return headerList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are found by header text, so every header needs an entry in the map or size()
        // is called on null; duplicate headers share one child list.
        return childList.get(headerList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(headerList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so ids carry no meaning across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Example: group 2 is open and group 4 expands, so group 2 is collapsed and 4 is recorded;
        // re-expanding the open group collapses nothing.
        if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
            listView.collapseGroup(lastExpandedPosition);
        }
        lastExpandedPosition = groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerMenu = (String) getGroup(groupPosition);


        // Rows are recycled, so each styling choice below sets both its shown and its hidden
        // state.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(context.getResources().getLayout(R.layout.leftmenu_expandable_header_item), null);

        }
        TextViewFonted subMenu = (TextViewFonted) convertView.findViewById(R.id.txtsubmenu);


        TextView txtMsgCount = (TextView) convertView.findViewById(R.id.txtMsgCount);

        ImageView imgStuffIcon = (ImageView) convertView.findViewById(R.id.img_stuff_icon);
        LinearLayout layoutmsgCount = (LinearLayout) convertView.findViewById(R.id.layout_msg_count);



        subMenu.setText(headerMenu);

        Log.d("ExpandableDataAdapter", "getGroupView  -- mainMenuClickedPosition: " + mainMenuClickedPosition + " -- groupPosition: " + groupPosition + " -- isExpanded: " + isExpanded + " -- headerMenu: " + headerMenu);

        int badgeCount = 0;

        // Highlighting needs all three conditions; any other row, or group 0 while collapsed,
        // falls back to transparent with black text.
        if (mainMenuClickedPosition == 0 && groupPosition == 0 && isExpanded) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.app_theme_color));
            subMenu.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            subMenu.setTextColor(context.getResources().getColor(R.color.black));
        }


        if (mainMenuClickedPosition == 0 && groupPosition == 1) {
            layoutmsgCount.setVisibility(View.VISIBLE);
            LogUtils.WHAT_IS_IN_BACKGROUND("Badge Count =  " + AppSharedPreferences.getBadgeCount(context));
            // An empty stored value counts as 0; otherwise it is parsed with Integer.parseInt,
            // which throws on non-numeric text. For "3" the stored string is shown; for "0" or
            // "-1" both the count and its container are hidden.
            if (AppSharedPreferences.getBadgeCount(context).toString().trim().equalsIgnoreCase("")) {
                badgeCount = 0;
            } else {
                badgeCount = Integer.parseInt(AppSharedPreferences.getBadgeCount(context));
            }

            if (badgeCount <= 0) {
                layoutmsgCount.setVisibility(View.GONE);
                txtMsgCount.setVisibility(View.GONE);
            } else {
                txtMsgCount.setVisibility(View.VISIBLE);
                txtMsgCount.setText(AppSharedPreferences.getBadgeCount(context));
            }
        } else {
            layoutmsgCount.setVisibility(View.GONE);
        }


        // The extra icon appears only on group 3 while the clicked position is 0.
        if (mainMenuClickedPosition == 0 && groupPosition == 3) {
            imgStuffIcon.setVisibility(View.VISIBLE);
        } else {
            imgStuffIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        String childMenu = (String) getChild(groupPosition, childPosition);

        // Same recycling as the header rows; only the label changes per child.
        if (convertView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(context.getResources().getLayout(R.layout.leftmenu_expandable_child_item), null);
        }
        TextViewFonted subMenu = (TextViewFonted) convertView.findViewById(R.id.txtsubmenu);
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.lnrsubmenulayout);

        subMenu.setText(childMenu);

        Log.d("ExpandableDataAdapter", "getChildView  -- groupPosition: " + groupPosition + " -- childPosition: " + childPosition + " -- childMenu: " + childMenu);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Lists are taken by reference, not copied, and notifyDataSetChanged makes the list redraw
     * headers with the new clicked position.
     */
    protected void updateData(List srcHeaderList, HashMap<String, List<String>> srcChildList,
                              int position, int childPosition) {
        // add updated/new values
        headerList = srcHeaderList;
        childList = srcChildList;
        mainMenuClickedPosition = position;
        clickedChildPosition = childPosition;
        // notify the observers that the data has changed
        super.notifyDataSetChanged();
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

        super.registerDataSetObserver(observer);
    }


}
