/*
 * Holds a row's follow flag as a string and its blocked flag as a boolean, through public fields
 * and plain accessors.
 */
package zallevio.es.network;

public class MaintainStatus {
	public String follow;
	public boolean isBlocked;

	public String getFollow() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	public boolean isBlocked() {
		return isBlocked;
	}

	public void setBlocked(boolean isBlocked) {
		this.isBlocked = isBlocked;
	}
}
