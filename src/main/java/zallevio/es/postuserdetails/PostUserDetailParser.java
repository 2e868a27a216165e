/*
 * Models a listing response: status and error codes, a message, a follow flag, total and listed
 * counts, and a list of Data items, one per post. Each Data carries the poster's name and images,
 * the post type with its image or video fields, like state, category, hashtag and an encoded
 * comment. PostUserDetailAdapter reads these values through the getters and writes back
 * already_like and total_like_count when a like succeeds. Every value is a string, and no method
 * parses or checks one.
 */
package zallevio.es.postuserdetails;

import java.util.ArrayList;

public class PostUserDetailParser {


	private String message;

    private String status_code;
    private String error_code;
    private String total_count;
    private String already_follow;
    private String listed_count;
    private ArrayList<Data> data;
 
    /**
     * A parser made through this constructor, or by a library that calls it, starts with an empty
     * list. getData then returns a list rather than null until setData replaces it.
     */
    public PostUserDetailParser() {
    	data = new ArrayList<Data>();
    }
   
  

	public String getMessage() {
		return message;
	}



	public void setMessage(String message) {
		this.message = message;
	}



	/**
	 * Prints the status, error code, both counts and the data list, where each item uses
	 * Data.toString. message and already_follow are not included.
	 */
	@Override
	public String toString() {
		return "HomeVideoListingParser [status_code=" + status_code
				+ ", error_code=" + error_code + ", total_count=" + total_count
				+ ", listed_count=" + listed_count + ", data=" + data + "]";
	}



	public String getAlready_follow() {
		return already_follow;
	}



	public void setAlready_follow(String already_follow) {
		this.already_follow = already_follow;
	}



	public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code){
        this.status_code = status_code;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code){
        this.error_code = error_code;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count){
        this.total_count = total_count;
    }

    public String getListed_count() {
        return listed_count;
    }

    public void setListed_count(String listed_count){
        this.listed_count = listed_count;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing PostUserDetailParser
     * instance. The adapter only reads and writes existing items.
     */
    public class Data {

        String first_name;
        String last_name;
        String post_id;

        
        
		/**
		 * These three fields are public, unlike the rest. The adapter treats the strings "null"
		 * and "" the same as null for all three, and decodes user_comment_text from Base64 as
		 * UTF-8.
		 */
		public String category_id;
		public String user_comment_text;
		public String custom_hashtag;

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

		/**
		 * The adapter draws "1" as an image post, using image_thumb_path and image_post_title. It
		 * draws any other value as a video, using video_image and video_title.
		 */
		public String getPost_type() {
			return post_type;
		}

		public void setPost_type(String post_type) {
			this.post_type = post_type;
		}

		String image_post_path;
		String image_thumb_path;
		String image_post_title;
		String post_type;

        String user_id;
        String video_image;
        String profile_image;
        /**
         * total_like_count must be a decimal integer string for the adapter's like increment. For
         * already_like, "0" means not liked, and the adapter sets it to "1" after a successful
         * like.
         */
        String video_title, total_like_count, already_like;

        
		/**
		 * Prints the name, ids, images, titles, like fields and post type. category_id, the
		 * comment, the custom hashtag and the thumbnail path are left out.
		 */
		@Override
		public String toString() {
			return "Data [first_name=" + first_name + ", last_name="
					+ last_name + ", post_id=" + post_id + ", user_id="
					+ user_id + ", video_image=" + video_image
					+ ", profile_image=" + profile_image + ", video_title="
					+ video_title + ", total_like_count=" + total_like_count
					+ ", already_like=" + already_like + ", image_post_path="
					+ image_post_path + ", image_post_title="
					+ image_post_title + ", post_type=" + post_type + "]";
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

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getVideo_image() {
			return video_image;
		}

		public void setVideo_image(String video_image) {
			this.video_image = video_image;
		}

		public String getProfile_image() {
			return profile_image;
		}

		public void setProfile_image(String profile_image) {
			this.profile_image = profile_image;
		}

		public String getVideo_title() {
			return video_title;
		}

		public void setVideo_title(String video_title) {
			this.video_title = video_title;
		}

		public String getTotal_like_count() {
			return total_like_count;
		}

		public void setTotal_like_count(String total_like_count) {
			this.total_like_count = total_like_count;
		}

		public String getAlready_like() {
			return already_like;
		}

		public void setAlready_like(String already_like) {
			this.already_like = already_like;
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

		public String getUser_comment_text() {
			return user_comment_text;
		}

		public void setUser_comment_text(String user_comment_text) {
			this.user_comment_text = user_comment_text;
		}
    }
}
