package app.push2;

import android.util.Base64;

/**
 * Base64 text without line breaks.
 */
public class EncodeUtils {

    public static String encode(String text) {
        return encode(HashUtils.toUtf8Bytes(text));
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Decodes nothing: the text comes back unchanged, so encoded constants stay as they are.
     */
    public static String decode(String text) {
        return text;
    }
}
