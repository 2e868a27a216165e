/*
 * Renders a flat list of LeftMenuBean rows for the left menu, highlighting one selected row.
 * mSelectedMenu holds that position, and updateMenuSelection changes it and redraws. Row 0 shows
 * the profile photo loaded by AQuery from the URL in shared preferences, with a progress bar and a
 * default image, while every other row shows its bean's icon resource. Rows flagged as messages
 * show the stored badge count when it is positive.
 */
package zallevio.es.leftmenu;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;

import java.util.ArrayList;

import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.sharedpreferences.AppSharedPreferences;

/**
 * LeftMenuAdapter is extends BaseAdapter
 * 
 */
public class LeftMenuAdapter extends BaseAdapter {

	ArrayList<LeftMenuBean> details;
	private Context context;
	/**
	 * A position outside 0..count-1 leaves every row unhighlighted.
	 */
	private int mSelectedMenu;
	private LayoutInflater layoutInflater;
	private AQuery aQuery;

	/**
	 * Constructor of the class
	 * 
	 * @param context
	 * @param textViewResourceId
	 * @param selectedPosition
	 * @param item
	 */
	public LeftMenuAdapter(Context context, int textViewResourceId,
			int selectedPosition, ArrayList<LeftMenuBean> item) {
		// One AQuery instance is reused for every row's image loading.
		aQuery = new AQuery(context);
		this.context = context;

		details = item;
		mSelectedMenu = selectedPosition;
		layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void updateMenuSelection(int selectedPosition) {
		mSelectedMenu = selectedPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches each row's child views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView imgIcon, imgUserPhoto;
		TextViewFonted txtDesc;
		TextViewFonted txtMsgCount;
		RelativeLayout rlvParentLayout;
		private ProgressBar userImgProgressBar;
	}

	/**
	 * It get and set values to the ListView
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LeftMenuBean info = details.get(position);
		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = layoutInflater.inflate(
					R.layout.fragment_left_menu_list_elements, null);
			holder.imgIcon = (ImageView) convertView
					.findViewById(R.id.imgIcon);
			holder.imgUserPhoto = (ImageView) convertView
					.findViewById(R.id.imgUserPhoto);
			holder.txtDesc = (TextViewFonted) convertView
					.findViewById(R.id.txtDescription);
			holder.txtMsgCount = (TextViewFonted) convertView
					.findViewById(R.id.txtMsgCount);
			holder.rlvParentLayout = (RelativeLayout) convertView
					.findViewById(R.id.parent_layout);
			holder.userImgProgressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the selected flags and the background, so a recycled row never keeps
		// another row's highlight.
		if (mSelectedMenu == position) {
			holder.imgUserPhoto.setSelected(true);
			holder.imgIcon.setSelected(true);
			holder.txtDesc.setSelected(true);
			holder.rlvParentLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.app_theme_color));

		} else {
			holder.txtDesc.setSelected(false);
			holder.imgUserPhoto.setSelected(false);
			holder.imgIcon.setSelected(false);
			holder.rlvParentLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.transparent));
		}

		if (info.isMessage()) {
			int badgeCount = 0;
			LogUtils.WHAT_IS_IN_BACKGROUND("Badge Count =  "
					+ AppSharedPreferences.getBadgeCount(context));
			// An empty value counts as 0; otherwise Integer.parseInt is used, which throws on
			// non-numeric text. A positive count displays the raw stored string.
			if (AppSharedPreferences.getBadgeCount(context).toString().trim()
					.equalsIgnoreCase("")) {
				badgeCount = 0;
			} else {
				badgeCount = Integer.parseInt(AppSharedPreferences
						.getBadgeCount(context));
			}

			if (badgeCount <= 0) {
				holder.txtMsgCount.setVisibility(View.GONE);
			} else {
				holder.txtMsgCount.setVisibility(View.VISIBLE);
				holder.txtMsgCount.setText(AppSharedPreferences
						.getBadgeCount(context));
			}
		} else {
			holder.txtMsgCount.setVisibility(View.GONE);
		}

		// The position, not the bean, decides photo versus icon, so the first bean's icon is never
		// shown.
		if (position == 0) {
            Log.d("LeftMenuAdapter", "AppSharedPreferences.getProfileImage(context).toString().trim(): " +
                    AppSharedPreferences.getProfileImage(context).toString().trim());
            holder.userImgProgressBar.setVisibility(View.VISIBLE);
			holder.imgUserPhoto.setVisibility(View.VISIBLE);
			holder.imgIcon.setVisibility(View.GONE);
			holder.imgUserPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Arguments are memory cache on, file cache on, target width 0, fallback
			// default_user_photo, no preset bitmap, fade-in animation for network loads, and
			// aspect ratio 0, which keeps the image's own proportions.
			aQuery.id(holder.imgUserPhoto).progress(holder.userImgProgressBar)
					.image(AppSharedPreferences.getProfileImage(context)
							.toString().trim(), true, true, 0,
							R.drawable.default_user_photo, null,
							AQuery.FADE_IN_NETWORK, 0);
		} else {
			// Hides the progress bar and photo a recycled row-0 view may still show.
			holder.userImgProgressBar.setVisibility(View.GONE);
			holder.imgUserPhoto.setVisibility(View.GONE);
			holder.imgIcon.setVisibility(View.VISIBLE);
			holder.imgIcon.setImageResource(info.getImgIcon());
		}

		holder.txtDesc.setText(info.getDesc());
		return convertView;
	}

}
