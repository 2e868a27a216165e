/*
 * Binds video search results to list rows, each with a thumbnail carousel, a title, a description,
 * a formatted view count and a tick for choosing one video to share. A parallel VideoChange list
 * holds each row's carousel position, thumbnail total and selection flag. getView reads that list
 * by row index, so both lists must stay the same length; the constructor and both updateVideoList
 * overloads build them together. The previous and next buttons step a 1-based thumbnail index
 * through the row's images, and tapping the thumbnail opens PlayVideo. Tapping the tick or the row
 * hands the Video to the ShareFragment while keeping at most one row selected.
 */
package zallevio.es.share;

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
import zallevio.es.base.utils.PrintLog;
import zallevio.es.share.SearchResultParser.Video;
import zallevio.es.videostream.PlayVideo;
import zallevio.es.videostream.SimpleVideoStreamData;

/**
 * Adapter for video search results, showing
 * video name, description and next and previous buttons to view individual images.
 */
public class ShareVideoAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Video> videoListData;
    private ShareFragment shareVideoLyricsFragment;
    /**
     * Entry i describes row i of videoListData and is created with currentPosition 1 and
     * totalPosition equal to that video's thumbnail count.
     */
    private ArrayList<VideoChange> videoChangeList = new ArrayList<VideoChange>();

    public ShareVideoAdapter(Activity act, ArrayList<Video> videoListData, ShareFragment shareVideoLyricsFragment){
        this.activity = act;
        this.videoListData = videoListData;
        this.shareVideoLyricsFragment = shareVideoLyricsFragment;
        // One row state per video given, as updateVideoList makes them.
        for (Video video : videoListData) {
            videoChangeList.add(new VideoChange(1, video.video_img.size(), false));
        }
    }

    public int getCount() {
        return videoListData.size();
    }
    public Object getItem(int position) {
        return videoListData.get(position);
    }
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Recycled rows reuse the holder from their tag; only new rows inflate and look up their
        // views.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_search_video_listitem,null);

            viewHolder.imageview = (ImageView) convertView
                    .findViewById(R.id.img_video_thumbs);
            viewHolder.txt_videoname = (TextViewFonted) convertView
                    .findViewById(R.id.txt_videoname);
            viewHolder.descText = (TextViewFonted) convertView
                    .findViewById(R.id.txt_videocontent);
            viewHolder.btnNext = (ImageButtonSelectable) convertView
                    .findViewById(R.id.btn_next);
            viewHolder.btnPrevious = (ImageButtonSelectable) convertView
                    .findViewById(R.id.btn_previous);
            viewHolder.imageno = (TextViewFonted) convertView
                    .findViewById(R.id.text_imageno);
            viewHolder.totalcount = (TextViewFonted) convertView
                    .findViewById(R.id.text_imagetotalno);
            viewHolder.listitemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.listitemlayout);
            viewHolder.iselected = (ImageView) convertView
                    .findViewById(R.id.btn_selection);

            viewHolder.videoprogressbar = (ProgressBar) convertView
                    .findViewById(R.id.videoprogressbar);

            viewHolder.txtViewscount = (TextViewFonted) convertView
                    .findViewById(R.id.txtViewscount);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A new AQuery bound to this row's view is made on each bind and captured by the button
        // listeners below, so their image loads target this row.
        final AQuery aQuery = new AQuery(convertView);

        viewHolder.txt_videoname.setText(videoListData.get(position)
                .getVideo_title());
        viewHolder.descText.setText(videoListData.get(position)
                .getVideo_description());
        // Loads the thumbnail at index currentPosition - 1 with memory and file caching enabled.
        // The progress bar shows during the load, and the image fades in only when it comes from
        // the network.
        aQuery.id(viewHolder.imageview).progress(R.id.videoprogressbar)
                .image(videoListData.get(position)
                        .getVideo_img().get(videoChangeList.get(position).getCurrentPosition()-1), true, true, 0, 0,
                        null, AQuery.FADE_IN_NETWORK, 0);
        // Counter text is restored from VideoChange so a recycled row shows its own position, for
        // example 2 of 5 after one tap on next.
        viewHolder.imageno.setText(videoChangeList.get(position).getCurrentPosition() + "");
        viewHolder.totalcount.setText(videoChangeList.get(position).getTotalPosition()+"");

        // Empty and "0" view counts both blank the label. Any other value is parsed as a long and
        // formatted with US grouping, so "1234567" shows "1,234,567 views", while a non-numeric
        // string throws NumberFormatException.
        if(!videoListData.get(position).getView_count().equalsIgnoreCase("")) {
            if (videoListData.get(position).getView_count().equalsIgnoreCase("0")) {
                Log.d("tag", "viewcount 0");
                viewHolder.txtViewscount.setText("");
            } else {
                Log.d("tag", "viewcount not zero");
                viewHolder.txtViewscount.setText(NumberFormat.getNumberInstance(java.util.Locale.US)
                        .format(Long.parseLong(videoListData.get(position).getView_count())) + " views");
            }
        }else{
            Log.d("tag", "viewcount empty");
            viewHolder.txtViewscount.setText("");
        }



        // Final alias so the anonymous listeners can reach this row's views.
        final ViewHolder holder = viewHolder;
        viewHolder.btnPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps back only while the 1-based index is above 1: from 3 it loads list index 1
                // (the second image) and stores 2; at 1 the tap does nothing.
                if ((videoChangeList.get(position).getCurrentPosition()-1)>0) {

                    aQuery.id(holder.imageview)
                            .progress(R.id.videoprogressbar)
                            .image(videoListData.get(position).getVideo_img()
                                    .get(videoChangeList.get(position).getCurrentPosition()-1-1)
                                    , true, true, 0, 0,
                                    null, AQuery.FADE_IN_NETWORK, 0);
                    // The label is updated before the stored index, and both are set to the
                    // decremented value.
                    holder.imageno.setText(""+(videoChangeList.get(position).getCurrentPosition()-1));
                    videoChangeList.get(position).setCurrentPosition(videoChangeList.get(position).getCurrentPosition()-1);
                }
            }
        });

         viewHolder.btnNext.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                 // Steps forward only while the next 1-based index stays within totalPosition:
                 // with 3 images and current 2 it loads list index 2 and stores 3; at 3 the tap
                 // does nothing.
                 if ((videoChangeList.get(position).getCurrentPosition()+1)<=videoChangeList.get(position).getTotalPosition()) {

                     aQuery.id(holder.imageview)
                             .progress(R.id.videoprogressbar)
                             .image(videoListData.get(position).getVideo_img()
                                     .get(videoChangeList.get(position).getCurrentPosition()-1
                                             +1)
                                     , true, true, 0, 0,
                                     null, AQuery.FADE_IN_NETWORK, 0);
                     holder.imageno.setText(""+(videoChangeList.get(position).getCurrentPosition()+1));
                     videoChangeList.get(position).setCurrentPosition(videoChangeList.get(position).getCurrentPosition()+1);
                 }
             }
         });

        viewHolder.imageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (ConnectionDetector.isAppConnectedToInternet(activity)) {
                    if(ConnectionDetector.isAppConnectedToInternet(activity)) {
                        // Opens PlayVideo and passes the video id under the extra key videoID,
                        // only when the connection check passes.
                        Intent intent = new Intent(activity, PlayVideo.class);
                        SimpleVideoStreamData data = new SimpleVideoStreamData();
                        data.setYoutubeUrl(videoListData.get(position)
                                .getVideo_link());
                        data.setYoutubeImage(videoListData.get(position)
                                .getVideo_img_default());
                        intent.putExtra("videoID", videoListData.get(position).getVideo_id());
                        activity.startActivity(intent);

                    }
                }
            }
        });

        // The tick image is set from the stored flag on each bind so recycled rows don't keep
        // another row's state.
        if(videoChangeList.get(position).isSelected()) {
            viewHolder.iselected.setImageResource(R.drawable.tick_red);
        }else{
            viewHolder.iselected.setImageResource(R.drawable.tick_grey);
        }

        viewHolder.iselected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isAppConnectedToInternet(activity)) {

                    // An unselected tick selects this row alone and passes its Video to the
                    // fragment; a selected tick clears its flag and tells the fragment to drop the
                    // video.
                    if(!videoChangeList.get(position).isSelected()) {

                        holder.iselected.setImageResource(R.drawable.tick_red);
                        if (ConnectionDetector.isAppConnectedToInternet(activity)) {
                            Video video = videoListData.get(position);
                            shareVideoLyricsFragment.setVideoData(video);

                            LogUtils.WHAT_IS_IN_BACKGROUND("selected " + position);

                            // change all data
                            for (int i = 0; i < videoChangeList.size(); i++) {
                                // For four rows with position 1 tapped, the flags end false, true,
                                // false, false.
                                if (i == position) {
                                    videoChangeList.get(i).setSelected(true);
                                } else {
                                    videoChangeList.get(i).setSelected(false);
                                }
                            }

                            // The redraw turns the old selection's tick grey on screen.
                            notifyDataSetChanged();
                        }
                    }else{
                        // This branch changes only this row's image and flag, without redrawing
                        // the list.
                        holder.iselected.setImageResource(R.drawable.tick_grey);
                        videoChangeList.get(position).setSelected(false);
                        shareVideoLyricsFragment.setVideoDataEmpty();
                    }

                }

            }
        });

        // Tapping the row area selects it even when it is already selected, sending the same Video
        // to the fragment again; unlike the tick, it never deselects.
        viewHolder.listitemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){

                if (ConnectionDetector.isAppConnectedToInternet(activity)) {

                    Video video = videoListData.get(position);
                    shareVideoLyricsFragment.setVideoData(video);
                    LogUtils.WHAT_IS_IN_BACKGROUND("selected " + position);

                    // change all data
                    for (int i = 0; i < videoChangeList.size(); i++) {
                        if (i == position) {
                            videoChangeList.get(i).setSelected(true);
                        } else {
                            videoChangeList.get(i).setSelected(false);
                        }
                    }

                    notifyDataSetChanged();

                }

            }
        });

        return convertView;
    }


    /**
     * Per-row carousel and selection state, held in videoChangeList at the row's index.
     */
    public class VideoChange{
        // 1-based index of the thumbnail currently shown
        int currentPosition;
        /**
         * Number of thumbnails, taken from video_img.size(); it is the upper bound for
         * currentPosition.
         */
        int totalPosition;
        boolean isSelected = false;

        public VideoChange(int currentPosition, int totalPosition, boolean isSelected){
            this.currentPosition = currentPosition;
            this.totalPosition = totalPosition;
            this.isSelected = isSelected;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        public int getTotalPosition() {
            return totalPosition;
        }

        public void setTotalPosition(int totalPosition) {
            this.totalPosition = totalPosition;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }

    /**
     * Caches the row's child views in the convertView tag so a recycled row skips findViewById.
     */
    static class ViewHolder {
        public ImageView imageview;
        public TextViewFonted txt_videoname;
        public TextViewFonted descText;
        public ImageButtonSelectable btnNext;
        public ImageButtonSelectable btnPrevious;
        public TextViewFonted imageno;
        public TextViewFonted totalcount;
        public RelativeLayout listitemLayout;
        public ProgressBar videoprogressbar;
        public ImageView iselected;
        public TextViewFonted txtViewscount;
    }

    /**
     * Replaces both lists with new empty ones, no longer referencing the caller's list; the view
     * is not notified here.
     */
    public void createNewList(){
        videoListData = new ArrayList<Video>();
        videoChangeList = new ArrayList<VideoChange>();
    }

    /**
     * Clears and refills the current lists in step, each video starting at thumbnail 1 and
     * unselected, then redraws.
     */
    public void updateVideoList(ArrayList<Video> videoListData) {
        this.videoListData.clear();
        videoChangeList.clear();
        for (int i = 0; i < videoListData.size(); i++) {
            this.videoListData.add(videoListData.get(i));
            videoChangeList.add(new VideoChange(1, videoListData.get(i).video_img.size(), false));
        }

        notifyDataSetChanged();
    }

    /**
     * Builds fresh lists rather than clearing the old ones, so lists handed in earlier are left
     * untouched. Only index selectedPosition starts selected; a value outside 0 to size - 1, such
     * as -1, leaves every row unselected. The fragment is not told of that selection here.
     */
    public void updateVideoList(ArrayList<Video> updateData, int selectedPosition) {

        PrintLog.debug("rvg", " videoListData: "+videoListData.size());
        PrintLog.debug("rvg", " updateData: "+updateData.size());
        PrintLog.debug("rvg", " videoChangeList: "+videoChangeList.size());
        videoListData = new ArrayList<Video>();
        videoChangeList = new ArrayList<VideoChange>();

        for (int i = 0; i < updateData.size(); i++) {
            PrintLog.debug("rvg", i+" videoChangeList: "+videoChangeList.size());
            this.videoListData.add(updateData.get(i));
            if(i == selectedPosition){
                // The size is read from the list just filled, at index i, which holds
                // updateData.get(i).
                videoChangeList.add(new VideoChange(1, videoListData.get(i).video_img.size(), true));
            }else {
                videoChangeList.add(new VideoChange(1, videoListData.get(i).video_img.size(), false));
            }
        }

        notifyDataSetChanged();
    }

}
