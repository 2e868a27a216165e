package zallevio.es.unreadcount;

/**
 * Gson response model of the unread-count request. Field names must match the JSON keys, because
 * Gson fills fields by name.
 */
public class UnReadCountParser {

	/**
	 * Compared as a string; "1" is success.
	 */
	String status_code;
	String error_code;
	String message;
	String total_unread_count;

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

	public String getTotal_unread_count() {
		return total_unread_count;
	}

	public void setTotal_unread_count(String total_unread_count) {
		this.total_unread_count = total_unread_count;
	}

	@Override
	public String toString() {
		return "UnReadCountParser [status_code=" + status_code + ", error_code="
				+ error_code + ", message=" + message + ", total_unread_count="
				+ total_unread_count + "]";
	}
}
