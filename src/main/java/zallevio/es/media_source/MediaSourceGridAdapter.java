/*
 * Adapts a list of image URLs to grid cells that load each image with AQuery, showing a progress
 * bar while it loads. Tapping a cell reloads its image and passes its URL to the owning
 * MediaSourceUserActivity through setSelectedImage. The adapter keeps the given list itself, so
 * its size and order drive getCount, getItem and each cell.
 */
package zallevio.es.media_source;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;

import java.util.ArrayList;

import zallevio.es.R;

public class MediaSourceGridAdapter extends BaseAdapter {
    /**
     * Will hold activity
     */
    private Activity activity;
    /**
     * Will hold image list
     */
    private ArrayList<String> imageUrls;
    /**
     * Will hold MediaSourceUserActivity instance
     */
    private MediaSourceUserActivity mediaSourceUserActivity;

    /**
     * Stores the list reference as given; grid positions map straight to list indices.
     */
    public MediaSourceGridAdapter(Activity activity,
                                  ArrayList<String> imageUrls,
                                  MediaSourceUserActivity mediaSourceUserActivity) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.mediaSourceUserActivity = mediaSourceUserActivity;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View icCreamView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates the layout and caches its views only for a new cell; a recycled cell gets its
        // holder back from the tag.
        if (icCreamView == null) {
            // inflating the item layout
            icCreamView = activity.getLayoutInflater().inflate(R.layout.popup_icecream_grid_items, null);
            holder = new ViewHolder();
            // initializing views
            holder.imgIceCream = (ImageView) icCreamView.findViewById(R.id.img_ice_cream);
            holder.pgrBarIceCream = (ProgressBar) icCreamView.findViewById(R.id.pgr_bar_ice_cream);
            // adding views to memory
            icCreamView.setTag(holder);
        } else {
            holder = (ViewHolder) icCreamView.getTag();
        }
        Log.d("IceCreamGridAdapter", "ImageUrl: " + imageUrls.get(position));
        // A new AQuery is built on every bind, tied to this cell's view.
        final AQuery aQueryUserImage = new AQuery(icCreamView);
        // Sets the image height from a dimension resource before loading, so every cell gets the
        // same height.
        holder.imgIceCream.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen.tab_height_image_home_page);
        // Loads the URL with memory and file caching enabled and a fade-in, showing the cell's
        // progress bar while loading.
        aQueryUserImage.id(holder.imgIceCream).progress(holder.pgrBarIceCream).image(imageUrls.get(position), true, true, 0, 0, null, AQuery.FADE_IN, 0);
        // The listener captures this bind's position, so a recycled cell gets a new listener with
        // its current position each time it is bound.
        holder.imgIceCream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("IceCreamGrid", "onClick -- clicked position: " + position);
                aQueryUserImage.id(holder.imgIceCream).progress(holder.pgrBarIceCream).image(imageUrls.get(position), true, true, 0, 0, null, AQuery.FADE_IN, 0);
                // Hands the tapped URL to the activity.
                mediaSourceUserActivity.setSelectedImage(imageUrls.get(position));
            }
        });
        return icCreamView;
    }

    /**
     * <h1>ViewHolder</h1>
     * <p/>
     * Class will be used as a memory cache for views
     */
    public static class ViewHolder {
        /**
         * Will hold ImageView for grid item
         */
        ImageView imgIceCream;
        /**
         * Will hold progress bar while loading image
         */
        ProgressBar pgrBarIceCream;
    }
}
