/*
 * Decodes a list-of-messages answer with Gson into the outer status and count strings plus a data
 * list of rows, each row a Data whose fields match the JSON keys. Nothing here checks the counts
 * against data.size(). A caller that needs them as numbers parses them itself, and a missing key
 * leaves the field null.
 */
package zallevio.es.messagelisting;

import java.util.ArrayList;

/**
 * Gson response model for the inbox and sent lists and for message deletion. The counts are numeric
 * strings; first_name, last_name and user_image are the other party's.
 */
public class MessageListParser {

	String status_code;
	String error_code;
	String message;
	String total_count;
	String listed_count;
	String total_unread_count;
	/**
	 * Starts empty, so an answer without a data array still gives a list to iterate. An explicit
	 * JSON null would replace it with null.
	 */
	ArrayList<Data> data = new ArrayList<Data>();

	/**
	 * One message row; unread "1" means not read yet, created_date is yyyy-MM-dd HH:mm:ss GMT.
	 */
	public static class Data {

		String message_id;
		String from_id;
		String to_id;
		String first_name;
		String last_name;
		String user_image;
		String subject;
		/**
		 * Parse with a yyyy-MM-dd HH:mm:ss formatter whose time zone is set to GMT; with the
		 * device's own zone, the shown time would be shifted.
		 */
		String created_date;
		/**
		 * Only the exact text "1" means unread, so "0", null or any other value counts as read
		 * under that rule.
		 */
		String unread;

		@Override
		public String toString() {
			// Prints all nine row fields in declaration order; a null field appears as "null".
			return "Data [message_id=" + message_id
					+ ", from_id=" + from_id
					+ ", to_id=" + to_id
					+ ", first_name=" + first_name
					+ ", last_name=" + last_name
					+ ", user_image=" + user_image
					+ ", subject=" + subject
					+ ", created_date=" + created_date
					+ ", unread=" + unread + "]";
		}

		public String getMessage_id() {
			return message_id;
		}

		public void setMessage_id(String message_id) {
			this.message_id = message_id;
		}

		public String getFrom_id() {
			return from_id;
		}

		public void setFrom_id(String from_id) {
			this.from_id = from_id;
		}

		public String getTo_id() {
			return to_id;
		}

		public void setTo_id(String to_id) {
			this.to_id = to_id;
		}

		public String getFirst_name() {
			return first_name;
		}

		public void setFirst_name(String first_name) {
			this.first_name = first_name;
		}

		public String getLast_name() {
			return last_name;
		}

		public void setLast_name(String last_name) {
			this.last_name = last_name;
		}

		public String getUser_image() {
			return user_image;
		}

		public void setUser_image(String user_image) {
			this.user_image = user_image;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getCreated_date() {
			return created_date;
		}

		public void setCreated_date(String created_date) {
			this.created_date = created_date;
		}

		public String getUnread() {
			return unread;
		}

		public void setUnread(String unread) {
			this.unread = unread;
		}
	}

	@Override
	public String toString() {
		// The data part uses ArrayList.toString, which prints each row through Data.toString
		// inside square brackets.
		return "MessageListParser [status_code=" + status_code
				+ ", error_code=" + error_code
				+ ", message=" + message
				+ ", total_count=" + total_count
				+ ", listed_count=" + listed_count
				+ ", total_unread_count=" + total_unread_count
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

	public String getTotal_count() {
		return total_count;
	}

	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}

	public String getListed_count() {
		return listed_count;
	}

	public void setListed_count(String listed_count) {
		this.listed_count = listed_count;
	}

	public String getTotal_unread_count() {
		return total_unread_count;
	}

	public void setTotal_unread_count(String total_unread_count) {
		this.total_unread_count = total_unread_count;
	}

	/**
	 * Returns the field itself, not a copy.
	 */
	public ArrayList<Data> getData() {
		return data;
	}

	/**
	 * Replaces the list; passing null makes getData return null.
	 */
	public void setData(ArrayList<Data> data) {
		this.data = data;
	}
}
