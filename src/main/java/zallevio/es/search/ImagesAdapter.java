/*
 * Fills a list in which row 0 is an upload button and each following row shows one entry of
 * imagesList. Row positions therefore run one ahead of list indices. An image row shows its title
 * and its Base64-decoded comment, and loads the picture through AQuery while a progress bar is
 * visible. Tapping the picture opens FullImageActivity for that image. Tapping the row, when
 * online, marks it selected and hands the list, the index and the search term to
 * SearchVideoFragment. The selection is kept as a list index in selectedPosition, and
 * setSelectedPosition redraws every row so that only one tick shows red.
 */
package zallevio.es.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.Base64Convertor;
import zallevio.es.community.FullImageActivity;
import zallevio.es.share.SearchResultParser;

public class ImagesAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<SearchResultParser.Image> imagesList;
    private SearchVideoFragment searchVideoFragment;
    private String searchTerm;
    /**
     * Holds an index into imagesList, not a row position. The value -1 means nothing is selected,
     * and it can never equal a valid index.
     */
    private int selectedPosition = -1;

    public ImagesAdapter(Activity activity, ArrayList<SearchResultParser.Image> imagesList, SearchVideoFragment searchVideoFragment, String searchTerm) {

        this.activity = activity;
        this.imagesList = imagesList;
        this.searchVideoFragment = searchVideoFragment;
        this.searchTerm = searchTerm;

    }

    @Override
    public int getCount() {
        // Adds one row for the upload button. For example, 3 images give 4 rows: the upload row
        // plus rows 1 to 3.
        return imagesList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return imagesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int listPosition, View convertView, ViewGroup parent) {

        // convertView is never reused, so every call inflates a fresh view and a fresh holder.
        View view = null;
        // The first row is the upload button; image rows follow it
        if (listPosition == 0) {
            view = activity.getLayoutInflater().inflate(R.layout.fragment_search_uploadimage_listitem, null);
            // The tap does nothing when there is no connection; only a connected device triggers
            // the fragment's upload call.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ConnectionDetector.isAppConnectedToInternet(activity)) {
                        searchVideoFragment.callUploadImage();
                    }
                }
            });

        } else {

            // Removes the upload-row offset. For example, row 3 maps to index 2, the third image.
            final int position = listPosition - 1;

            view = activity.getLayoutInflater().inflate(R.layout.fragment_search_images_listitem, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.img_video_thumbs);
            viewHolder.txtTitle = (TextViewFonted) view.findViewById(R.id.txt_title);
            viewHolder.txtContent = (TextViewFonted) view.findViewById(R.id.txt_content);
            viewHolder.isselected = (ImageView) view.findViewById(R.id.btn_selection);
            viewHolder.listItemLayout = (RelativeLayout) view.findViewById(R.id.listitemlayout);
            viewHolder.imageprogressbar = (ProgressBar) view.findViewById(R.id.imageprogressbar);
            view.setTag(viewHolder);

            AQuery androidAQuery = new AQuery(view);
            viewHolder.txtTitle.setText(imagesList.get(position).getImage_title());
            // A null or empty comment gives a blank line. Any other comment is Base64-decoded
            // before it is displayed.
            if (imagesList.get(position).getUser_comment() != null && !imagesList.get(position).getUser_comment().equals("")) {
                viewHolder.txtContent.setText(Base64Convertor.getString(imagesList.get(position).getUser_comment()));
            } else {
                viewHolder.txtContent.setText("");
            }

            // Loads the image URL into the row with memory and file caching both turned on. It
            // sets no target width or fallback image and fades in only images fetched over the
            // network. The progress bar stays visible until loading ends.
            androidAQuery.id(viewHolder.imageView).progress(viewHolder.imageprogressbar).image(imagesList.get(position).getImage_name(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0.0F);

            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opening the full image does not check the connection. It passes the image
                    // name under the key "image_path".
                    Intent intent = new Intent(activity, FullImageActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("image_path", imagesList.get(position).getImage_name());
                    intent.putExtras(extras);
                    activity.startActivity(intent);

                }
            });

            viewHolder.listItemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d("rind", "itemlayout");
                    // The selection changes only when online. setSelectedPosition runs before the
                    // fragment callback, so the red tick moves even if that callback fails.
                    if (ConnectionDetector.isAppConnectedToInternet(activity)) {
                        setSelectedPosition(position);
                        searchVideoFragment.updateSearchImagesFragment(imagesList, position, searchTerm, true);
                    }

                }
            });

            // Both branches set a tick, so every row shows either red for the selected index or
            // grey for all others.
            if (position == selectedPosition) {
                viewHolder.isselected.setImageResource(R.drawable.tick_red);
            } else {
                viewHolder.isselected.setImageResource(R.drawable.tick_grey);
            }

        }

        return view;
    }

    /**
     * Groups the row's child views; it is attached with setTag, but getView never reads it back.
     */
    private class ViewHolder {
        public ImageView imageView;
        public TextViewFonted txtTitle;
        public ProgressBar imageprogressbar;
        public TextViewFonted txtContent;
        public ImageView isselected;
        RelativeLayout listItemLayout;

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * No range check is done, so any int is accepted and -1 clears the selection.
     * notifyDataSetChanged makes the list call getView again for the visible rows, which redraws
     * their ticks.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        Log.d("Position", "" + selectedPosition);
        notifyDataSetChanged();
    }

}
