/*
 * Pairs a user's photo reference with a user name, both set by the constructor and replaceable
 * through setters, with no further logic.
 */
package zallevio.es.network;

public class NetworkBean {

	String imgPhoto;
	String userName;

	public NetworkBean(String imgPhoto, String userName) {
		this.imgPhoto = imgPhoto;
		this.userName = userName;
	}

	public String getImgPhoto() {
		return imgPhoto;
	}

	public void setImgPhoto(String imgPhoto) {
		this.imgPhoto = imgPhoto;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
