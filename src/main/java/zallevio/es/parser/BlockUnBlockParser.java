/*
 * Decodes a block or unblock answer with Gson into three strings, status_code, error_code and
 * message, each left null when its key is missing. The accessors and toString only read or write
 * those three fields.
 */
package zallevio.es.parser;

/**
 * Gson response model for a block or unblock request.
 */
public class BlockUnBlockParser {

	String status_code;
	String error_code;
	String message;

	@Override
	public String toString() {
		return "BlockUnBlockParser [status_code=" + status_code
				+ ", error_code=" + error_code
				+ ", message=" + message + "]";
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
}
