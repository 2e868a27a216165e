/*
 * Holds one user's id, full name, profile image path, follow flag and details text as strings,
 * with getters and setters and no checks.
 */
package zallevio.es.postuserdetails;

import java.io.Serializable;

public class PostUserDetailData implements Serializable {

    /**
     * A fixed serialVersionUID lets Java serialization keep reading stored objects after
     * compatible edits to the class.
     */
    private static final long serialVersionUID = 1L;

    String userId, fullName, imagePath, alreadyFollow, userdetails;

    public PostUserDetailData() {

    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * The profile image accessors use different names from their field, imagePath, and the details
     * accessors write and read userdetails.
     */
    public void setProfileImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getProfileImage() {
        return imagePath;
    }

    public void setAlreadyFollow(String alreadyFollow) {
        this.alreadyFollow = alreadyFollow;
    }

    public String getAlreadyFollow() {
        return alreadyFollow;
    }

    public void setUserDetails(String userdetails) {
        this.userdetails = userdetails;
    }

    public String getUserDetails() {
        return userdetails;
    }

}
