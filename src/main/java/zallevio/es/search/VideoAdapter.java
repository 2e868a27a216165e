/*
 * Binds a list of parsed search-result videos to list rows. Each row shows a title, a description,
 * a formatted view count and one of several thumbnails, which the user pages through with previous
 * and next buttons. A parallel list of VideoChange records, one per video at the same index, holds
 * each row's current thumbnail position so it survives view recycling. Tapping the thumbnail
 * starts the PlayVideo activity when a connection is available. Tapping the row marks it selected
 * and passes the list, the index and the search term to the owning SearchVideoFragment.
 * createNewList empties both lists and updateNewVideos then refills them.
 */
package zallevio.es.search;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import project.library.ui.imageview.ImageButtonSelectable;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.base.utils.LogUtils;
import zallevio.es.share.SearchResultParser;
import zallevio.es.videostream.PlayVideo;
import zallevio.es.videostream.SimpleVideoStreamData;

public class VideoAdapter extends BaseAdapter {

    private String[] videoimages = {
            "http://s3-media2.ak.yelpcdn.com/bphoto/f1KgV0cSh_OjixR0jT0xZA/ms.jpg",
            "http://s3-media3.ak.yelpcdn.com/bphoto/4giv8t2ydOp2S_FB-BCyjQ/ms.jpg",
            "http://s3-media2.ak.yelpcdn.com/bphoto/f1KgV0cSh_OjixR0jT0xZA/ms.jpg",
            "http://s3-media3.ak.yelpcdn.com/bphoto/4giv8t2ydOp2S_FB-BCyjQ/ms.jpg",
            "http://s3-media2.ak.yelpcdn.com/bphoto/f1KgV0cSh_OjixR0jT0xZA/ms.jpg",
            "http://s3-media3.ak.yelpcdn.com/bphoto/4giv8t2ydOp2S_FB-BCyjQ/ms.jpg",
            "http://s3-media2.ak.yelpcdn.com/bphoto/f1KgV0cSh_OjixR0jT0xZA/ms.jpg",
            "http://s3-media2.ak.yelpcdn.com/bphoto/f1KgV0cSh_OjixR0jT0xZA/ms.jpg",
            "http://s3-media3.ak.yelpcdn.com/bphoto/4giv8t2ydOp2S_FB-BCyjQ/ms.jpg",
            "http://s3-media2.ak.yelpcdn.com/bphoto/f1KgV0cSh_OjixR0jT0xZA/ms.jpg",
            "http://s3-media3.ak.yelpcdn.com/bphoto/4giv8t2ydOp2S_FB-BCyjQ/ms.jpg",
            "http://s3-media2.ak.yelpcdn.com/bphoto/f1KgV0cSh_OjixR0jT0xZA/ms.jpg",
            "http://s3-media3.ak.yelpcdn.com/bphoto/4giv8t2ydOp2S_FB-BCyjQ/ms.jpg",
            "http://s3-media2.ak.yelpcdn.com/bphoto/f1KgV0cSh_OjixR0jT0xZA/ms.jpg" };
    /**
     * Source rows; index i here matches index i in videoChangeList, and each video's video_img
     * list supplies its thumbnails.
     */
    private ArrayList<SearchResultParser.Video> videoListData;
    private Activity activity;
    private String searchTerm;

    // Tracks which thumbnail (1-based) of a video is shown and how many there are
    public class VideoChange {

        /**
         * 1-based, so the image shown is video_img.get(currentPosition - 1).
         */
        int currentPosition;
        int totalPosition;

        public VideoChange(int currentPosition, int totalPosition) {
            this.currentPosition = currentPosition;
            this.totalPosition = totalPosition;
        }

        private int getCurrentPosition() {
            return currentPosition;
        }

        private void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        private int getTotalPosition() {
            return totalPosition;
        }

        private void setTotalPosition(int totalPosition) {
            this.totalPosition = totalPosition;
        }

    }

    /**
     * One entry per video, built in the same order as videoListData; getView and the button
     * listeners index both lists with the same position.
     */
    private ArrayList<VideoChange> videoChangeList;

