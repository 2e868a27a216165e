package zallevio.es.base.userdata;

import java.io.Serializable;

/**
 * The user the splash screen signs in again (from Facebook or with e-mail and password), handed
 * to sign-up under the USER_DETAILS extra when that user is not registered.
 */
public class UserDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String profileId;
	private String firstName;
	private String lastName;
	private String userName;
	private String profileImage;
	private String gender;
	private String birthDate;
	private String email;
	private String phone;
	private String password;
	private String location;
	private String about;
	private String link;
	private boolean fetchedFromFB;

	/**
	 * @param profileId     the Facebook id ("" for an e-mail user)
	 * @param gender        "0" when unknown
	 * @param fetchedFromFB true when the details came from Facebook
	 */
	public UserDetails(String profileId, String firstName, String lastName, String userName, String profileImage,
			String gender, String birthDate, String email, String phone, String password, String location,
			String about, String link, boolean fetchedFromFB) {
		this.profileId = profileId;
		this.firstName = firstName;
		this.lastName = lastName;
		this.userName = userName;
		this.profileImage = profileImage;
		this.gender = gender;
		this.birthDate = birthDate;
		this.email = email;
		this.phone = phone;
		this.password = password;
		this.location = location;
		this.about = about;
		this.link = link;
		this.fetchedFromFB = fetchedFromFB;
	}

	public String getProfileId() {
		return profileId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getGender() {
		return gender;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}

	public boolean isFetchedFromFB() {
		return fetchedFromFB;
	}
}
