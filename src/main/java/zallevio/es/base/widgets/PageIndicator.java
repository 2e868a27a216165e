package zallevio.es.base.widgets;

import android.support.v4.view.ViewPager;

/**
 * Contract for a view that follows a ViewPager's position. As an OnPageChangeListener it also
 * receives the pager's page events itself.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * bind the indicator to a ViewPager.
     *
     * @param view
     */
    public void setViewPager(ViewPager view);

    /**
     * bind the indicator to a ViewPager.
     *
     * @param view
     * @param initialPosition
     */
    public void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * <p/>
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     *
     * @param item
     */
    public void setCurrentItem(int item);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    public void notifyDataSetChanged();

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * <p/>
     * <p>If the indicator is configured to snap only to full ViewPager pages,
     * this method will set both the ViewPager and indicator to the given
     * <code>item</code>.  If the indicator supports displaying more granular
     * offset states, this method will not change the ViewPager page unless
     * <code>item</code> is outside the range of the current ViewPager page +/-
     * 1. In this case, the ViewPager page will be set to <code>item</code> - 1.
     * The indicator will be set to <code>item</code> regardless.</p>
     *
     * @param item
     * @param immediate True to bypass animation.
     */
    public void setCurrentItem(int item, boolean immediate);

    /**
     * <p>Register a callback to be invoked when the page is changed or
     * snapped.</p>
     * <p/>
     * <p>Depending on the implementation, page change events may be controlled
     * by either the indicator or its associated ViewPager.</p>
     *
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
