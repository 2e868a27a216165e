package zallevio.es.userdetail;

/**
 * Gson response model for another user's profile.
 */
public class UserDetailParser {

	String status_code;
	String error_code;
	String message;
	Data data;

	/**
	 * user_details is Base64 of UTF-8 text; already_follow "0" means not followed.
	 */
	public static class Data {

		String user_id;
		String first_name;
		String last_name;
		String profile_image;
		String user_details;
		String already_follow;

		@Override
		public String toString() {
			return "Data [user_id=" + user_id
					+ ", first_name=" + first_name
					+ ", last_name=" + last_name
					+ ", profile_image=" + profile_image
					+ ", user_details=" + user_details
					+ ", already_follow=" + already_follow + "]";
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

		public String getUser_details() {
			return user_details;
		}

		public void setUser_details(String user_details) {
			this.user_details = user_details;
		}

		public String getAlready_follow() {
			return already_follow;
		}

		public void setAlready_follow(String already_follow) {
			this.already_follow = already_follow;
		}
	}

	@Override
	public String toString() {
		return "UserDetailParser [status_code=" + status_code
				+ ", error_code=" + error_code
				+ ", message=" + message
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
}
