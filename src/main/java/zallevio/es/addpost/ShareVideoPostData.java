/*
 * Serializable holder for a shared post's video, lyrics and image values. Each getter and setter
 * returns or stores the reference as given. Booleans start false, strings start null and the
 * thumbnail list starts empty.
 */
package zallevio.es.addpost;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareVideoPostData implements Serializable  {
	
	/**
	 * Fixed so objects serialized by one build of the class can be read by another while the
	 * fields stay compatible; changing it makes earlier serialized data fail to load.
	 */
	private static final long serialVersionUID = 1276194776816537918L;

	private String fullLyricsContent;
	private String videoUrl;
	private String videoImage;
	private String videoViewCount;
	private String videoId;
	private String videoTitle;
	private String videoDescription;
	private String lyricsUrl;
	/**
	 * Flag kept apart from the String fullLyricsContent; both setters are named
	 * setFullLyricsContent, and the argument type decides which field is written.
	 */
	private boolean isFullLyricsContent;
	private boolean isFromEmptyView;
	
	private String postId;
	
	public String getImgCategory() {
		return imgCategory;
	}

	public void setImgCategory(String imgCategory) {
		this.imgCategory = imgCategory;
	}

	private String imgCategory;

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public boolean isFromEmptyView() {
		return isFromEmptyView;
	}

	public void setFromEmptyView(boolean isFromEmptyView) {
		this.isFromEmptyView = isFromEmptyView;
	}

	public String getLyricsUrl() {
		return lyricsUrl;
	}

	public void setLyricsUrl(String lyricsUrl) {
		this.lyricsUrl = lyricsUrl;
	}

	public boolean isFullLyricsContent() {
		return isFullLyricsContent;
	}

	public void setFullLyricsContent(boolean isFullLyricsContent) {
		this.isFullLyricsContent = isFullLyricsContent;
	}

	/**
	 * Starts empty so getVideoThumbsImages returns a list before any setter call;
	 * setVideoThumbsImages may later put in another list, or null.
	 */
	private ArrayList<String> videoThumbsImages=new ArrayList<String>();
	
	private boolean isVideoSelected;
	
	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoImage() {
		return videoImage;
	}

	public void setVideoImage(String videoImage) {
		this.videoImage = videoImage;
	}

	public String getFullLyricsContent() {
		return fullLyricsContent;
	}

	/**
	 * For example, setFullLyricsContent("text") writes this field while setFullLyricsContent(true)
	 * writes the flag; a null literal can only match this String overload.
	 */
	public void setFullLyricsContent(String fullLyricsContent) {
		this.fullLyricsContent = fullLyricsContent;
	}

	public String getVideoViewCount() {
		return videoViewCount;
	}

	public void setVideoViewCount(String videoViewCount) {
		this.videoViewCount = videoViewCount;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getVideoDescription() {
		return videoDescription;
	}

	public void setVideoDescription(String videoDescription) {
		this.videoDescription = videoDescription;
	}

	/**
	 * Returns the stored list itself, so adding to the result changes this object.
	 */
	public ArrayList<String> getVideoThumbsImages() {
		return videoThumbsImages;
	}

	/**
	 * Keeps the caller's list rather than a copy, so the caller's later changes show up here.
	 */
	public void setVideoThumbsImages(ArrayList<String> videoThumbsImages) {
		this.videoThumbsImages = videoThumbsImages;
	}

	public boolean isVideoSelected() {
		return isVideoSelected;
	}

	public void setVideoSelected(boolean isVideoSelected) {
		this.isVideoSelected = isVideoSelected;
	}

	private String lyricsCategory;
	private String lyricsTitle;
	private String lyricsArtist;
	private String lyricsDesc;

	private boolean lyricsSelected;
 

 
	public String getLyricsCategory() {
		return lyricsCategory;
	}

	public void setLyricsCategory(String lyricsCategory) {
		this.lyricsCategory = lyricsCategory;
	}

	public String getLyricsTitle() {
		return lyricsTitle;
	}

	public void setLyricsTitle(String lyricsTitle) {
		this.lyricsTitle = lyricsTitle;
	}

	public String getLyricsArtist() {
		return lyricsArtist;
	}

	public void setLyricsArtist(String lyricsArtist) {
		this.lyricsArtist = lyricsArtist;
	}

	public String getLyricsDesc() {
		return lyricsDesc;
	}

	public void setLyricsDesc(String lyricsDesc) {
		this.lyricsDesc = lyricsDesc;
	}

	public boolean isLyricsSelected() {
		return lyricsSelected;
	}

	public void setLyricsSelected(boolean lyricsSelected) {
		this.lyricsSelected = lyricsSelected;
	}

	 		 

	private String imgTitle;
	private String imgContent;

	private boolean isImagesSelected;
	
	private String img;
	
	public String getImgTitle() {
		return imgTitle;
	}

	public void setImgTitle(String imgTitle) {
		this.imgTitle = imgTitle;
	}

	public String getImgContent() {
		return imgContent;
	}

	public void setImgContent(String imgContent) {
		this.imgContent = imgContent;
	}

	

	public boolean isImagesSelected() {
		return isImagesSelected;
	}

	public void setImagesSelected(boolean isImagesSelected) {
		this.isImagesSelected = isImagesSelected;
	}

	private String imgOriginalPath;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImgOriginalPath() {
		return imgOriginalPath;
	}

	public void setImgOriginalPath(String imgOriginalPath) {
		this.imgOriginalPath = imgOriginalPath;
	}

	/**
	 * Leaves out postId, imgCategory, lyricsUrl, isFullLyricsContent, isFromEmptyView, imgContent
	 * and imgOriginalPath, so two objects can print alike yet differ in those fields. The labels
	 * ImageTitle, image and isimageSelected stand for imgTitle, img and isImagesSelected.
	 */
	@Override
	public String toString() {
		return "ShareVideoPostData [videoTitle=" + videoTitle
				+ ", videoDescription=" + videoDescription + ", videoUrl="
				+ videoUrl + ", videoImage=" + videoImage
				+ ", fullLyricsContent=" + fullLyricsContent
				+ ", videoViewCount=" + videoViewCount + ", videoId=" + videoId
				+ ", videoThumbsImages=" + videoThumbsImages
				+ ", isVideoSelected=" + isVideoSelected
				+ ", lyricsCategory=" + lyricsCategory + ", lyricsTitle="
				+ lyricsTitle + ", lyricsArtist=" + lyricsArtist
				+ ", lyricsDesc=" + lyricsDesc + ", lyricsSelected="
				+ lyricsSelected + ", ImageTitle="
				+ imgTitle +", image="+img
				+ ", isimageSelected=" + isImagesSelected + "]";
	}
}
