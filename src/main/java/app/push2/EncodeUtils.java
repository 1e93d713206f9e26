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
}
