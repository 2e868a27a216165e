/*
 * Renders the side menu's entry list from a list of strings owned by the menu fragment, colouring
 * each row by the open section and the tapped entry. mainMenuClickedPosition holds the open
 * section and selectedSubMenu the tapped row. Each setter calls notifyDataSetChanged, so getView
 * redraws every row from both values. In section 0, row 0 is drawn as a header, row 4 carries the
 * message badge read from preferences, and row 6 shows an extra icon.
 */
package zallevio.es.leftmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.sharedpreferences.AppSharedPreferences;

public class LeftSubMenuItemAdapter extends BaseAdapter {

	private Context context;
	private List<String> dataItems;
	/**
	 * Open section from updateData; -1 before the first call, which getView treats like section 0
	 * through its < 1 tests.
	 */
	private int mainMenuClickedPosition = -1;
	/**
	 * Tapped row to draw in red, or -1 for none.
	 */
	private int selectedSubMenu;

	/**
	 * Keeps the caller's list itself, so the fragment's later clear and add calls on it show up
	 * after a notify.
	 */
	public LeftSubMenuItemAdapter(Context context, ArrayList<String> dataItems) {
		this.context = context;
		this.dataItems = dataItems;
		this.selectedSubMenu = -1;
	}

	@Override
	public int getCount() {
		return dataItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A row is inflated only when no recycled view is given. The branches below set colour
			// and visibility both ways because a recycled row keeps the previous row's state.
			convertView = inflater.inflate(context.getResources().getLayout(R.layout.leftmenu_expandable_header_item), null);
		}

		TextViewFonted subMenu = (TextViewFonted) convertView.findViewById(R.id.txtsubmenu);
		subMenu.setText(""+dataItems.get(position));

		TextView txtMsgCount = (TextView) convertView.findViewById(R.id.txtMsgCount);
		ImageView imgStuffIcon = (ImageView)convertView.findViewById(R.id.img_stuff_icon);
		LinearLayout layoutmsgCount = (LinearLayout) convertView.findViewById(R.id.layout_msg_count);
		/* Shares menu */
		if (mainMenuClickedPosition < 1 && position == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.app_theme_color));
			subMenu.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			subMenu.setTextColor(context.getResources().getColor(R.color.black));
		}

		LogUtils.WHAT_IS_IN_BACKGROUND("mainMenuClickedPosition: "+mainMenuClickedPosition+" -- position: "+position+" -- Badge Count =  "+AppSharedPreferences.getBadgeCount(context) );
		// Only row 4 can show the badge, and of the fragment's lists only section 0's seven rows
		// reach row 4. A blank stored count counts as 0: "3" shows 3, while "0" or "" hides the
		// badge.
		if(position == 4) {
			layoutmsgCount.setVisibility(View.VISIBLE);
			LogUtils.WHAT_IS_IN_BACKGROUND("Badge Count =  "+AppSharedPreferences.getBadgeCount(context) );
			int badgeCount = AppSharedPreferences.getBadgeCount(context).toString().trim().equalsIgnoreCase("")? 0:Integer.parseInt(AppSharedPreferences.getBadgeCount(context));
			if(badgeCount <=  0) {
				layoutmsgCount.setVisibility(View.GONE);
				txtMsgCount.setVisibility(View.GONE);
			} else {
				txtMsgCount.setVisibility(View.VISIBLE);
				txtMsgCount.setText(AppSharedPreferences.getBadgeCount(context));
			}
		} else {
			layoutmsgCount.setVisibility(View.GONE);
		}

		// The extra icon belongs to section 0 row 6, Stuff.
		if(mainMenuClickedPosition < 1 && position == 6) {
			imgStuffIcon.setVisibility(View.VISIBLE);
		} else {
			imgStuffIcon.setVisibility(View.GONE);
		}

			// Overwrites the text colour set above: red for the tapped row, black otherwise.
			if (selectedSubMenu == position) {
			subMenu.setTextColor(context.getResources().getColor(R.color.tab_red_color));
		} else {
			subMenu.setTextColor(context.getResources().getColor(R.color.black));
		}

		/* Set highlight for shares since by default shares will be selected */
		if (mainMenuClickedPosition < 1 && position == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.app_theme_color));
			subMenu.setTextColor(context.getResources().getColor(R.color.white));
		}

		return convertView;
	}

	
	/**
	 * Replaces the list reference (the fragment passes its same list) and the open section, then
	 * redraws.
	 */
	protected void updateData(ArrayList<String> dataItems , int position){
		this.dataItems = dataItems;
		mainMenuClickedPosition = position;
		notifyDataSetChanged();
	}
	
	/**
	 * Sets the tapped row; the fragment passes -1 on a section change to clear it.
	 */
	protected void updateMenuItem(int userSelectedItem) {
		selectedSubMenu = userSelectedItem;
		notifyDataSetChanged();
	}
}
