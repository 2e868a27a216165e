/*
 * Holds one community post response as a serializable object: a status code, error code and
 * message at the top level, plus one nested Data object with the post's author, counts, media
 * paths, song and lyric fields. Every value is a String except the list of thumbnail strings, so
 * counts and flags stay as text and callers must parse them. The accessors only read or write
 * fields and do no checks. Data is an inner, non-static class, so each Data object is bound to an
 * outer CommunityDataParser, and serializing a Data also writes that outer object.
 */
package zallevio.es.community;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityDataParser implements Serializable {

	/**
	 * Fixed so that stored instances still deserialize after the class is recompiled; changing it
	 * makes older serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -5834737030828046208L;

	/**
	 * Fields have package access, so code in this package can set them directly without the
	 * setters.
	 */
	String status_code;
	String error_code;
	String message;
	/**
	 * Stays null until set; toString then prints "null" for it.
	 */
	Data data;

	@Override
	public String toString() {
		// Concatenation calls data.toString(), and Data does not override it, so only the default
		// class name and hash code are printed for it.
		return "CommunityDataParser [status_code=" + status_code + ", error_code=" + error_code + ", message=" + message
				+ ", data=" + data + "]";
	}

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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Non-static inner class: a Data can only be created through an outer instance, for example
	 * parser.new Data(), and serialization carries that outer instance along with it.
	 */
	public class Data implements Serializable {

		/**
		 * Separate from the outer class's UID; changing it breaks deserialization of stored Data
		 * objects the same way.
		 */
		private static final long serialVersionUID = 3189725539017758583L;

		String post_id;
		String user_id;
		String first_name;
		String last_name;
		String profile_image;
		/**
		 * Counts are kept as text, so a caller must parse them and handle null or non-numeric
		 * values itself.
		 */
		String like_count;
		String share_count;
		String image_post_title;
		String image_post_path;
		String image_thumb_path;

		String post_type;
		String category_id;
		String video_id;
		String video_image_path;

		String song_youtube_url;
		String song_youtube_title;
		String song_youtube_desc;
		/**
		 * Starts as an empty list, so the getter returns a non-null list unless the setter is
		 * given null.
		 */
		ArrayList<String> song_youtube_thumb_img = new ArrayList<>();

		String song_lyrics_text;
		String song_lyrics_url;
		String song_full_lyrics;

		String user_comment_text;
		/**
		 * Like and follow states are strings; this class does not define which values mean true.
		 */
		String already_like;
		String already_follow;
		String user_details;

		String custom_hashtag;

		public String getCustom_hashtag() {
			return custom_hashtag;
		}

		public void setCustom_hashtag(String custom_hashtag) {
			this.custom_hashtag = custom_hashtag;
		}

		public String getShare_count() {
			return share_count;
		}

		public void setShare_count(String share_count) {
			this.share_count = share_count;
		}

		public String getLike_count() {
			return like_count;
		}

		public void setLike_count(String like_count) {
			this.like_count = like_count;
		}

		public String getProfile_image() {
			return profile_image;
		}

		public void setProfile_image(String profile_image) {
			this.profile_image = profile_image;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getFirst_name() {
			return first_name;
		}

		public void setFirst_name(String first_name) {
			this.first_name = first_name;
		}

		public String getLast_name() {
			return last_name;
		}

		public void setLast_name(String last_name) {
			this.last_name = last_name;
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

		public String getImage_post_path() {
			return image_post_path;
		}

		public void setImage_post_path(String image_post_path) {
			this.image_post_path = image_post_path;
		}

		public String getImage_thumb_path() {
			return image_thumb_path;
		}

		public void setImage_thumb_path(String image_thumb_path) {
			this.image_thumb_path = image_thumb_path;
		}

		public String getImage_post_title() {
			return image_post_title;
		}

		public void setImage_post_title(String image_post_title) {
			this.image_post_title = image_post_title;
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

		public String getSong_lyrics_text() {
			return song_lyrics_text;
		}

		public void setSong_lyrics_text(String song_lyrics_text) {
			this.song_lyrics_text = song_lyrics_text;
		}

		public String getSong_lyrics_url() {
			return song_lyrics_url;
		}

		public void setSong_lyrics_url(String song_lyrics_url) {
			this.song_lyrics_url = song_lyrics_url;
		}

		public String getSong_full_lyrics() {
			return song_full_lyrics;
		}

		public void setSong_full_lyrics(String song_full_lyrics) {
			this.song_full_lyrics = song_full_lyrics;
		}

		public String getUser_comment_text() {
			return user_comment_text;
		}

		public void setUser_comment_text(String user_comment_text) {
			this.user_comment_text = user_comment_text;
		}

		public String getAlready_like() {
			return already_like;
		}

		public void setAlready_like(String already_like) {
			this.already_like = already_like;
		}

		public String getPost_type() {
			return post_type;
		}

		public void setPost_type(String post_type) {
			this.post_type = post_type;
		}

		public String getAlready_follow() {
			return already_follow;
		}

		/**
		 * These accessors do not use the field-name pattern the others follow, so code that finds
		 * properties by accessor name must use userDetails and already_Follow as written.
		 */
		public void setUserDetails(String user_details) {
			this.user_details = user_details;
		}

		public String getUserDetails() {
			return user_details;
		}

		public void setAlready_Follow(String already_follow) {
			this.already_follow = already_follow;
		}

		/**
		 * Returns the stored list itself, so changes the caller makes to it also change this
		 * object.
		 */
		public ArrayList<String> getSong_youtube_thumb_img() {
			return song_youtube_thumb_img;
		}

		/**
		 * Stores the given reference without copying it; passing null replaces the default empty
		 * list.
		 */
		public void setSong_youtube_thumb_img(ArrayList<String> song_youtube_thumb_img) {
			this.song_youtube_thumb_img = song_youtube_thumb_img;
		}
	}
}
