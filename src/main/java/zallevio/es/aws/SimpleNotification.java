package zallevio.es.aws;

import java.io.Serializable;

/**
 * One push message as PushMessageReceiver parses it from the GCM extras. Serializable, because it
 * travels in intent extras to MainActivity.
 */
public class SimpleNotification implements Serializable {

	private static final long serialVersionUID = 1L;

	String unreadMessage;
	String message;
	String userId;
	String badge;
	/**
	 * One of the NotificationType codes.
	 */
	String type;
	/**
	 * Post id for likes and reposts, user id for follows.
	 */
	String processId;

	public SimpleNotification(String unreadMessage, String message, String userId, String badge, String type, String processId) {
		this.unreadMessage = unreadMessage;
		this.message = message;
		this.userId = userId;
		this.badge = badge;
		this.type = type;
		this.processId = processId;
	}

	public String getUnreadMessage() {
		return unreadMessage;
	}

	public String getMessage() {
		return message;
	}

	public String getUserId() {
		return userId;
	}

	public String getBadge() {
		return badge;
	}

	public String getType() {
		return type;
	}

	public String getProcessId() {
		return processId;
	}

	@Override
	public String toString() {
		return "SimpleNotification [unreadMessage=" + unreadMessage + ", message=" + message
				+ ", userId=" + userId + ", badge=" + badge + ", type=" + type
				+ ", processId=" + processId + "]";
	}
}
