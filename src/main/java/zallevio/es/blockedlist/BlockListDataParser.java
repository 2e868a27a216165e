/*
 * Gson target for the blocked-users list response. It holds the top-level status, error code,
 * message and user counts as strings, plus a list of Data entries. Each entry holds a blocked
 * user's id, first and last name and image URL. Field names must match the JSON keys, since no
 * serialized-name annotations are present.
 */
package zallevio.es.blockedlist;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class BlockListDataParser {

	String status_code;
	String error_code;
	String message;
	/**
	 * Counts arrive as strings and must be parsed before any arithmetic.
	 */
	String total_user_count;
	String listed_user_count;
	/**
	 * Starts as an empty list, so getData is non-null when the response omits the data key.
	 */
	ArrayList<Data> data = new ArrayList<Data>();

	/**
	 * BlockListAdapter removes entries by object identity, since Data does not override equals.
	 */
	public class Data {

		String block_user_id;
		String block_user_first_name;
		String block_user_last_name;
		String block_user_image;

		@Override
		public String toString() {
			return "Data [block_user_id=" + block_user_id
					+ ", block_user_first_name=" + block_user_first_name
					+ ", block_user_last_name=" + block_user_last_name
					+ ", block_user_image=" + block_user_image + "]";
		}

		public String getBlock_user_id() {
			return block_user_id;
		}

		public void setBlock_user_id(String block_user_id) {
			this.block_user_id = block_user_id;
		}

		public String getBlock_user_first_name() {
			return block_user_first_name;
		}

		public void setBlock_user_first_name(String block_user_first_name) {
			this.block_user_first_name = block_user_first_name;
		}

		public String getBlock_user_last_name() {
			return block_user_last_name;
		}

		public void setBlock_user_last_name(String block_user_last_name) {
			this.block_user_last_name = block_user_last_name;
		}

		public String getBlock_user_image() {
			return block_user_image;
		}

		public void setBlock_user_image(String block_user_image) {
			this.block_user_image = block_user_image;
		}

	}

	/**
	 * Includes the nested Data entries through ArrayList's toString, which calls each Data's
	 * toString.
	 */
	@Override
	public String toString() {
		return "BlockListDataParser [status_code=" + status_code
				+ ", error_code=" + error_code + ", message=" + message
				+ ", total_user_count=" + total_user_count
				+ ", fetched_user_count=" + listed_user_count + ", data="
				+ data + "]";
	}

	public String getTotal_user_count() {
		return total_user_count;
	}

	public void setTotal_user_count(String total_user_count) {
		this.total_user_count = total_user_count;
	}

	/**
	 * Reads and writes listed_user_count; the fetched name appears only in these accessors and in
	 * toString.
	 */
	public String getFetched_user_count() {
		return listed_user_count;
	}

	public void setFetched_user_count(String fetched_user_count) {
		this.listed_user_count = fetched_user_count;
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

	public ArrayList<Data> getData() {
		return data;
	}

	public void setData(ArrayList<Data> data) {
		this.data = data;
	}


}
