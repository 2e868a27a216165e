/*
 * Binds lyric search results to list rows and tracks which one row is chosen for sharing. Each row
 * shows the song, a snippet and the artist, plus a tick icon drawn from a parallel list of
 * LyricsCheckedData flags and a button that opens the song page. Tapping the tick or the row
 * layout marks that row alone as selected, passes its Lyrics to the ShareFragment and records the
 * position in AppConstants. Tapping a selected tick clears it and tells the fragment to drop its
 * lyrics. The two lists must stay the same length, so data arrives through updateLyricsArrayList,
 * which rebuilds both before rows are drawn.
 */
package zallevio.es.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import project.library.ui.button.ButtonSelectable;
import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.internet.ConnectionDetector;
import zallevio.es.constants.AppConstants;
import zallevio.es.share.SearchResultParser.Lyrics;

public class ShareLyricsAdapter extends BaseAdapter {

    private Activity activity;

    private ArrayList<Lyrics> lyricsListData;
    /**
     * Selection flags indexed like lyricsListData; getView reads the entry at the row position, so
     * this list needs one element per row.
     */
    private ArrayList<LyricsCheckedData> lyricsCheckedData;
    private ShareFragment shareVideoLyricsFragment;

    public ShareLyricsAdapter(Activity act, ArrayList<Lyrics> lyricsList, ShareFragment shareVideoLyricsFragment) {
        this.activity = act;
        this.lyricsListData = lyricsList;

        // Starts empty even when lyricsList has items; only updateLyricsArrayList fills the flags,
        // so that call must come before any row is drawn.
        lyricsCheckedData = new ArrayList<LyricsCheckedData>();

        this.shareVideoLyricsFragment = shareVideoLyricsFragment;

    }

    @Override
    public int getCount() {
        return this.lyricsListData.size();
    }

    @Override
    public Object getItem(int location) {
        return lyricsListData.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Only a fresh row inflates and looks up its views; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater()
                    .inflate(
                            R.layout.fragment_share_lyrics_item, null);

            holder.txtTitle = (TextViewFonted) convertView
                    .findViewById(R.id.txt_title);
            holder.txtLyrics = (TextViewFonted) convertView
                    .findViewById(R.id.txt_lyrics);
            holder.txtArtist = (TextViewFonted) convertView
                    .findViewById(R.id.txt_artist);
            holder.txtFullLyrics = (ButtonSelectable) convertView
                    .findViewById(R.id.txtFullLyrics);
            holder.iselected = (ImageView) convertView
                    .findViewById(R.id.btn_selection);

            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.video_select_icon);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtTitle.setText(lyricsListData.get(position).getLyrics_song());
        holder.txtLyrics.setText(lyricsListData.get(position)
                .getLyric_song_snipets());
        holder.txtArtist.setText(lyricsListData.get(position).getLyric_artist());

        // The tick is drawn from stored state rather than from the recycled view's last image, so
        // a reused row never shows another row's tick.
        if (lyricsCheckedData.get(position).isSelected()) {
            holder.iselected.setImageResource(R.drawable.tick_red);
        } else {
            holder.iselected.setImageResource(R.drawable.tick_grey);
        }

