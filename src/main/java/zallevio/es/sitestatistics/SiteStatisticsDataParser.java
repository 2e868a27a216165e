/*
 * Holds one statistics response: status and error codes, two messages, and two lists of
 * PopularVideos. PopularVideos entries carry the titles, descriptions, view counts, video ids and
 * thumbnail URL lists that the adapter reads by getter. The today list starts empty, while the
 * ten-most-popular list stays null until its setter is called.
 */
package zallevio.es.sitestatistics;

import java.util.ArrayList;

public class SiteStatisticsDataParser {
	String status_code;
	String error_code;
	String today_popular_message;
	String ten_mostpopular_message;
	/**
	 * Starts as an empty list, so its getter never returns null before a setter runs;
	 * ten_mostpopular_videos has no such default.
	 */
	ArrayList<PopularVideos> today_popular_videos =new ArrayList<>();
	ArrayList<PopularVideos> ten_mostpopular_videos;
	public String getStatus_code() {
		return status_code;
	}
	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}
	public String getError_code() {
		return error_code;
	}
	public void setError_code(String error_code) {
		this.error_code = error_code;
	}
	public String getToday_popular_message() {
		return today_popular_message;
	}
	public void setToday_popular_message(String today_popular_message) {
		this.today_popular_message = today_popular_message;
	}
	public String getTen_mostpopular_message() {
		return ten_mostpopular_message;
	}
	public void setTen_mostpopular_message(String ten_mostpopular_message) {
		this.ten_mostpopular_message = ten_mostpopular_message;
	}
	public ArrayList<PopularVideos> getToday_popular_videos() {
		return today_popular_videos;
	}
	public void setToday_popular_videos(ArrayList<PopularVideos> today_popular_videos) {
		this.today_popular_videos = today_popular_videos;
	}
	public ArrayList<PopularVideos> getTen_mostpopular_videos() {
		return ten_mostpopular_videos;
	}
	public void setTen_mostpopular_videos(ArrayList<PopularVideos> ten_mostpopular_videos) {
		this.ten_mostpopular_videos = ten_mostpopular_videos;
	}
	/**
	 * A non-static inner class, so each instance needs an enclosing parser, created as parser.new
	 * PopularVideos(...).
	 */
	public class PopularVideos{
		public String post_id,video_id,video_image_path,category_id,song_youtube_title,song_youtube_url,
		song_youtube_desc,view_count;
		/**
		 * The adapter uses this list's size as the carousel total and indexes it by thumbnail
		 * number minus one. A row therefore needs at least one entry, because index 0 is loaded on
		 * first bind.
		 */
		public ArrayList<String> song_youtube_thumb_img;

		public PopularVideos(String post_id, String video_id,
				String video_image_path, String category_id,
				 String song_youtube_title, String song_youtube_url,
				String song_youtube_desc,
				String view_count, ArrayList<String> song_youtube_thumb_img) {
			this.post_id = post_id;
			this.video_id = video_id;
			this.video_image_path = video_image_path;
			this.category_id = category_id;
			this.song_youtube_title = song_youtube_title;
			this.song_youtube_url = song_youtube_url;
			this.song_youtube_desc = song_youtube_desc;
			this.view_count = view_count;
			this.song_youtube_thumb_img = song_youtube_thumb_img;
		}
		@Override
		public String toString() {
			// The "TodayPopularVideos" label is printed for entries of either list.
			return "TodayPopularVideos [post_id=" + post_id + ", video_id="
					+ video_id + ", video_image_path=" + video_image_path
					+ ", category_id=" + category_id + ", song_youtube_title=" + song_youtube_title
					+ ", song_youtube_url=" + song_youtube_url + ", song_youtube_desc=" + song_youtube_desc
					+ ", view_count=" + view_count + ", song_youtube_thumb_img=" + song_youtube_thumb_img + "]";
		}

		public String getPost_id() {
			return post_id;
		}
		public void setPost_id(String post_id) {
			this.post_id = post_id;
		}
		public String getVideo_id() {
			return video_id;
		}
		public void setVideo_id(String video_id) {
			this.video_id = video_id;
		}
		public String getVideo_image_path() {
			return video_image_path;
		}
		public void setVideo_image_path(String video_image_path) {
			this.video_image_path = video_image_path;
		}
		public String getCategory_id() {
			return category_id;
		}
		public void setCategory_id(String category_id) {
			this.category_id = category_id;
		}
		public String getSong_youtube_title() {
			return song_youtube_title;
		}
		public void setSong_youtube_title(String song_youtube_title) {
			this.song_youtube_title = song_youtube_title;
		}
		public String getSong_youtube_url() {
			return song_youtube_url;
		}
		public void setSong_youtube_url(String song_youtube_url) {
			this.song_youtube_url = song_youtube_url;
		}
		public String getSong_youtube_desc() {
			return song_youtube_desc;
		}
		public void setSong_youtube_desc(String song_youtube_desc) {
			this.song_youtube_desc = song_youtube_desc;
		}
		public String getView_count() {
			return view_count;
		}
		public void setView_count(String view_count) {
			this.view_count = view_count;
		}
		public ArrayList<String> getSong_youtube_thumb_img() {
			// Returns the stored list itself, so changes made through it are seen wherever the
			// same list is held, including the adapter.
			return song_youtube_thumb_img;
		}
		public void setSong_youtube_thumb_img(ArrayList<String> song_youtube_thumb_img) {
			this.song_youtube_thumb_img = song_youtube_thumb_img;
		}
	}
}
