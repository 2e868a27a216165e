package zallevio.es.compose;

import java.io.Serializable;

/**
 * What the compose screen starts from, passed as the "intent_compose_data" extra: the recipient's
 * id and shown name, and the subject when the message is a reply (null otherwise).
 */
public class ComposeDataModel implements Serializable {

	private static final long serialVersionUID = 1L;

	String userId, userName, subjectName;

	public ComposeDataModel() {

	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	@Override
	public String toString() {
		return "ComposeDataModel [userId=" + userId + ", userName=" + userName
				+ ", subjectName=" + subjectName + "]";
	}
}
