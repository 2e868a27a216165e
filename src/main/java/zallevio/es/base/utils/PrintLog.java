/*
 * Both logging methods take a tag and a message and do nothing.
 */
package zallevio.es.base.utils;

public class PrintLog {
	public static void error(String TAG, String message) {
	}

	public static void debug(String TAG, String message) {
	}
}
