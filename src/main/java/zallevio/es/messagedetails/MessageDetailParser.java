/*
 * Decodes a single-message answer with Gson: the outer object carries status_code, error_code and
 * message, and the data array is read into Data objects whose fields match the JSON keys. data
 * starts as an empty list, so an answer without a data array still gives a list whose size can be
 * asked. An explicit JSON null would replace that list with null. Every value, dates and flags
 * included, is kept as a String.
 */
package zallevio.es.messagedetails;

import java.util.ArrayList;

/**
 * Gson response model for one message. data holds the message as its only entry.
 */
public class MessageDetailParser {

	String status_code;
	String error_code;
	String message;
	/**
	 * Check that the list is non-empty before reading data.get(0); an answer without the message
	 * leaves it empty.
	 */
	ArrayList<Data> data = new ArrayList<Data>();

	/**
	 * The message; message and user_details are Base64 of UTF-8 text. The names, image, follow
	 * state and details are the other party's.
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
		 * Shares its key name with the outer status message but holds the body. The two live in
		 * different classes, so Gson never mixes them up.
		 */
		String message;
		String created_date;
		/**
		 * unread and already_follow are flags kept as text rather than booleans, so compare them
		 * as strings.
		 */
		String unread;
		String already_follow;
		String user_details;

		@Override
		public String toString() {
			// Called for each entry when the outer toString prints the list.
			return "Data [message_id=" + message_id
					+ ", from_id=" + from_id
					+ ", to_id=" + to_id
					+ ", first_name=" + first_name
					+ ", last_name=" + last_name
					+ ", user_image=" + user_image
					+ ", subject=" + subject
					+ ", message=" + message
					+ ", created_date=" + created_date
					+ ", unread=" + unread
					+ ", already_follow=" + already_follow
					+ ", user_details=" + user_details + "]";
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

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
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

		public String getAlready_follow() {
			return already_follow;
		}

		public void setAlready_follow(String already_follow) {
			this.already_follow = already_follow;
		}

		public String getUser_details() {
			return user_details;
		}

		public void setUser_details(String user_details) {
			this.user_details = user_details;
		}
	}

	@Override
	public String toString() {
		// ArrayList.toString calls each Data's toString, so the output nests as data=[Data
		// [message_id=...]], and an empty list prints as data=[].
		return "MessageDetailParser [status_code=" + status_code
				+ ", error_code=" + error_code
				+ ", message=" + message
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

	/**
	 * Returns the field itself, so changes made through the returned list are seen by this object.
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
