/*
 * Holds one search response as Gson reads it: status, error code, message, total and listed counts
 * as text, and one list per result type. Gson sets the package-private fields by their names, so
 * each field name has to match its JSON key. The nested Video, User, Image and Lyrics classes are
 * the element types of those lists. SearchVideoFragment reads the codes and counts through the
 * getters to decide success and paging, and passes the lists to its adapters. Every class here is
 * Serializable so its items can be put into Intents.
 */
package zallevio.es.share;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson response model for the search (videos, users, images, lyrics). Picked results travel in
 * Intents, so it and its nested types are Serializable. Each search type fills its own list.
 */
public class SearchResultParser implements Serializable {

	/**
	 * Serialized instances only read back while this value matches, so changing it breaks reading
	 * instances written before.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Compared as text: "1" means success to the fragment, and anything else is handled as a
	 * failure.
	 */
	String status_code;
	/**
	 * The fragment checks this only when the status is not "1", and "1003" leads to its logout
	 * alert.
	 */
	String error_code;
	/**
	 * Shown as the empty-list text on success or in an alert on failure.
	 */
	String message;
	/**
	 * total_count is the number of matches over all pages, and listed_count is the number of rows
	 * in this page. The fragment adds listed_count up and compares the sum with total_count. Both
	 * are strings parsed by the caller, with 0 on bad input.
	 */
	String total_count;
	String listed_count;
	/**
	 * The initializers give empty lists when a key is missing from the JSON. After a new search
	 * the fragment keeps this list object and appends later pages to it.
	 */
	ArrayList<Video> videos = new ArrayList<Video>();
	ArrayList<User> users = new ArrayList<User>();
	ArrayList<Image> images = new ArrayList<Image>();
	ArrayList<Lyrics> lyrics = new ArrayList<Lyrics>();

	/**
	 * A video; video_img holds at least one thumbnail URL and is read directly from another
	 * package, view_count is digits.
	 */
	public static class Video implements Serializable {

		private static final long serialVersionUID = 1L;

		String video_id;
		String video_title;
		String video_description;
		String video_link;
		String video_img_default;
		/**
		 * The only public field, so code in other packages reads it without the getter.
		 */
		public ArrayList<String> video_img = new ArrayList<String>();
		/**
		 * Kept as text, so any arithmetic on it needs parsing first.
		 */
		String view_count;

		@Override
		public String toString() {
			// Lists every field, the image URLs included, for logging.
			return "Video [video_id=" + video_id
					+ ", video_title=" + video_title
					+ ", video_description=" + video_description
					+ ", video_link=" + video_link
					+ ", video_img_default=" + video_img_default
					+ ", video_img=" + video_img
					+ ", view_count=" + view_count + "]";
		}

		public String getVideo_id() {
			return video_id;
		}

		public void setVideo_id(String video_id) {
			this.video_id = video_id;
		}

		public String getVideo_title() {
			return video_title;
		}

		public void setVideo_title(String video_title) {
			this.video_title = video_title;
		}

		public String getVideo_description() {
			return video_description;
		}

		public void setVideo_description(String video_description) {
			this.video_description = video_description;
		}

		public String getVideo_link() {
			return video_link;
		}

		public void setVideo_link(String video_link) {
			this.video_link = video_link;
		}

		public String getVideo_img_default() {
			return video_img_default;
		}

		public void setVideo_img_default(String video_img_default) {
			this.video_img_default = video_img_default;
		}

		public ArrayList<String> getVideo_img() {
			return video_img;
		}

		public void setVideo_img(ArrayList<String> video_img) {
			this.video_img = video_img;
		}

		public String getView_count() {
			return view_count;
		}

		public void setView_count(String view_count) {
			this.view_count = view_count;
		}
	}

	/**
	 * A user; already_follow is "1" when followed, user_details Base64 of UTF-8 text.
	 */
	public static class User implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The row's user id; already_follow and user_details are described above.
		 */
		String user_id;
		String first_name;
		String last_name;
		String profile_image;
		String already_follow;
		String user_details;

		@Override
		public String toString() {
			return "User [user_id=" + user_id
					+ ", first_name=" + first_name
					+ ", last_name=" + last_name
					+ ", profile_image=" + profile_image
					+ ", already_follow=" + already_follow
					+ ", user_details=" + user_details + "]";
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

		public String getProfile_image() {
			return profile_image;
		}

		public void setProfile_image(String profile_image) {
			this.profile_image = profile_image;
		}

		public String getAlready_follow() {
			return already_follow;
		}

		public void setAlready_follow(String already_follow) {
			this.already_follow = already_follow;
		}

		public String getUser_details() {
			return user_details;
		}

		public void setUser_details(String user_details) {
			this.user_details = user_details;
		}
	}

