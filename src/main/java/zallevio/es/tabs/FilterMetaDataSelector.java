/*
 * Shows a popup list of filter categories and reports which one the user taps. OpenFilterSelector
 * pairs the parallel id and name lists into FilterCategoryOption objects, then selectCategory
 * inflates the popup, adds one row per option, highlights the row whose id matches the current
 * selection and shows the popup near the given point. A tap reports the row's position to
 * OnCategorySelectorListener and closes the popup. Every close, whatever its cause, also calls the
 * listener's dismiss().
 */
package zallevio.es.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;

public class FilterMetaDataSelector {

	/**
	 * category_id and category_name are read pairwise by index; selectedCategory is compared with
	 * the ids, and -1 means no row is highlighted.
	 */
	public static void OpenFilterSelector(Activity activity, Point point, ArrayList<Integer> category_id, ArrayList<String> category_name, int selectedCategory, OnCategorySelectorListener listener) {
		ArrayList<FilterCategoryOption> categoryList = getCategoryList(category_id, category_name);
		selectCategory(activity, categoryList, point, selectedCategory,listener);
	}

	public interface OnCategorySelectorListener {
		void onCategorySelected(int selectedValue);
		void dismiss();
	}

	/**
	 * The same onItemClick listener is shared by every row; each row is told apart only by its
	 * tag, which is set in the loop below.
	 */
	private static void selectCategory(final Context context, ArrayList<FilterCategoryOption> categoryList, Point filterPoint,int mSelectedCategory, final OnCategorySelectorListener listener) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.view_filter_popup_dialog, null);
		final PopupWindow filterPopupWindow = new PopupWindow(context);
		filterPopupWindow.setContentView(layout);
		filterPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		filterPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		filterPopupWindow.setFocusable(true);

		Resources res = context.getResources();
	    Drawable bg = res.getDrawable(R.drawable.filter_menu_bg);
	    filterPopupWindow.setBackgroundDrawable(bg);

		OnClickListener onItemClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the row's index in categoryList, not its category id, so tapping the
				// third row reports 2 whatever id that row carries.
				int pos = (Integer) v.getTag();
				v.setSelected(true);
				filterPopupWindow.dismiss();
				if (listener != null)
					listener.onCategorySelected(pos);
			}
		};
		int pos = 0;
		LinearLayout lnrFilterRow = (LinearLayout) layout.findViewById(R.id.lnr_filter_row_one);
		// Emptying the container first leaves only the rows built from categoryList inside it.
		lnrFilterRow.removeAllViews();
		
		for(int i = 0; i < categoryList.size(); i++) {
			View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_filter_items, lnrFilterRow, false);
			TextViewFonted txtCategoryName = (TextViewFonted) view.findViewById(R.id.txt_category_name);
			txtCategoryName.setText(categoryList.get(i).categoryName);
			// With duplicate ids, every row whose id matches is highlighted.
			if(mSelectedCategory != -1) {
				if(categoryList.get(i).getCategoryId() == mSelectedCategory) {
					txtCategoryName.setSelected(true);
				}
			}
			view.setTag(pos);
			view.setOnClickListener(onItemClick);
			lnrFilterRow.addView(view);
			pos++;
		}

		int popupOffsetX = (int) context.getResources().getDimension(R.dimen.popup_view_width);
		int popupOffsetY = (int) context.getResources().getDimension(R.dimen.popup_view_height);

		// NO_GRAVITY puts the popup at an offset from the window's top-left. The popup is shifted
		// left by popup_view_width and down by popup_view_height, so a point (500, 200) with
		// dimensions 150 and 40 gives (350, 240).
		filterPopupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, filterPoint.x - popupOffsetX, filterPoint.y + popupOffsetY);

		filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.dismiss();
				}
			}
		});
	}

	private static ArrayList<FilterCategoryOption> getCategoryList(ArrayList<Integer> category_id, ArrayList<String> category_name) {
		ArrayList<FilterCategoryOption> list = new ArrayList<FilterCategoryOption>();
		// The loop is driven by category_id; category_name needs at least as many entries or
		// get(i) throws IndexOutOfBoundsException, and any extra names are ignored.
		for(int i=0; i<category_id.size(); i++) {
			list.add(new FilterCategoryOption(category_id.get(i), category_name.get(i)));
			Log.d("ss","category name~~~~~~~~~~~~~~"+category_name.get(i));
		}
		return list;
	}

	/**
	 * Holds one id and name pair; the id drives highlighting, the name is the row text.
	 */
	static class FilterCategoryOption {
		int categoryId;
		public FilterCategoryOption(int categoryId, String categoryName) {
			this.categoryId = categoryId;
			this.categoryName = categoryName;
		}
		String categoryName;
		public int getCategoryId() {
			return categoryId;
		}
		public String getCategoryName() {
			return categoryName;
		}
	}
}