    /**
     * Each video starts on its first thumbnail (position 1) with its total set to its image count;
     * for example, a video with 3 images gets VideoChange(1, 3).
     */
    public VideoAdapter(Activity activity,
                        ArrayList<SearchResultParser.Video> videoListData, SearchVideoFragment searchVideoFragment, String searchTerm) {
        LogUtils.WHAT_IS_IN_BACKGROUND("searchTerm in Adapter" + searchTerm);
        videoChangeList = new ArrayList<VideoChange>();
        this.activity = activity;
        this.videoListData = videoListData;
        this.searchVideoFragment = searchVideoFragment;
        this.searchTerm = searchTerm;
        for (int i = 0; i < videoListData.size(); i++) {
            videoChangeList.add(new VideoChange(1, videoListData.get(i).video_img.size()));
        }
    }
    /**
     * Receives the chosen video through updateSearchVideoFragment when a row is tapped.
     */
    private SearchVideoFragment searchVideoFragment;



    public int getCount() {
        return videoListData.size();
    }

    public Object getItem(int position) {
        return videoListData.get(position);
    }

    /**
     * The row index itself serves as the id.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views in the inflated view's tag, so findViewById runs only when a row
     * is first inflated, not on every recycle.
     */
    private class ViewHolder {
        public ImageView imageview;
        public TextViewFonted txt_videoname;
        public TextViewFonted descText;
        public ImageButtonSelectable btnNext;
        public ImageButtonSelectable btnPrevious;
        public TextViewFonted imageno;
        public TextViewFonted totalcount;
        public TextViewFonted txtViewscount;
        public ImageView iselected;
        public RelativeLayout listitemLayout;
        public ProgressBar videoprogressbar;
    }


    /**
     * Index of the row drawn with the red tick; -1 means no row is selected.
     */
    private int selectedPosition = -1;

