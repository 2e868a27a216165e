/*
 * Holds one history-listing response: string status, error code and counts, plus a list of History
 * entries. Each entry records one event that links the user, another user and a post. The outer
 * object does not implement Serializable, but each History does, so single entries can be
 * serialized and passed around without their container. The list starts empty and is replaced
 * wholesale by setHistory.
 */
package zallevio.es.profile;

import java.io.Serializable;
import java.util.ArrayList;

public class SiteHistoryParser {
	
	/**
	 * The counts are strings and have to be parsed before any arithmetic.
	 */
	String status_code, total_count,listed_count,total_post_count;
	String error_code;
	/**
	 * Initialising the list eagerly means getHistory returns an empty list, not null, when no
	 * entries were set. Passing null to setHistory removes that guarantee.
	 */
	ArrayList<History> history =new ArrayList<History>();

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getStatus_code() {
		return status_code;
	}

	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}

	public String getTotal_count() {
		return total_count;
	}

	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}

	public String getListed_count() {
		return listed_count;
	}

	public void setListed_count(String listed_count) {
		this.listed_count = listed_count;
	}

	public String getTotal_post_count() {
		return total_post_count;
	}

	public void setTotal_post_count(String total_post_count) {
		this.total_post_count = total_post_count;
	}

	public ArrayList<History> getHistory() {
		return history;
	}

	/**
	 * Stores the caller's list reference without copying it, so later changes to that list show up
	 * here too.
	 */
	public void setHistory(ArrayList<History> history) {
		this.history = history;
	}

	@Override
	public String toString() {
		// error_code is left out of the output. The history list prints through ArrayList's own
		// toString, which calls History.toString on each element.
		return "SiteHistoryParser [status_code=" + status_code + ", total_count=" + total_count + ", listed_count="
				+ listed_count + ", total_post_count=" + total_post_count + ", history=" + history + "]";
	}



	/**
	 * Static nested class, so a History serializes without the parser that read it.
	 */
	public static class History implements Serializable {
		/**
		 * All of these are strings, and type is text as well, unlike post_type. No
		 * serialVersionUID is declared, so the runtime derives one from the class structure, and
		 * adding or removing fields changes it for any stored entries.
		 */
		String other_user_id,user_id,post_id,other_user_first_name,other_user_last_name,created_date,type,message, user_image, post_image_thumb_path,other_user_image,post_image;
		/**
		 * As an int, post_type reads 0 when it was never set; it cannot be null.
		 */
		int post_type;


		@Override
		public String toString() {
			// post_type is printed under the label "Post Type:", between created_date and type.
			return "History [other_user_id=" + other_user_id + ", user_id=" + user_id + ", post_id=" + post_id
					+ ", other_user_first_name=" + other_user_first_name + ", other_user_last_name="
					+ other_user_last_name + ", created_date=" + created_date + ", "+"Post Type: " + post_type+", type="
					+ type + ", message=" + message + ", user_image=" + user_image + ", post_image_thumb_path="
					+ post_image_thumb_path + ", other_user_image=" + other_user_image + ", post_image=" + post_image
					+ "]";
		}

		public String getPost_image() {
			return post_image;
		}

		public void setPost_image(String post_image) {
			this.post_image = post_image;
		}

		public String getOther_user_image() {
			return other_user_image;
		}

		public void setOther_user_image(String other_user_image) {
			this.other_user_image = other_user_image;
		}

		public String getUser_image() {
			return user_image;
		}

		public void setUser_image(String user_image) {
			this.user_image = user_image;
		}

		public String getPost_image_thumb_path() {
			return post_image_thumb_path;
		}

		public void setPost_image_thumb_path(String post_image_thumb_path) {
			this.post_image_thumb_path = post_image_thumb_path;
		}

		public String getOther_user_id() {
			return other_user_id;
		}

		public void setOther_user_id(String other_user_id) {
			this.other_user_id = other_user_id;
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

		public String getOther_user_first_name() {
			return other_user_first_name;
		}

		public void setOther_user_first_name(String other_user_first_name) {
			this.other_user_first_name = other_user_first_name;
		}

		public String getOther_user_last_name() {
			return other_user_last_name;
		}

		public void setOther_user_last_name(String other_user_last_name) {
			this.other_user_last_name = other_user_last_name;
		}

		public String getCreated_date() {
			return created_date;
		}

		public void setCreated_date(String created_date) {
			this.created_date = created_date;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public int getPost_type() {
			return post_type;
		}

		public void setPost_type(int post_type) {
			this.post_type = post_type;
		}
	}

}
