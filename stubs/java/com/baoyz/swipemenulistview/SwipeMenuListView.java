// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (the SwipeMenuListView library, not served
// by Maven Central): a small working replacement. A ListView whose rows, swiped left, reveal the menu
// buttons its SwipeMenuCreator made; a tap on a button calls OnMenuItemClickListener.onMenuItemClick with
// the row's position and closes the menu unless the listener returns true; a touch elsewhere closes it.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * Opening and closing set a row's offset at once, with no scrolling animation, and rows open only
 * by a leftward swipe; the SwipeMenuListView library animates both with a Scroller and can be set
 * to swipe from either side.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** @return false to close the menu, true to leave it open */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPING = 1;
    private static final int TOUCH_CLOSING = 2;
    private static final int TOUCH_IGNORED = 3;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private OnMenuStateChangeListener onMenuStateChangeListener;

    private final int touchSlop;
    private int touchState = TOUCH_NONE;
    private float downX, downY;
    private int startOffset;
    private Row touchRow;
    private Row openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        onSwipeListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        onMenuStateChangeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    // ---------------------------------------------------------------- touch

    private Row rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof Row ? (Row) child : null;
    }

    /** Starts swiping the touched row once the touch has moved left past the slop. */
    private boolean startSwipe(MotionEvent ev) {
        float dx = downX - ev.getX();
        float dy = ev.getY() - downY;
        if (touchRow != null && touchRow.swipeEnabled && touchRow.menuWidth > 0
                && dx > touchSlop && dx > Math.abs(dy)) {
            touchState = TOUCH_SWIPING;
            downX = ev.getX();
            startOffset = touchRow.offset;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (onSwipeListener != null) {
                onSwipeListener.onSwipeStart(touchRow.position);
            }
            return true;
        }
        if (Math.abs(dy) > touchSlop || -dx > touchSlop) {
            touchState = TOUCH_IGNORED;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = TOUCH_NONE;
                touchRow = rowAt(downX, downY);
                if (openRow != null && !(touchRow == openRow && openRow.inMenu(downX))) {
                    // a touch anywhere but on the open menu's buttons only closes it
                    setOpen(openRow, false);
                    touchState = TOUCH_CLOSING;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_NONE && startSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean ends = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (touchState == TOUCH_CLOSING) {
            if (ends) {
                touchState = TOUCH_NONE;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && touchState == TOUCH_NONE && startSwipe(ev)) {
            cancelListTouch(ev);
        }
        if (touchState == TOUCH_SWIPING) {
            if (action == MotionEvent.ACTION_MOVE) {
                touchRow.setOffset(startOffset + (int) (downX - ev.getX()));
            } else if (ends) {
                touchState = TOUCH_NONE;
                if (onSwipeListener != null) {
                    onSwipeListener.onSwipeEnd(touchRow.position);
                }
                // Whether the menu opens depends only on how far the row was dragged, more than
                // half the menu's width; a quick fling that falls short closes it, whereas the
                // library also opens on a fling.
                setOpen(touchRow, touchRow.offset > touchRow.menuWidth / 2);
                cancelListTouch(ev);
            }
            return true;
        }
        if (ends) {
            touchState = TOUCH_NONE;
        }
        return super.onTouchEvent(ev);
    }

    /** Ends the list's own handling of the touch (press, click, long press, scroll). */
    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void setOpen(Row row, boolean open) {
        row.setOffset(open ? row.menuWidth : 0);
        boolean wasOpen = row == openRow;
        openRow = open ? row : wasOpen ? null : openRow;
        if (onMenuStateChangeListener != null && open != wasOpen) {
            if (open) {
                onMenuStateChangeListener.onMenuOpen(row.position);
            } else {
                onMenuStateChangeListener.onMenuClose(row.position);
            }
        }
    }

    private void onMenuButtonClick(Row row, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen && row == openRow) {
            setOpen(row, false);
        }
    }

    // ---------------------------------------------------------------- rows

    /** A row: the adapter's view, with the menu buttons beside it on the right, shown as it moves left. */
    private final class Row extends ViewGroup {

        private View content;
        private final SwipeMenu menu;
        private final LinearLayout menuView;
        private final int menuWidth;
        private int position;
        private boolean swipeEnabled;
        private int offset;

        Row(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            menuView = new LinearLayout(context);
            int width = 0;
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                menuView.addView(button(menu.getMenuItems().get(i), i));
                width += menu.getMenuItems().get(i).getWidth();
            }
            menuWidth = width;
            setContent(content);
            addView(menuView);
        }

        private View button(SwipeMenuItem item, final int index) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            if (item.getTitle() != null) {
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
            }
            button.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuButtonClick(Row.this, index);
                }
            });
            return button;
        }

        void setContent(View view) {
            if (content != null) {
                removeView(content);
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            content = view;
            addView(view, 0);
            view.setTranslationX(-offset);
        }

        void setOffset(int offset) {
            this.offset = Math.max(0, Math.min(menuWidth, offset));
            content.setTranslationX(-this.offset);
            menuView.setTranslationX(-this.offset);
        }

        /** Whether x (in the list's coordinates) falls on the shown part of the menu. */
        boolean inMenu(float x) {
            return x - getLeft() >= getWidth() - offset;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int contentHeight = getChildMeasureSpec(heightMeasureSpec, 0,
                    lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeight);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            menuView.layout(width, 0, width + menuWidth, b - t);
        }
    }

    /** Wraps the app's adapter so that each row comes inside a Row with its menu. */
    private final class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row;
            if (convertView instanceof Row) {
                row = (Row) convertView;
                if (row == openRow) {
                    setOpen(row, false);
                }
                row.setOffset(0);
                View content = adapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row.setContent(content);
                }
            } else {
                // The menu is built without the row's view type, which the library's own SwipeMenu
                // carries so that a creator can give each type its own buttons.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new Row(getContext(), adapter.getView(position, null, parent), menu);
            }
            row.position = position;
            row.swipeEnabled = !(adapter instanceof BaseSwipListAdapter)
                    || ((BaseSwipListAdapter) adapter).getSwipEnableByPosition(position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
