package zallevio.es.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView that also scrolls header views above its items and footer views below them, each
 * across the whole width. Add them before setAdapter.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final ArrayList<FullWidthLayout> headers = new ArrayList<FullWidthLayout>();
	private final ArrayList<FullWidthLayout> footers = new ArrayList<FullWidthLayout>();

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View view) {
		headers.add(wrap(view));
		notifyWrapper();
	}

	public void addFooterView(View view) {
		footers.add(wrap(view));
		notifyWrapper();
	}

	private FullWidthLayout wrap(View view) {
		FullWidthLayout container = new FullWidthLayout(getContext());
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, params.height));
		return container;
	}

	private void notifyWrapper() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderFooterAdapter) {
			((HeaderFooterAdapter) adapter).notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter != null && (!headers.isEmpty() || !footers.isEmpty())) {
			super.setAdapter(new HeaderFooterAdapter(adapter));
		} else {
			super.setAdapter(adapter);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderFooterAdapter) {
			// The number of columns is known only once the grid has been measured.
			((HeaderFooterAdapter) adapter).setNumColumns(Math.max(getNumColumns(), 1));
		}
	}

	/**
	 * Holds a header or footer; measures itself as wide as the grid's content, so the view spans
	 * the row although the grid gives it one cell.
	 */
	private class FullWidthLayout extends FrameLayout {

		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Invisible cell that fills the rest of a row: as tall as the header or footer in the row's
	 * first cell, or as the given height.
	 */
	private static class FillerView extends View {

		private final View rowView;
		private final int height;

		FillerView(Context context, View rowView, int height) {
			super(context);
			this.rowView = rowView;
			this.height = height;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowView != null ? rowView.getMeasuredHeight() : height);
		}
	}

	/**
	 * Height of an item of the wrapped adapter in a cell of this grid; the cells that finish the
	 * last row of items take it, because a grid row is as tall as its last cell.
	 */
	private int measureItemHeight(ListAdapter adapter, int item) {
		View view = adapter.getView(item, null, this);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		int heightSpec = params != null && params.height > 0
				? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(MeasureSpec.makeMeasureSpec(Math.max(getColumnWidth(), 0), MeasureSpec.EXACTLY), heightSpec);
		return view.getMeasuredHeight();
	}

	/**
	 * Puts each header on a row of its own (the view in the first cell, fillers in the others),
	 * then the wrapped adapter's items, blank cells to finish their last row, then each footer
	 * the same way as the headers.
	 */
	private class HeaderFooterAdapter extends BaseAdapter {

		private final ListAdapter adapter;
		private int numColumns = 1;

		HeaderFooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		void setNumColumns(int numColumns) {
			if (this.numColumns != numColumns) {
				this.numColumns = numColumns;
				notifyDataSetChanged();
			}
		}

		private int headerCells() {
			return headers.size() * numColumns;
		}

		private int itemCells() {
			int count = adapter.getCount();
			int rest = count % numColumns;
			return rest == 0 ? count : count + numColumns - rest;
		}

		@Override
		public int getCount() {
			return headerCells() + itemCells() + footers.size() * numColumns;
		}

		/**
		 * Position in the wrapped adapter, or -1 for a header, footer, filler or blank cell.
		 */
		private int itemPosition(int position) {
			int item = position - headerCells();
			return item >= 0 && item < adapter.getCount() ? item : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int item = itemPosition(position);
			return item >= 0 && adapter.isEnabled(item);
		}

		@Override
		public Object getItem(int position) {
			int item = itemPosition(position);
			return item >= 0 ? adapter.getItem(item) : null;
		}

		@Override
		public long getItemId(int position) {
			int item = itemPosition(position);
			return item >= 0 ? adapter.getItemId(item) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int item = itemPosition(position);
			return item >= 0 ? adapter.getItemViewType(item) : AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < headerCells()) {
				return rowCell(headers.get(position / numColumns), position % numColumns);
			}
			int item = position - headerCells();
			if (item < adapter.getCount()) {
				return adapter.getView(item, convertView, parent);
			}
			if (item < itemCells()) {
				// Blank cells finish the last row of items, as tall as the row's first item.
				int rowStart = item - item % numColumns;
				return new FillerView(getContext(), null, measureItemHeight(adapter, rowStart));
			}
			int footer = item - itemCells();
			return rowCell(footers.get(footer / numColumns), footer % numColumns);
		}

		private View rowCell(FullWidthLayout container, int column) {
			if (column == 0) {
				if (container.getParent() instanceof ViewGroup && container.getParent() != GridViewWithHeaderAndFooter.this) {
					((ViewGroup) container.getParent()).removeView(container);
				}
				return container;
			}
			return new FillerView(getContext(), container, 0);
		}
	}
}
