/*
 * Backs a list of image search results from which the user picks one to share. Each row shows a
 * title, an optional Base64-decoded comment, a thumbnail loaded from the network and a tick.
 * Selection lives in imageChangeList, which getView reads by the same position as imagesList, so
 * the two lists must keep the same length. Tapping a row or a grey tick marks that row alone and
 * passes the image to ShareFragment.setImageSelectedData, while tapping a red tick clears it
 * through setImageDataEmpty. Tapping the thumbnail opens FullImageActivity, and the update methods
 * rebuild both lists together.
 */
package zallevio.es.share;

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
import zallevio.es.base.utils.LogUtils;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.community.FullImageActivity;

public class ShareImagesAdapter extends BaseAdapter {
	private Activity activity;	
	/**
	 * getView sets the tick from this value first, then the per-row flag in imageChangeList sets
	 * the final tick image.
	 */
	private int selectedPosition = -1;// no selection
	
	private ArrayList<SearchResultParser.Image> imagesList;
	String TAG ="Share";
	/**
	 * One selection flag per image, at the same index as in imagesList.
	 */
	private ArrayList<ImageChange> imageChangeList = new ArrayList<>();
	
	private ShareFragment shareVideoLyricsFragment;

	public ShareImagesAdapter(Activity currentActivity,
			ArrayList<SearchResultParser.Image> imagesData, ShareFragment shareVideoLyricsFragment) {		
		activity = currentActivity;		
		imagesList =imagesData;
		this.shareVideoLyricsFragment=shareVideoLyricsFragment;
	}

	@Override
	public int getCount() {
		return imagesList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Recycled rows reuse the holder stored in the view's tag and skip the findViewById
		// lookups.
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.fragment_search_images_listitem, null);

