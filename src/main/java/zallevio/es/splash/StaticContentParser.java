/*
 * Holds the static content reply: status fields plus a Data tree with CMS pages, post categories
 * and one advertisement. Gson fills it by field name, so each field must keep the spelling of its
 * JSON key. The nested types are built through no-argument constructors, so a list key missing
 * from the JSON keeps its empty initial list. Getters and setters hand out and store the same
 * references without copying.
 */
package zallevio.es.splash;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson response model for the static content loaded at start. It travels between screens as the
 * STATIC_CONTENT extra, so it and every nested type are Serializable. cms_content holds the terms of
 * service at index 0 and the about-us text at index 2.
 */
public class StaticContentParser implements Serializable {

	/**
	 * Fixed at 1 instead of being computed from the class shape, so adding or removing fields
	 * leaves the stream identifier unchanged.
	 */
	private static final long serialVersionUID = 1L;

	String status_code;
	String error_code;
	String message;
	String contact_email;
	/**
	 * Null when the reply has no data key; nothing here creates it.
	 */
	Data data;

	/**
	 * Groups the three payload parts; each one is null when its key is absent.
	 */
	public static class Data implements Serializable {

		private static final long serialVersionUID = 1L;

		StaticContent static_content;
		Category category;
		Advertisement advertisement;

		@Override
		public String toString() {
			return "Data [static_content=" + static_content
					+ ", category=" + category
					+ ", advertisement=" + advertisement + "]";
		}

		public StaticContent getStatic_content() {
			return static_content;
		}

		public void setStatic_content(StaticContent static_content) {
			this.static_content = static_content;
		}

		public Category getCategory() {
			return category;
		}

		public void setCategory(Category category) {
			this.category = category;
		}

		public Advertisement getAdvertisement() {
			return advertisement;
		}

		public void setAdvertisement(Advertisement advertisement) {
			this.advertisement = advertisement;
		}
	}

	public static class StaticContent implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Starts empty, so callers can read its size without a null check when the key is missing.
		 */
		ArrayList<CMSContent> cms_content = new ArrayList<CMSContent>();

		@Override
		public String toString() {
			return "StaticContent [cms_content=" + cms_content + "]";
		}

		/**
		 * Returns the held list itself, so a caller's changes show in this object and in any later
		 * serialization of it.
		 */
		public ArrayList<CMSContent> getCms_content() {
			return cms_content;
		}

		public void setCms_content(ArrayList<CMSContent> cms_content) {
			this.cms_content = cms_content;
		}
	}

	/**
	 * One CMS page; description is HTML.
	 */
	public static class CMSContent implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The page identifier as the server sends it, kept as text.
		 */
		String cms_id;
		String title;
		String description;

		@Override
		public String toString() {
			return "CMSContent [cms_id=" + cms_id
					+ ", title=" + title
					+ ", description=" + description + "]";
		}

		public String getCms_id() {
			return cms_id;
		}

		public void setCms_id(String cms_id) {
			this.cms_id = cms_id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
	}

	/**
	 * Wraps the category list the same way the JSON nests it.
	 */
	public static class Category implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Stays empty when the key is absent, like cms_content.
		 */
		ArrayList<PostCategory> post_category = new ArrayList<PostCategory>();

		@Override
		public String toString() {
			return "Category [post_category=" + post_category + "]";
		}

		public ArrayList<PostCategory> getPost_category() {
			return post_category;
		}

		public void setPost_category(ArrayList<PostCategory> post_category) {
			this.post_category = post_category;
		}
	}

	/**
	 * A post category offered by the feed filter.
	 */
	public static class PostCategory implements Serializable {

		private static final long serialVersionUID = 1L;

		String category_id;
		String category_name;

		@Override
		public String toString() {
			return "PostCategory [category_id=" + category_id
					+ ", category_name=" + category_name + "]";
		}

		public String getCategory_id() {
			return category_id;
		}

		public void setCategory_id(String category_id) {
			this.category_id = category_id;
		}

		public String getCategory_name() {
			return category_name;
		}

		public void setCategory_name(String category_name) {
			this.category_name = category_name;
		}
	}

	/**
	 * A single advertisement object, not a list.
	 */
	public static class Advertisement implements Serializable {

		private static final long serialVersionUID = 1L;

		String advertisement_id;
		String advertisement_image;
		String advertisement_link;

		@Override
		public String toString() {
			return "Advertisement [advertisement_id=" + advertisement_id
					+ ", advertisement_image=" + advertisement_image
					+ ", advertisement_link=" + advertisement_link + "]";
		}

		public String getAdvertisement_id() {
			return advertisement_id;
		}

		public void setAdvertisement_id(String advertisement_id) {
			this.advertisement_id = advertisement_id;
		}

		public String getAdvertisement_image() {
			return advertisement_image;
		}

		public void setAdvertisement_image(String advertisement_image) {
			this.advertisement_image = advertisement_image;
		}

		public String getAdvertisement_link() {
			return advertisement_link;
		}

		public void setAdvertisement_link(String advertisement_link) {
			this.advertisement_link = advertisement_link;
		}
	}

	/**
	 * Prints the whole tree through each nested toString, including every CMS page's HTML
	 * description, so the output can be long.
	 */
	@Override
	public String toString() {
		return "StaticContentParser [status_code=" + status_code
				+ ", error_code=" + error_code
				+ ", message=" + message
				+ ", contact_email=" + contact_email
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

	public String getContact_email() {
		return contact_email;
	}

	public void setContact_email(String contact_email) {
		this.contact_email = contact_email;
	}

	/**
	 * May be null, and callers reaching static_content or category go through it.
	 */
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
}
