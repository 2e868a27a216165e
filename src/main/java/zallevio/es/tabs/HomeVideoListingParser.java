/*
 * Gson model for one page of posts: status fields, two count strings and the list of posts.
 * Callers parse the counts to page through results, starting each request after the posts already
 * listed. For example, with 10 posts on the first page and 10 on the second, the third page starts
 * at 20. Each Data item carries what is needed to show one post, flagged by the string codes
 * described on Data.
 */
package zallevio.es.tabs;

import java.util.ArrayList;

/**
 * Gson response model for the post listings (feeds, a user's posts, a hashtag). The counts are
 * numeric strings; start the next page at the sum of listed_count.
 */
public class HomeVideoListingParser {

	String status_code;
	String error_code;
	String message;
	/**
	 * Count of all matching posts, held as a numeric string.
	 */
	String total_count;
	/**
	 * Posts in this page only; it is summed across pages to find the next start.
	 */
	String listed_count;
	/**
	 * Starts empty, so iteration needs no null check when the key is absent.
	 */
	ArrayList<Data> data = new ArrayList<Data>();

	/**
	 * One post. post_type "0" is a video, "1" an image; already_like "0" means not liked;
	 * user_comment_text is Base64 of UTF-8 text; category_id "1" is the fixed hashtag, "3" the
	 * custom one. user_id is read directly from another package, so it is public.
	 */
	public static class Data {

		/**
		 * The only public field; the others are package-private and read through getters.
		 */
		public String user_id;
		String post_id;
		String first_name;
		String last_name;
		String profile_image;
		/**
		 * Held as a string code, not an int, so checks compare text.
		 */
		String post_type;
		String already_like;
		String total_like_count;
		String image_post_path;
		String image_thumb_path;
		String image_post_title;
		String video_image;
		String video_title;
		/**
		 * Stored still encoded, as received; decoding is left to callers.
		 */
		String user_comment_text;
		String category_id;
		String custom_hashtag;

		/**
		 * Prints the comment text still encoded.
		 */
		@Override
		public String toString() {
			return "Data [user_id=" + user_id
					+ ", post_id=" + post_id
					+ ", first_name=" + first_name
					+ ", last_name=" + last_name
					+ ", profile_image=" + profile_image
					+ ", post_type=" + post_type
					+ ", already_like=" + already_like
					+ ", total_like_count=" + total_like_count
					+ ", image_post_path=" + image_post_path
					+ ", image_thumb_path=" + image_thumb_path
					+ ", image_post_title=" + image_post_title
					+ ", video_image=" + video_image
					+ ", video_title=" + video_title
					+ ", user_comment_text=" + user_comment_text
					+ ", category_id=" + category_id
					+ ", custom_hashtag=" + custom_hashtag + "]";
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getPost_id() {
			return post_id;
		}

		public void setPost_id(String post_id) {
			this.post_id = post_id;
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

		public String getProfile_image() {
			return profile_image;
		}

		public void setProfile_image(String profile_image) {
			this.profile_image = profile_image;
		}

		public String getPost_type() {
			return post_type;
		}

		public void setPost_type(String post_type) {
			this.post_type = post_type;
		}

		public String getAlready_like() {
			return already_like;
		}

		public void setAlready_like(String already_like) {
			this.already_like = already_like;
		}

		public String getTotal_like_count() {
			return total_like_count;
		}

		public void setTotal_like_count(String total_like_count) {
			this.total_like_count = total_like_count;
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

		public String getVideo_image() {
			return video_image;
		}

		public void setVideo_image(String video_image) {
			this.video_image = video_image;
		}

		public String getVideo_title() {
			return video_title;
		}

		public void setVideo_title(String video_title) {
			this.video_title = video_title;
		}

		public String getUser_comment_text() {
			return user_comment_text;
		}

		public void setUser_comment_text(String user_comment_text) {
			this.user_comment_text = user_comment_text;
		}

		public String getCategory_id() {
			return category_id;
		}

		public void setCategory_id(String category_id) {
			this.category_id = category_id;
		}

		public String getCustom_hashtag() {
			return custom_hashtag;
		}

		public void setCustom_hashtag(String custom_hashtag) {
			this.custom_hashtag = custom_hashtag;
		}
	}

	/**
	 * Includes every post through Data.toString, so a full page prints long.
	 */
	@Override
	public String toString() {
		return "HomeVideoListingParser [status_code=" + status_code
				+ ", error_code=" + error_code
				+ ", message=" + message
				+ ", total_count=" + total_count
				+ ", listed_count=" + listed_count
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

	public String getTotal_count() {
		return total_count;
	}

	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}

	/**
	 * Returns the raw string, which must be parsed before it is added to the next page offset.
	 */
	public String getListed_count() {
		return listed_count;
	}

	public void setListed_count(String listed_count) {
		this.listed_count = listed_count;
	}

	public ArrayList<Data> getData() {
		return data;
	}

	/**
	 * Replaces the list reference; passing null here would undo the empty default.
	 */
	public void setData(ArrayList<Data> data) {
		this.data = data;
	}
}
