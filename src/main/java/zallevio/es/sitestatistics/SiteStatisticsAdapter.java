/*
 * Shows popular videos as list rows: each row has a thumbnail carousel stepped with previous/next
 * buttons, a comma-grouped view count, and extra decoration on the first and last rows. A second
 * list of VideoChange records is read by the same position index as the video list. Each record
 * holds that row's 1-based thumbnail number and thumbnail total, so the carousel position outlives
 * view recycling. getView binds cached holder views from that state and installs listeners that
 * change the image and the record together. Tapping the thumbnail opens PlayVideo when the device
 * is online.
 */
package zallevio.es.sitestatistics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import zallevio.es.videostream.PlayVideo;

public class SiteStatisticsAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, to check connectivity and as the context that starts PlayVideo.
	 */
	private Activity activity;

	private ArrayList<SiteStatisticsDataParser.PopularVideos> videoListData;
	private int selectedPosition = -1;
	/**
	 * getView looks up a record here for each row position, so this list needs at least as many
	 * entries as videoListData.
	 */
	private ArrayList<VideoChange> videoChangeList = new ArrayList<VideoChange>();

	 /**
	  * Seeds every video's carousel at thumbnail 1 with its thumbnail count as the total; a video
	  * with 3 thumbnails gets VideoChange(1, 3).
	  */
	 public SiteStatisticsAdapter(Activity activity,ArrayList<SiteStatisticsDataParser.PopularVideos> videoListData,SiteStatisticsFragment fragment) {
		this.activity = activity;
		this.videoListData = videoListData;

		for (int i = 0; i < videoListData.size(); i++){
			videoChangeList.add(new VideoChange(1, videoListData.get(i).getSong_youtube_thumb_img().size()));
		}
	}

	
	public int getCount() {
		return videoListData.size();
		
	}

	public Object getItem(int position) {
		return videoListData.get(position);
	}

	/**
	 * The list position doubles as the id, so ids follow the current order rather than the video.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder holder;

		// Finds the row's child views once per newly inflated row and stores them as its tag;
		// recycled rows fetch the holder from the tag instead.
		if (convertView == null) {
			
			holder = new ViewHolder();

			view = activity.getLayoutInflater().inflate(
					R.layout.fragment_statistics_listitem, null);
			

			holder.imageview = (ImageView) view.findViewById(R.id.img_video_thumbs);
			holder.txt_videoname = (TextViewFonted) view.findViewById(R.id.txt_videoname);
			holder.descText = (TextViewFonted) view.findViewById(R.id.txt_videocontent);
			holder.btnNext = (ImageButtonSelectable)view.findViewById(R.id.btn_next);
			holder.btnPrevious = (ImageButtonSelectable)view.findViewById(R.id.btn_previous);
			holder.imageno = (TextViewFonted)view.findViewById(R.id.text_imageno);
			holder.totalcount = (TextViewFonted)view.findViewById(R.id.text_imagetotalno);
			holder.listitemLayout = (RelativeLayout)view.findViewById(R.id.listitemlayout);
			holder.videoprogressbar = (ProgressBar) view.findViewById(R.id.videoprogressbar);
			holder.whiteView = view.findViewById(R.id.whiteView);
			holder.topView = view.findViewById(R.id.topView);
			holder.bottomView = view.findViewById(R.id.bottomView);
			holder.bigTopView = view.findViewById(R.id.bigTopView);
			holder.bigBottomView = view.findViewById(R.id.bigBottomView);
			holder.layoutListItems = (LinearLayout)view.findViewById(R.id.layoutItems);
			holder.totalcount = (TextViewFonted)view.findViewById(R.id.text_imagetotalno);
			holder.txtMostPopularVideosHistory = (TextViewFonted)view.findViewById(R.id.txtMostPopularVideosHistory);
			holder.txtViewCount = (TextViewFonted)view.findViewById(R.id.txtViewCount);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Every branch sets all six decoration views, so a recycled row never keeps the first or
		// last row's visibility. In a one-item list, position 0 is also the last, and the first
		// branch wins.
		if (position==0){
			holder.bigTopView.setVisibility(View.VISIBLE);
			holder.bigBottomView.setVisibility(View.GONE);
			holder.txtMostPopularVideosHistory.setVisibility(View.VISIBLE);
			holder.whiteView.setVisibility(View.VISIBLE);
			holder.topView.setVisibility(View.VISIBLE);
			holder.bottomView.setVisibility(View.GONE);
		}
		else if (position==videoListData.size()- 1){
			holder.bigTopView.setVisibility(View.GONE);
			holder.bigBottomView.setVisibility(View.VISIBLE);
			holder.whiteView.setVisibility(View.GONE);
			holder.txtMostPopularVideosHistory.setVisibility(View.GONE);
			holder.topView.setVisibility(View.GONE);
			holder.bottomView.setVisibility(View.VISIBLE);
		}
		else{
			holder.bigTopView.setVisibility(View.GONE);
			holder.bigBottomView.setVisibility(View.GONE);
			holder.whiteView.setVisibility(View.GONE);
			holder.txtMostPopularVideosHistory.setVisibility(View.GONE);
			holder.topView.setVisibility(View.GONE);
			holder.bottomView.setVisibility(View.GONE);
		}

		// A fresh AQuery bound to this row; the button listeners below capture it to load images.
		final AQuery aQuery = new AQuery(view);


		// An empty string or "0" leaves the count blank. Any other value is parsed as an int and
		// grouped US-style, so "1234567" shows "1,234,567 views". A non-numeric value makes
		// parseInt throw.
		if (!videoListData.get(position).getView_count().equalsIgnoreCase(""))
		{
			if(videoListData.get(position).getView_count().equalsIgnoreCase("0"))
			{
				holder.txtViewCount.setText("");
			}
			else{
				String viewCountWithComma = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(videoListData.get(position).getView_count()));
				holder.txtViewCount.setText(viewCountWithComma+" views");
			}
		}
		else{
			holder.txtViewCount.setText("");
		}

		holder.txt_videoname.setText(videoListData.get(position).getSong_youtube_title());
		holder.descText.setText(videoListData.get(position).getSong_youtube_desc());
		// currentPosition is 1-based, so one is subtracted to index the thumbnail list; a fresh
		// row loads index 0.
		aQuery.id(holder.imageview).progress(R.id.videoprogressbar).image(videoListData.get(position).getSong_youtube_thumb_img().get(videoChangeList.get(position).getCurrentPosition()-1), true, true, 0, 0, null, AQuery.FADE_IN, 0.0f);
		holder.imageno.setText(""+videoChangeList.get(position).getCurrentPosition());
		holder.totalcount.setText(""+videoChangeList.get(position).getTotalPosition());

		// Listeners are replaced on every bind and capture this call's final position, so a
		// recycled view acts on the row it now shows.
		holder.btnPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Steps back only while the current thumbnail is above 1. At 3 of 3 it loads index
				// 1, shows "2" and stores 2; at 1 it does nothing.
				if (videoChangeList.get(position).getCurrentPosition()-1 >0){
					aQuery.id(holder.imageview).progress(holder.videoprogressbar).image(videoListData.get(position).getSong_youtube_thumb_img().get(videoChangeList.get(position).getCurrentPosition()-1-1), true, true, 0, 0, null, AQuery.FADE_IN, 0.0f);
					holder.imageno.setText(""+(videoChangeList.get(position).getCurrentPosition()-1));
					videoChangeList.get(position).setCurrentPosition(videoChangeList.get(position).getCurrentPosition()-1);
				}
			}
		});

		holder.btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// At 2 of 3, 3 <= 3 passes: it loads index 2, shows "3" and stores 3. At 3 of 3
				// the check fails and the image stays.
				if (videoChangeList.get(position).getCurrentPosition()+1 <= videoChangeList.get(position).getTotalPosition()){
					aQuery.id(holder.imageview).progress(holder.videoprogressbar).image(videoListData.get(position).getSong_youtube_thumb_img().get(videoChangeList.get(position).getCurrentPosition()-1+1), true, true, 0, 0, null, AQuery.FADE_IN, 0.0f);
					holder.imageno.setText(""+(videoChangeList.get(position).getCurrentPosition()+1));
					videoChangeList.get(position).setCurrentPosition(videoChangeList.get(position).getCurrentPosition()+1);
				}
			}
		});


		holder.imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// When offline the tap does nothing; otherwise the video id is passed under the
				// "videoID" extra.
				if (ConnectionDetector.isAppConnectedToInternet(activity)) {
					Intent intent = new Intent(activity, PlayVideo.class);
					intent.putExtra("videoID", videoListData.get(position).getVideo_id());
					activity.startActivity(intent);
				}
			}
		});

		holder.listitemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
			}
		});

		return view;
	}

	/**
	 * Empties both lists so the count drops to 0 and old carousel state is dropped.
	 * updateNewVideos only appends carousel records, so clearing here keeps the indices of its
	 * records matched to the next video list.
	 */
	public void createNewList() {
		this.videoListData = new ArrayList<SiteStatisticsDataParser.PopularVideos>();
		this.videoChangeList = new ArrayList<VideoChange>();
		notifyDataSetChanged();
	}

	/**
	 * Carousel state for one row. The button checks keep currentPosition between 1 and
	 * totalPosition. Its private accessors stay usable from the adapter because Java lets an outer
	 * class reach a nested class's private members.
	 */
	public class VideoChange{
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
	 * Caches one row's child views so each bind skips the findViewById lookups.
	 */
	private class ViewHolder {
		public ImageView imageview;
		public TextViewFonted txt_videoname;
		public TextViewFonted descText;
		public RelativeLayout listitemLayout;
		public ProgressBar videoprogressbar;
		public ImageButtonSelectable btnNext;
		public ImageButtonSelectable btnPrevious;
		public TextViewFonted imageno;
		public TextViewFonted totalcount;
		public View whiteView;
		public View topView;
		public View bottomView;
		public View bigTopView;
		public View bigBottomView;
		public LinearLayout layoutListItems;
		public TextViewFonted txtMostPopularVideosHistory;
		public TextViewFonted txtViewCount;
	}

	/**
	 * Swaps in the new video list, appends one record per video starting at thumbnail 1, then asks
	 * the list to redraw.
	 */
	public void updateNewVideos(ArrayList<SiteStatisticsDataParser.PopularVideos> videoListData) {
		this.videoListData = videoListData;
		for (int i = 0; i < videoListData.size(); i++){
			videoChangeList.add(new VideoChange(1, videoListData.get(i).getSong_youtube_thumb_img().size()));
		}
		notifyDataSetChanged();
	}
}
