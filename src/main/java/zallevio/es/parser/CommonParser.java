/*
 * Holds one server response as plain strings: status and error codes, a message, advertiser and
 * code details, popup and hashtag-popup flags, an influencer code and an image path. Each field
 * has a getter and a setter that store and return the value unchanged. Numbers and flags stay
 * text, so callers compare them as strings. Nothing here checks or computes anything, and a value
 * that was never set reads back as null.
 */
package zallevio.es.parser;

/**
 * The fields use snake_case spellings. If the class is filled through Gson's default field
 * mapping, the way LikePostParser is filled in the adapter, each field takes the JSON key with the
 * same spelling, so renaming a field changes which key fills it.
 */
public class CommonParser {

	/**
	 * Fields are package-private, so code in zallevio.es.parser can read or write them without the
	 * accessors.
	 */
	String image_post_path;
	String status_code;
	String error_code;
	String message;
	String advertiser_id;
	String advertiser_code;
	String advertiser_code_id;
	String advertiser_code_name;
	String advertiser_code_url;
	/**
	 * The popup flags here and below are Strings, not booleans, so a caller has to compare their
	 * text. Null, an empty string and any spelling the server sends all pass through unchanged.
	 */
	String is_show_popup;
	String amazon_code;
	String code_amount;
	String hashtag_banner;
	String is_show_hashtag_popup;
	String influencer_code;

	/**
	 * The advertiser image and its own popup flag sit apart from is_show_popup and can be set
	 * separately.
	 */
	String advertiser_image;
	String advertiser_is_show_popup;
	
	String advertiser_reward_id;



 public String getInfluencer_code() {
		return influencer_code;
	}

	public void setInfluencer_code(String influencer_code) {
		this.influencer_code = influencer_code;
	}

public String getAdvertiser_reward_id() {
	return advertiser_reward_id;
}

public void setAdvertiser_reward_id(String advertiser_reward_id) {
	this.advertiser_reward_id = advertiser_reward_id;
}

public String getAdvertiser_image() {
		return advertiser_image;
	}

	public void setAdvertiser_image(String advertiser_image) {
		this.advertiser_image = advertiser_image;
	}

	public String getAdvertiser_is_show_popup() {
		return advertiser_is_show_popup;
	}

	public void setAdvertiser_is_show_popup(String advertiser_is_show_popup) {
		this.advertiser_is_show_popup = advertiser_is_show_popup;
	}

	public String getAdvertiser_id() {
		return advertiser_id;
	}

	public void setAdvertiser_id(String advertiser_id) {
		this.advertiser_id = advertiser_id;
	}

	public String getAdvertiser_code() {
		return advertiser_code;
	}

	public void setAdvertiser_code(String advertiser_code) {
		this.advertiser_code = advertiser_code;
	}

	public String getAdvertiser_code_id() {
		return advertiser_code_id;
	}

	public void setAdvertiser_code_id(String advertiser_code_id) {
		this.advertiser_code_id = advertiser_code_id;
	}

	public String getAdvertiser_code_name() {
		return advertiser_code_name;
	}

	public void setAdvertiser_code_name(String advertiser_code_name) {
		this.advertiser_code_name = advertiser_code_name;
	}

	public String getAdvertiser_code_url() {
		return advertiser_code_url;
	}

	public void setAdvertiser_code_url(String advertiser_code_url) {
		this.advertiser_code_url = advertiser_code_url;
	}

	public String getImage_post_path() {
		return image_post_path;
	}

	public void setImage_post_path(String image_post_path) {
		this.image_post_path = image_post_path;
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

	public String getIs_show_popup() {
		return is_show_popup;
	}

	public void setIs_show_popup(String is_show_popup) {
		this.is_show_popup = is_show_popup;
	}

	public String getAmazon_code() {
		return amazon_code;
	}

	public void setAmazon_code(String amazon_code) {
		this.amazon_code = amazon_code;
	}

	public String getCode_amount() {
		return code_amount;
	}

	public void setCode_amount(String code_amount) {
		this.code_amount = code_amount;
	}

	public String getHashtag_banner() {
		return hashtag_banner;
	}

	public void setHashtag_banner(String hashtag_banner) {
		this.hashtag_banner = hashtag_banner;
	}
	
	/**
	 * Like every getter in the class, this returns the stored string as it is, or null if it was
	 * never set. The matching setter accepts null and does no format check.
	 */
	public String getIs_show_hashtag_popup() {
		return is_show_hashtag_popup;
	}

	public void setIs_show_hashtag_popup(String is_show_hashtag_popup) {
		this.is_show_hashtag_popup = is_show_hashtag_popup;
	}
}