        // Listeners are set again on every bind because the holder may have been recycled from a
        // different position, and each closure captures this call's final position.
        holder.iselected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isAppConnectedToInternet(activity)) {

                    if (!lyricsCheckedData.get(position).isSelected()) {
                        holder.iselected.setImageResource(R.drawable.tick_red);

                        // The shared clickedPositionString is cleared only when a different row
                        // becomes selected; selecting the same row again keeps it.
                        if(position != AppConstants.clickedPosition){
                            AppConstants.clickedPositionString = "";
                        }

                        AppConstants.clickedPosition = position;

                        Lyrics lyrics = lyricsListData.get(position);
                        shareVideoLyricsFragment.setLyricsData(lyrics);

                        // change all data
                        for (int i = 0; i < lyricsCheckedData.size(); i++) {
                            // For three rows with position 2 tapped, the loop leaves the flags
                            // false, false, true, so at most one row is selected.
                            if (i == position) {
                                lyricsCheckedData.get(i).setSelected(true);
                            } else {
                                lyricsCheckedData.get(i).setSelected(false);
                            }
                        }

                        // Redraws the visible rows so the previously selected row turns grey; the
                        // direct setImageResource above only updates this row.
                        notifyDataSetChanged();

                    } else {
                        holder.iselected.setImageResource(R.drawable.tick_grey);
                        // Deselecting leaves no row selected and clears the fragment's lyrics; no
                        // other path clears them.
                        lyricsCheckedData.get(position).setSelected(false);
                        shareVideoLyricsFragment.setLyricsDataEmpty();

                        notifyDataSetChanged();
                    }

                }

            }
        });

        holder.txtFullLyrics.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isAppConnectedToInternet(activity)) {
                    if (lyricsListData.get(position).getLyric_song_url().startsWith("http://")) {
                        // ACTION_VIEW with the parsed URI lets the system pick an app that can
                        // show the page.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(lyricsListData.get(position)
                                .getLyric_song_url()));
                        activity.startActivity(i);
                    }
                }
            }
        });

        // Unlike the tick, tapping the row area always selects: an already selected row stays
        // selected and its lyrics are sent to the fragment again.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("rvg", "pos: "+position+" : "+AppConstants.clickedPosition+" ");


                if (ConnectionDetector.isAppConnectedToInternet(activity)) {
                        if(position != AppConstants.clickedPosition){
                            AppConstants.clickedPositionString = "";
                        }

                        AppConstants.clickedPosition = position;

                        Lyrics lyrics = lyricsListData.get(position);
                        shareVideoLyricsFragment.setLyricsData(lyrics);

                        // change all data
                        for (int i = 0; i < lyricsCheckedData.size(); i++) {
                            if (i == position) {
                                lyricsCheckedData.get(i).setSelected(true);
                            } else {
                                lyricsCheckedData.get(i).setSelected(false);
                            }
                        }

                        notifyDataSetChanged();

                }
            }
        });





        return convertView;
    }

    /**
     * Per-row selection flag, held in lyricsCheckedData at the same index as its Lyrics.
     */
    public class LyricsCheckedData {
        private boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        @Override
        public String toString() {
            return "LyricsCheckedData [isSelected=" + isSelected + "]";
        }

        public LyricsCheckedData(boolean isSelected) {
            super();
            this.isSelected = isSelected;
        }
    }

    /**
     * Caches the row's child views in the convertView tag so binding a recycled row skips
     * findViewById.
     */
    private static class ViewHolder {
        public TextViewFonted txtTitle;
        public TextViewFonted txtLyrics;
        public TextViewFonted txtArtist;
        public ButtonSelectable txtFullLyrics;
        public ImageView iselected;
        public LinearLayout itemLayout;
    }

    /**
     * Swaps in new empty lists instead of clearing, so the list passed to the constructor is no
     * longer referenced or changed; the view is not notified here.
     */
    public void createNewList(){
        lyricsListData = new ArrayList<Lyrics>();
        lyricsCheckedData = new ArrayList<LyricsCheckedData>();
    }

    /**
     * Rebuilds both lists in step: each incoming Lyrics gets a new unselected flag, so any earlier
     * selection is dropped, and an empty input leaves zero rows.
     */
    public void updateLyricsArrayList(ArrayList<Lyrics> lyricsList) {
        lyricsListData.clear();
        lyricsCheckedData.clear();
        for (int i = 0; i < lyricsList.size(); i++) {
            this.lyricsListData.add(lyricsList.get(i));
            this.lyricsCheckedData.add(new LyricsCheckedData(false));
        }

        notifyDataSetChanged();
    }

}
