/*
 * Upper-cases only the first character in the default locale; empty strings return unchanged.
 */
package zallevio.es.base.utils;

import java.util.Locale;

public class Capitalize {

    public static String capitalize(String s) {
        if (s.length() == 0)
            return s;
        return s.substring(0, 1).toUpperCase(Locale.getDefault()) + s.substring(1);
    }
}
