/*
 * Decodes a user-list answer with Gson: the outer object holds status, error, message and two user
 * counts, and data holds one Data per listed user. Each row pairs the listed user's id, names,
 * image and follow flag with post_id, post_type and two image paths for that user's latest post.
 * All values are Strings, kept as sent, and a missing key leaves its field null. The counts are
 * not checked against data.size().
 */
package zallevio.es.network;

import java.util.ArrayList;

/**
 * Gson response model for the friends, following and followers lists. The counts are numeric strings.
 */
public class NetworkFriendsParser {

	String status_code;
	String error_code;
	String message;
	String total_user_count;
	String listed_user_count;
	/**
	 * Starts empty, so an answer without a data array still gives a list to iterate. An explicit
	 * JSON null would replace it with null.
	 */
	ArrayList<Data> data = new ArrayList<Data>();

	/**
	 * One user row with that user's latest post. user_id is also read directly by the adapter.
	 */
	public static class Data {

		/**
		 * Read both by field and through its getter, so renaming it changes the JSON key mapping
		 * and also breaks that direct field access.
		 */
		String user_id;
		String followed_user_id;
		String followed_user_first_name;
		String followed_user_last_name;
		String followed_user_image;
		/**
		 * A flag kept as text, so compare it as a string rather than as a boolean.
		 */
		String already_follow;
		/**
		 * The post fields arrive together with the user's fields in the same row; each may be null
		 * when its key is absent from the answer.
		 */
		String post_id;
		String post_type;
		String image_post_path;
		String video_image_path;

		@Override
		public String toString() {
			// Prints all ten row fields in declaration order, with a null field shown as "null".
			return "Data [user_id=" + user_id
					+ ", followed_user_id=" + followed_user_id
					+ ", followed_user_first_name=" + followed_user_first_name
					+ ", followed_user_last_name=" + followed_user_last_name
					+ ", followed_user_image=" + followed_user_image
					+ ", already_follow=" + already_follow
					+ ", post_id=" + post_id
					+ ", post_type=" + post_type
					+ ", image_post_path=" + image_post_path
					+ ", video_image_path=" + video_image_path + "]";
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getFollowed_user_id() {
			return followed_user_id;
		}

		public void setFollowed_user_id(String followed_user_id) {
			this.followed_user_id = followed_user_id;
		}

		public String getFollowed_user_first_name() {
			return followed_user_first_name;
		}

		public void setFollowed_user_first_name(String followed_user_first_name) {
			this.followed_user_first_name = followed_user_first_name;
		}

		public String getFollowed_user_last_name() {
			return followed_user_last_name;
		}

		public void setFollowed_user_last_name(String followed_user_last_name) {
			this.followed_user_last_name = followed_user_last_name;
		}

		public String getFollowed_user_image() {
			return followed_user_image;
		}

		public void setFollowed_user_image(String followed_user_image) {
			this.followed_user_image = followed_user_image;
		}

		public String getAlready_follow() {
			return already_follow;
		}

		public void setAlready_follow(String already_follow) {
			this.already_follow = already_follow;
		}

		public String getPost_id() {
			return post_id;
		}

		public void setPost_id(String post_id) {
			this.post_id = post_id;
		}

		public String getPost_type() {
			return post_type;
		}

		public void setPost_type(String post_type) {
			this.post_type = post_type;
		}

		public String getImage_post_path() {
			return image_post_path;
		}

		public void setImage_post_path(String image_post_path) {
			this.image_post_path = image_post_path;
		}

		public String getVideo_image_path() {
			return video_image_path;
		}

		public void setVideo_image_path(String video_image_path) {
			this.video_image_path = video_image_path;
		}
	}

	@Override
	public String toString() {
		// The data part prints each row through Data.toString, inside the square brackets of
		// ArrayList.toString.
		return "NetworkFriendsParser [status_code=" + status_code
				+ ", error_code=" + error_code
				+ ", message=" + message
				+ ", total_user_count=" + total_user_count
				+ ", listed_user_count=" + listed_user_count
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

	public String getTotal_user_count() {
		return total_user_count;
	}

	public void setTotal_user_count(String total_user_count) {
		this.total_user_count = total_user_count;
	}

	public String getListed_user_count() {
		return listed_user_count;
	}

	public void setListed_user_count(String listed_user_count) {
		this.listed_user_count = listed_user_count;
	}

	/**
	 * Returns the field itself, not a copy.
	 */
	public ArrayList<Data> getData() {
		return data;
	}

	/**
	 * Replaces the list; passing null makes getData return null.
	 */
	public void setData(ArrayList<Data> data) {
		this.data = data;
	}
}
