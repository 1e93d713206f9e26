package app.push2;

import java.util.Locale;

/**
 * Lower-case hex MD5 of a text: signs request URLs and names files after a path.
 */
public class SignUtil {

    public static String sign(String text) {
        return HashUtils.md5Hex(text).toLowerCase(Locale.ROOT);
    }

    public static String digest(String text) {
        return sign(text);
    }
}
