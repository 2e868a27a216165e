/*
 * Sends text to PrintLog.debug in chunks of at most 4000 characters, recursing on the remainder.
 */
package zallevio.es.base.utils;

public class LogUtils {

	public static void WHAT_IS_IN_BACKGROUND(String bg) {
		if (bg.length() > 4000) {
			PrintLog.debug("tony", bg.substring(0, 4000));
			WHAT_IS_IN_BACKGROUND(bg.substring(4000));
		} else
			PrintLog.debug("tony", bg);
	}
}
