// Stand-in for com.baoyz.swipemenulistview.BaseSwipListAdapter (the SwipeMenuListView library, not served
// by Maven Central): an adapter that says which rows may be swiped open.
package com.baoyz.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
