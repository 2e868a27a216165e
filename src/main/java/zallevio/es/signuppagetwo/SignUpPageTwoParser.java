package zallevio.es.signuppagetwo;

import java.io.Serializable;

import zallevio.es.login.LoginParser;

/**
 * Gson response model for registration: the new user's login values, as a login answers them,
 * and the influencer campaign the user arrived through.
 */
public class SignUpPageTwoParser extends LoginParser {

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
		return "SignUpPageTwoParser [" + super.toString() + ", influencer=" + influencer + "]";
	}

	public Influencer getInfluencer() {
		return influencer;
	}

	public void setInfluencer(Influencer influencer) {
		this.influencer = influencer;
	}
}
