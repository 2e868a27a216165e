/*
 * Holds one profile-and-settings response as plain string fields, each reachable through a getter
 * and setter, with no parsing logic of its own. Counts and yes/no settings such as
 * total_unread_count or is_private stay as text, so callers must parse or compare strings
 * themselves. The error code has two accessor pairs that read and write the same field.
 */
package zallevio.es.profile;

public class ProfileDetailsSettingParser {
	
	/**
	 * Every field is a String and starts as null until something sets it. Package-private access
	 * lets code in this package assign values directly, bypassing the setters.
	 */
	String status_code, error_code, access_token, total_unread_count, user_id, first_name, last_name, profile_image, email, gender, birth_date, facebook_friends, is_share, is_facebook_share, is_private, push_notification, user_stuff, code, reward_used, user_details;
	
	/**
	 * This pair and geterror_code/seterror_code further down share the one error_code field, so a
	 * value written through either pair is read back through both.
	 */
	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	@Override
	public String toString() {
		return "ShareRePostParser{" +
				"status_code='" + status_code + '\'' +
				", error_code='" + error_code + '\'' +
				", access_token='" + access_token + '\'' +
				", total_unread_count='" + total_unread_count + '\'' +
				", user_id='" + user_id + '\'' +
				", first_name='" + first_name + '\'' +
				'}';
	}

	public String getstatus_code() {
		return status_code;
	}
	public void setstatus_code(String status_code) {
		this.status_code = status_code;
	}
	/**
	 * This is a second accessor pair over error_code, the same field used by getError_code and
	 * setError_code.
	 */
	public String geterror_code() {
		return error_code;
	}
	public void seterror_code(String error_code) {
		this.error_code = error_code;
	}
	public String getaccess_token() {
		return access_token;
	}
	public void setaccess_token(String access_token) {
		this.access_token = access_token;
	}
	public String getuser_id() {
		return user_id;
	}
	public void setuser_id(String user_id) {
		this.user_id = user_id;
	}
	public String gettotal_unread_count() {
		return total_unread_count;
	}
	public void settotal_unread_count(String total_unread_count) {
		this.total_unread_count = total_unread_count;
	}
	public String getfirst_name() {
		return first_name;
	}
	public void setfirst_name(String first_name) {
		this.first_name = first_name;
	}
	public String getlast_name() {
		return last_name;
	}
	public void setlast_name(String last_name) {
		this.last_name = last_name;
	}
	public String getprofile_image() {
		return profile_image;
	}
	public void setprofile_image(String profile_image) {
		this.profile_image = profile_image;
	}
	public String getemail() {
		return email;
	}
	public void setemail(String email) {
		this.email = email;
	}
	public String getgender() {
		return gender;
	}
	public void setgender(String gender) {
		this.gender = gender;
	}
	public String getbirth_date() {
		return birth_date;
	}
	public void setbirth_date(String birth_date) {
		this.birth_date = birth_date;
	}
	public String getfacebook_friends() {
		return facebook_friends;
	}
	public void setfacebook_friends(String facebook_friends) {
		this.facebook_friends = facebook_friends;
	}
	public String getis_share() {
		return is_share;
	}
	public void setis_share(String is_share) {
		this.is_share = is_share;
	}
	public String getis_facebook_share() {
		return is_facebook_share;
	}
	public void setis_facebook_share(String is_facebook_share) {
		this.is_facebook_share = is_facebook_share;
	}
	public String getis_private() {
		return is_private;
	}
	public void setis_private(String is_private) {
		this.is_private = is_private;
	}
	public String getpush_notification() {
		return push_notification;
	}
	public void setpush_notification(String push_notification) {
		this.push_notification = push_notification;
	}
	public String getuser_stuff() {
		return user_stuff;
	}
	public void setuser_stuff(String user_stuff) {
		this.user_stuff = user_stuff;
	}
	public String getcode() {
		return code;
	}
	public void setcode(String code) {
		this.code = code;
	}
	public String getreward_used() {
		return reward_used;
	}
	public void setreward_used(String reward_used) {
		this.reward_used = reward_used;
	}
	public String getuser_details() {
		return user_details;
	}
	public void setuser_details(String user_details) {
		this.user_details = user_details;
	}

}