    /**
     * Reuses convertView when one is given, then sets every field from videoListData and
     * videoChangeList for this position, so a recycled row never keeps another video's thumbnail
     * index or tick. Listeners are reattached on each bind and capture the final position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_search_video_listitem,null);
            holder.imageview = (ImageView) convertView.findViewById(R.id.img_video_thumbs);
            holder.txt_videoname = (TextViewFonted) convertView.findViewById(R.id.txt_videoname);
            holder.descText = (TextViewFonted) convertView.findViewById(R.id.txt_videocontent);
            holder.btnNext = (ImageButtonSelectable) convertView.findViewById(R.id.btn_next);
            holder.btnPrevious = (ImageButtonSelectable) convertView.findViewById(R.id.btn_previous);
            holder.imageno = (TextViewFonted) convertView.findViewById(R.id.text_imageno);
            holder.totalcount = (TextViewFonted) convertView.findViewById(R.id.text_imagetotalno);
            holder.listitemLayout = (RelativeLayout) convertView.findViewById(R.id.listitemlayout);
            holder.iselected = (ImageView) convertView.findViewById(R.id.btn_selection);
            holder.videoprogressbar = (ProgressBar) convertView.findViewById(R.id.videoprogressbar);
            holder.txtViewscount = (TextViewFonted) convertView.findViewById(R.id.txtViewscount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Bound to this row view; the button listeners below reuse it to load other thumbnails
        // into the same ImageView.
        final AQuery aQuery=new AQuery(convertView);

        holder.txt_videoname.setText(videoListData.get(position).getVideo_title());
        holder.descText.setText(videoListData.get(position).getVideo_description());

            // Loads the thumbnail at the stored 1-based position minus one, with memory and file
            // caching on and a fade-in for network loads, while the row's progress bar shows.
            aQuery.id(holder.imageview)
                    .progress(R.id.videoprogressbar)
                    .image(videoListData.get(position).getVideo_img().get(
                            videoChangeList.get(position).getCurrentPosition() - 1),
                            true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);
        holder.imageno.setText(""+videoChangeList.get(position).getCurrentPosition());

        Log.d("tag","viewcount" + videoListData.get(position).getView_count());
        // An empty count and a count of "0" both leave the label blank. Any other value is parsed
        // as an int and grouped US-style, so "1234567" becomes "1,234,567 views".
        if(!videoListData.get(position).getView_count().equalsIgnoreCase("")) {

            if(videoListData.get(position).getView_count().equalsIgnoreCase("0")){
                Log.d("tag","viewcount 0");
                holder.txtViewscount.setText("");
            }
            else {
                Log.d("tag","viewcount not zero");
                holder.txtViewscount.setText(
                        NumberFormat.getNumberInstance(Locale.US).format(
                                Integer.parseInt(videoListData.get(position).getView_count())
                        ) + " views"
                );
            }
        }
        else {
            Log.d("tag","viewcount empty");
            holder.txtViewscount.setText("");
        }
        holder.totalcount.setText(""+videoChangeList.get(position).getTotalPosition());
        // Final copy so the anonymous listeners can reach this row's views.
        final ViewHolder viewholder = holder;
        holder.btnPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Moves back only while the current position is above 1. From position 3 it loads
                // index 1 (image 2), shows 2, then stores 2; at position 1 the click does nothing.
                if (videoChangeList.get(position).getCurrentPosition() - 1 > 0) {

                    aQuery.id(viewholder.imageview)
                            .progress(R.id.videoprogressbar)
                            .image(videoListData.get(position).getVideo_img().get(
                                            videoChangeList.get(position).getCurrentPosition() - 1 - 1),
                                    true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);
                    viewholder.imageno.setText("" + (videoChangeList.get(position).getCurrentPosition() - 1));
                    videoChangeList.get(position).setCurrentPosition(videoChangeList.get(position).getCurrentPosition() - 1);
                }

            }
        });

        holder.btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Moves forward only while the next position does not pass the total. With 3
                // images at position 2 it loads index 2 (image 3), shows 3 and stores 3; at
                // position 3 the click does nothing.
                if (videoChangeList.get(position).getCurrentPosition() + 1 <=
                        videoChangeList.get(position).getTotalPosition()) {
                    aQuery.id(viewholder.imageview)
                            .progress(R.id.videoprogressbar)
                            .image(videoListData.get(position).getVideo_img().get(
                                            videoChangeList.get(position).getCurrentPosition() - 1+1),
                                    true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);
                    viewholder.imageno.setText("" + (videoChangeList.get(position).getCurrentPosition() + 1));
                    videoChangeList.get(position).setCurrentPosition(videoChangeList.get(position).getCurrentPosition() + 1);
                }

            }
        });

        holder.imageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Does nothing when offline; otherwise opens PlayVideo with this video's id as the
                // "videoID" extra.
                if (ConnectionDetector.isAppConnectedToInternet(activity)) {
                    Intent videoIntent = new Intent(activity, PlayVideo.class);
                    SimpleVideoStreamData sv = new SimpleVideoStreamData();
                    sv.setYoutubeUrl(videoListData.get(position).getVideo_link());
                    sv.setYoutubeImage(videoListData.get(position).getVideo_img_default());
                    videoIntent.putExtra("videoID", videoListData.get(position).getVideo_id());
                    activity.startActivity(videoIntent);
                }

            }
        });

        holder.listitemLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // setSelectedPosition redraws the list so the tick moves to this row before the
                // fragment is updated.
                if (ConnectionDetector.isAppConnectedToInternet(activity)) {
                    setSelectedPosition(position);
                    searchVideoFragment.updateSearchVideoFragment(videoListData, position, searchTerm);
                }
            }
        });
        // Set on every bind so a recycled row doesn't keep a previous row's red tick.
        if (position == selectedPosition) {
            holder.iselected.setImageResource(R.drawable.tick_red);
        } else {
            holder.iselected.setImageResource(R.drawable.tick_grey);
        }
        return convertView;
    }

    /**
     * Replaces both lists with new empty ones and redraws, which leaves the list with no rows; the
     * previous list objects are not modified.
     */
    public void createNewList() {
        videoListData = new ArrayList<SearchResultParser.Video>();
        videoChangeList = new ArrayList<VideoChange>();
        notifyDataSetChanged();

    }

    /**
     * Takes the given list as the new data and appends one VideoChange per video, each starting at
     * thumbnail 1. Positions only line up with videoListData when videoChangeList was emptied
     * first, as createNewList does.
     */
    public void updateNewVideos(ArrayList<SearchResultParser.Video> videoList) {
        videoListData = videoList;
        for (int i = 0; i < videoListData.size(); i++) {
            videoChangeList.add(new VideoChange(1, videoListData.get(i).video_img.size()));
        }
        notifyDataSetChanged();
    }



    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Stores the index and triggers a full redraw, so getView repaints every row's tick.
     */
    public void setSelectedPosition(int Position) {

        this.selectedPosition = Position;
        Log.d("Position", "" + selectedPosition);
        notifyDataSetChanged();
    }

}
