package zallevio.es.base.utils;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * Texts the server keeps as Base64 of UTF-8 (comments, messages, about text).
 */
public class Base64Convertor {

	/**
	 * The decoded text; text that is not Base64 is returned as it is, null as "".
	 */
	public static String getString(String base64) {
		if (base64 == null) {
			return "";
		}
		try {
			return new String(Base64.decode(base64, Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			return base64;
		}
	}

	/**
	 * True when the text is well-formed Base64 (length a multiple of 4, its alphabet, padding
	 * only at the end) and decodes to valid UTF-8.
	 */
	public static boolean isBase64(String text) {
		if (text == null) {
			return false;
		}
		String value = text.replaceAll("\\s", "");
		if (value.length() == 0 || value.length() % 4 != 0
				|| !value.matches("[A-Za-z0-9+/]*={0,2}")) {
			return false;
		}
		try {
			byte[] data = Base64.decode(value, Base64.DEFAULT);
			Charset.forName("UTF-8").newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(data));
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		} catch (CharacterCodingException e) {
			return false;
		}
	}
}