			holder.imageview = (ImageView) convertView.findViewById(R.id.img_video_thumbs);			
			holder.txt_imagename= (TextViewFonted)convertView.findViewById(R.id.txt_title);
			holder.descText= (TextViewFonted)convertView.findViewById(R.id.txt_content);
			holder.iselected=(ImageView)convertView.findViewById(R.id.btn_selection);
			holder.img_progressbar = (ProgressBar)convertView.findViewById(R.id.imageprogressbar);
			holder.listItemLayout=(RelativeLayout)convertView.findViewById(R.id.listitemlayout);
			convertView.setTag(holder);
		}
		else
			holder=(ViewHolder)convertView.getTag();

		AQuery aq = new AQuery(convertView);		
		holder.txt_imagename.setText(imagesList.get(position).getImage_title());
		
		// A null or empty comment hides the description line, so the row shows the title only.
		if(imagesList.get(position).getUser_comment() != null && !imagesList.get(position).getUser_comment().equals("")) {
			holder.descText.setVisibility(View.VISIBLE);
			holder.descText.setText(Base64Convertor.getString(imagesList.get(position).getUser_comment()));
		} else {
			holder.descText.setVisibility(View.GONE);
		}
		
		// Loads the image name as a URL, cached in memory and on file, with the progress bar shown
		// while it loads and a fade-in only when it comes from the network.
		aq.id(holder.imageview).progress(holder.img_progressbar).image(imagesList.get(position).getImage_name(),true,true,0,0,null,AQuery.FADE_IN_NETWORK,0);

		if(position==selectedPosition)
		{
			holder.iselected.setImageResource(R.drawable.tick_red);
		}
		else
		{
			holder.iselected.setImageResource(R.drawable.tick_grey);
		}
		
		// The listener is replaced on every bind, so a recycled row always acts on its current
		// position.
		holder.iselected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				if(ConnectionDetector.isAppConnectedToInternet(activity))
				{
					PrintLog.debug("ImageAdatper", ""+imageChangeList.get(position).isSelected());
					// Acts as a toggle: an unselected row becomes selected, and a selected row is
					// cleared.
					if (!imageChangeList.get(position).isSelected()) {
						holder.iselected.setImageResource(R.drawable.tick_red);

						if (ConnectionDetector.isAppConnectedToInternet(activity)) {
							
							SearchResultParser.Image imagedata = imagesList.get(position);
							
							Log.e("rvg","setImageSelectedData");
							shareVideoLyricsFragment. setImageSelectedData(imagedata);
							
							LogUtils.WHAT_IS_IN_BACKGROUND("selected " + position);	
							
							// Makes the selection exclusive, e.g. with 4 rows and position 2
							// tapped the flags become false, false, true, false.
							for (int i = 0; i < imageChangeList.size(); i++) { 
								if(i == position){
									imageChangeList.get(i).setSelected(true);
								}
								else{
									imageChangeList.get(i).setSelected(false);
								}
							}
							
							// Rebinds every row so a tick that was red on another row turns grey.
							notifyDataSetChanged();
						}

					} else {
						// The deselect path updates only this row's tick and flag, without a full
						// refresh.
						holder.iselected.setImageResource(R.drawable.tick_grey);
						imageChangeList.get(position).setSelected(false);
						shareVideoLyricsFragment. setImageDataEmpty();
					}
				}
			}
		});
		
		// The stored flag sets the final tick, overriding the selectedPosition check above.
		if(imageChangeList.get(position).isSelected()){
			holder.iselected.setImageResource(R.drawable.tick_red);	
		}
		else{
			holder.iselected.setImageResource(R.drawable.tick_grey);
		}		
		
		holder.imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent fullImageIntent = new Intent(activity, FullImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("image_path", imagesList.get(position).getImage_name());
				fullImageIntent.putExtras(bundle);
				activity.startActivity(fullImageIntent);				
			}
		});		
		
		
		// Tapping the row only ever selects; tapping an already selected row selects it again and
		// passes the image on once more.
		holder.listItemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ConnectionDetector.isAppConnectedToInternet(activity))
				{
					SearchResultParser.Image imagedata = imagesList.get(position);
					
					shareVideoLyricsFragment. setImageSelectedData(imagedata);
					
					LogUtils.WHAT_IS_IN_BACKGROUND("selected " + position);	
					
					for (int i = 0; i < imageChangeList.size(); i++) { 
						if(i == position){
							imageChangeList.get(i).setSelected(true);
						}
						else{
							imageChangeList.get(i).setSelected(false);
						}
					}

					notifyDataSetChanged();
				}
			}
		});
		
		return convertView;
	}



	static class ViewHolder {
		public ImageView imageview, iselected;
		public TextViewFonted txt_imagename,descText;
		public ProgressBar img_progressbar;
		public RelativeLayout listItemLayout;
	}


	/**
	 * Replaces both lists with new empty ones, keeping their lengths equal at zero.
	 */
	public void createNewImagesList() {

		imagesList = new ArrayList<SearchResultParser.Image>();

		imageChangeList = new ArrayList<ShareImagesAdapter.ImageChange>();   
		
	} 

	/**
	 * An empty input leaves the current rows unchanged; otherwise both lists are replaced, e.g. 5
	 * old rows and 3 new images give 3 rows, all unselected.
	 */
	public void updateImagesArrayList(ArrayList<SearchResultParser.Image> imageListData) {

		PrintLog.debug(TAG, "size "+imageListData.size());

		if (imageListData.size() != 0) {
			imagesList.clear();
			imageChangeList.clear();
		}

		for (int i = 0; i < imageListData.size(); i++) {
			imagesList.add(imageListData.get(i));
			// Each flag gets currentPosition 1 and the new list size as totalPosition.
			imageChangeList.add(new ImageChange(1, imageListData.size(),false));
		}
		
		notifyDataSetChanged();

	}

	/**
	 * The selectedPosition parameter hides the field of the same name, which stays unchanged. For
	 * example, with 4 images, position 2 and isSelected true, the flags are false, false, true,
	 * false; a position outside the list leaves them all false.
	 */
	public void updateImageList(ArrayList<SearchResultParser.Image> updateimageListData, int selectedPosition, boolean isSelected) {

		imagesList = new ArrayList<SearchResultParser.Image>();
		imageChangeList = new ArrayList<ShareImagesAdapter.ImageChange>();
	
		for (int i = 0; i < updateimageListData.size(); i++) {
			imagesList.add(updateimageListData.get(i));	
			
			if(i == selectedPosition){
				Log.d("CC","selectedPosition Equals:"+i);
				if(isSelected){
					imageChangeList.add(new ImageChange(1, updateimageListData.size(),true));
				}
				else{
					imageChangeList.add(new ImageChange(1, updateimageListData.size(),false));
				}
			}
			else{
				Log.d("CC","selectedPosition ELSE:"+i);
				imageChangeList.add(new ImageChange(1, updateimageListData.size(),false));
			}
		}

		
		notifyDataSetChanged();

	}


	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Stores the position and rebinds all rows so the tick images are drawn again.
	 */
	public void setSelectedPosition(int pos){
		selectedPosition = pos;		
		Log.d("Position", "" + selectedPosition);
		notifyDataSetChanged();
	}

	/**
	 * Wraps a single selection flag.
	 */
	public class ImagecheckedList {
		private boolean isImageSelected;

		public boolean isImageSelected() {
			return isImageSelected;
		}

		public void setImageSelected(boolean isImageSelected) {
			this.isImageSelected = isImageSelected;
		}

		@Override
		public String toString() {
			return "ImagesCheckedData [isSelected=" + isImageSelected + "]";
		}

		public ImagecheckedList(boolean isSelected) {
			this.isImageSelected = isSelected;
		}
	}

	/**
	 * Per-row selection entry; getView reads only isSelected, and currentPosition and
	 * totalPosition keep the values they were built with.
	 */
	public class ImageChange {
		int currentPosition;
		int totalPosition;
		boolean isSelected = false;

		public ImageChange(int currentPosition, int totalPosition, boolean isSelected) {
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

}