	/**
	 * An image; image_name is its URL, user_comment Base64 of UTF-8 text.
	 */
	public static class Image implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * All four fields are text, set by Gson from keys of the same names.
		 */
		String post_id;
		String image_title;
		String image_name;
		String user_comment;

		@Override
		public String toString() {
			return "Image [post_id=" + post_id
					+ ", image_title=" + image_title
					+ ", image_name=" + image_name
					+ ", user_comment=" + user_comment + "]";
		}

		public String getPost_id() {
			return post_id;
		}

		public void setPost_id(String post_id) {
			this.post_id = post_id;
		}

		public String getImage_title() {
			return image_title;
		}

		public void setImage_title(String image_title) {
			this.image_title = image_title;
		}

		public String getImage_name() {
			return image_name;
		}

		public void setImage_name(String image_name) {
			this.image_name = image_name;
		}

		public String getUser_comment() {
			return user_comment;
		}

		public void setUser_comment(String user_comment) {
			this.user_comment = user_comment;
		}
	}

	/**
	 * A song's lyrics; lyric_song_url is where the full lyrics are read.
	 */
	public static class Lyrics implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Each field is filled by Gson from the key of the same name; lyric_song_snipets is
		 * spelled as its JSON key.
		 */
		String lyrics_id;
		String lyrics_song;
		String lyric_artist;
		String lyric_song_snipets;
		String lyric_song_url;

		@Override
		public String toString() {
			return "Lyrics [lyrics_id=" + lyrics_id
					+ ", lyrics_song=" + lyrics_song
					+ ", lyric_artist=" + lyric_artist
					+ ", lyric_song_snipets=" + lyric_song_snipets
					+ ", lyric_song_url=" + lyric_song_url + "]";
		}

		public String getLyrics_id() {
			return lyrics_id;
		}

		public void setLyrics_id(String lyrics_id) {
			this.lyrics_id = lyrics_id;
		}

		public String getLyrics_song() {
			return lyrics_song;
		}

		public void setLyrics_song(String lyrics_song) {
			this.lyrics_song = lyrics_song;
		}

		public String getLyric_artist() {
			return lyric_artist;
		}

		public void setLyric_artist(String lyric_artist) {
			this.lyric_artist = lyric_artist;
		}

		public String getLyric_song_snipets() {
			return lyric_song_snipets;
		}

		public void setLyric_song_snipets(String lyric_song_snipets) {
			this.lyric_song_snipets = lyric_song_snipets;
		}

		public String getLyric_song_url() {
			return lyric_song_url;
		}

		public void setLyric_song_url(String lyric_song_url) {
			this.lyric_song_url = lyric_song_url;
		}
	}

	/**
	 * ArrayList.toString calls each element's toString, so this output grows with the number of
	 * results.
	 */
	@Override
	public String toString() {
		return "SearchResultParser [status_code=" + status_code
				+ ", error_code=" + error_code
				+ ", message=" + message
				+ ", total_count=" + total_count
				+ ", listed_count=" + listed_count
				+ ", videos=" + videos
				+ ", users=" + users
				+ ", images=" + images
				+ ", lyrics=" + lyrics + "]";
	}

	/**
	 * The fields are package-private, so code in other packages, such as the search fragment, has
	 * to use these getters.
	 */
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

	public String getListed_count() {
		return listed_count;
	}

	public void setListed_count(String listed_count) {
		this.listed_count = listed_count;
	}

	public ArrayList<Video> getVideos() {
		return videos;
	}

	/**
	 * These setters replace the list object, so a caller still holding the old list doesn't see
	 * the new one.
	 */
	public void setVideos(ArrayList<Video> videos) {
		this.videos = videos;
	}

	public ArrayList<User> getUsers() {
		return users;
	}

	public void setUsers(ArrayList<User> users) {
		this.users = users;
	}

	public ArrayList<Image> getImages() {
		return images;
	}

	public void setImages(ArrayList<Image> images) {
		this.images = images;
	}

	public ArrayList<Lyrics> getLyrics() {
		return lyrics;
	}

	public void setLyrics(ArrayList<Lyrics> lyrics) {
		this.lyrics = lyrics;
	}
}
