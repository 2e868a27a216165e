package zallevio.es.signuppagetwo;

import java.io.Serializable;

/**
 * Gson response model for registration: the new user's login values and the influencer campaign
 * the user arrived through.
 */
public class SignUpPageTwoParser {

	String status_code;
	String error_code;
	String message;
	String access_token;
	String user_id;
	String first_name;
	String last_name;
	String profile_image;
	String gender;
	String birth_date;
	String email;
	String is_share;
	String is_facebook_share;
	String is_private;
	String push_notification;
	String total_unread_count;
	String code;
	String code_amount;
	String user_stuff;
	String reward_used;
	String user_details;
	Influencer influencer;

	/**
	 * The influencer campaign. Its fields are read directly from other packages, so they are public;
	 * it is stored in the preferences as JSON and can travel as the "influencer" extra.
	 */
	public static class Influencer implements Serializable {

		private static final long serialVersionUID = 1L;

		public String post_option1;
		public String post_option2;
		public String post_option3;
		public String post_option4;
		public String hashtag_name;
		public String banner_image;
		public String influencer_link;

		@Override
		public String toString() {
			return "Influencer [post_option1=" + post_option1
					+ ", post_option2=" + post_option2
					+ ", post_option3=" + post_option3
					+ ", post_option4=" + post_option4
					+ ", hashtag_name=" + hashtag_name
					+ ", banner_image=" + banner_image
					+ ", influencer_link=" + influencer_link + "]";
		}

		public String getPost_option1() {
			return post_option1;
		}

		public void setPost_option1(String post_option1) {
			this.post_option1 = post_option1;
		}

		public String getPost_option2() {
			return post_option2;
		}

		public void setPost_option2(String post_option2) {
			this.post_option2 = post_option2;
		}

		public String getPost_option3() {
			return post_option3;
		}

		public void setPost_option3(String post_option3) {
			this.post_option3 = post_option3;
		}

		public String getPost_option4() {
			return post_option4;
		}

		public void setPost_option4(String post_option4) {
			this.post_option4 = post_option4;
		}

		public String getHashtag_name() {
			return hashtag_name;
		}

		public void setHashtag_name(String hashtag_name) {
			this.hashtag_name = hashtag_name;
		}

		public String getBanner_image() {
			return banner_image;
		}

		public void setBanner_image(String banner_image) {
			this.banner_image = banner_image;
		}

		public String getInfluencer_link() {
			return influencer_link;
		}

		public void setInfluencer_link(String influencer_link) {
			this.influencer_link = influencer_link;
		}
	}

	@Override
	public String toString() {
		return "SignUpPageTwoParser [status_code=" + status_code
				+ ", error_code=" + error_code
				+ ", message=" + message
				+ ", access_token=" + access_token
				+ ", user_id=" + user_id
				+ ", first_name=" + first_name
				+ ", last_name=" + last_name
				+ ", profile_image=" + profile_image
				+ ", gender=" + gender
				+ ", birth_date=" + birth_date
				+ ", email=" + email
				+ ", is_share=" + is_share
				+ ", is_facebook_share=" + is_facebook_share
				+ ", is_private=" + is_private
				+ ", push_notification=" + push_notification
				+ ", total_unread_count=" + total_unread_count
				+ ", code=" + code
				+ ", code_amount=" + code_amount
				+ ", user_stuff=" + user_stuff
				+ ", reward_used=" + reward_used
				+ ", user_details=" + user_details
				+ ", influencer=" + influencer + "]";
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

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirth_date() {
		return birth_date;
	}

	public void setBirth_date(String birth_date) {
		this.birth_date = birth_date;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIs_share() {
		return is_share;
	}

	public void setIs_share(String is_share) {
		this.is_share = is_share;
	}

	public String getIs_facebook_share() {
		return is_facebook_share;
	}

	public void setIs_facebook_share(String is_facebook_share) {
		this.is_facebook_share = is_facebook_share;
	}

	public String getIs_private() {
		return is_private;
	}

	public void setIs_private(String is_private) {
		this.is_private = is_private;
	}

	public String getPush_notification() {
		return push_notification;
	}

	public void setPush_notification(String push_notification) {
		this.push_notification = push_notification;
	}

	public String getTotal_unread_count() {
		return total_unread_count;
	}

	public void setTotal_unread_count(String total_unread_count) {
		this.total_unread_count = total_unread_count;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode_amount() {
		return code_amount;
	}

	public void setCode_amount(String code_amount) {
		this.code_amount = code_amount;
	}

	public String getUser_stuff() {
		return user_stuff;
	}

	public void setUser_stuff(String user_stuff) {
		this.user_stuff = user_stuff;
	}

	public String getReward_used() {
		return reward_used;
	}

	public void setReward_used(String reward_used) {
		this.reward_used = reward_used;
	}

	public String getUser_details() {
		return user_details;
	}

	public void setUser_details(String user_details) {
		this.user_details = user_details;
	}

	public Influencer getInfluencer() {
		return influencer;
	}

	public void setInfluencer(Influencer influencer) {
		this.influencer = influencer;
	}
}
