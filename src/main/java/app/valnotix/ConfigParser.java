/*
 * Hex-decodes a payload, XORs it with a repeating key and reads the result as text. parsePair then
 * picks the api and stat values out of key=value pairs separated by spaces, quotes or newlines.
 * Any decoding exception gives an empty string, which parsePair turns into a pair of nulls.
 */
package app.valnotix;

import android.util.Pair;

/**
 * 解析加密配置
 */
public class ConfigParser {
    private static final byte[] KEY = {};

    /**
     * A null payload gives an empty string, so parsePair returns two nulls.
     */
    static String decrypt(String payload) {
        if (payload == null) {
            return "";
        }

        payload = payload.replaceAll("", "");

        try {
            byte[] encrypted = CodecUtils.getHex().decode(payload);
            for (int i = 0; i < encrypted.length; i++) {
                encrypted[i] ^= KEY[i % KEY.length];
            }
            return new String(encrypted);
        } catch (Exception e) {
            return "";
        }
    }

    static Pair<String, String> parsePair(String raw) {
        String decoded = decrypt(raw);

        if (decoded == null || decoded.length() == 0) {
            return Pair.create(null, null);
        }

        String first = null;
        String second = null;
        int i = 0;
        int len = decoded.length();
        while (i < len) {
            // Skips separators before each key.
            while (i < len && (decoded.charAt(i) == ' ' || decoded.charAt(i) == '"' || decoded.charAt(i) == '\n')) {
                ++i;
            }
            if (i >= len) {
                break;
            }

            String key;
            int keyStart = i;
            // A key runs up to '='; text with no further '=' ends parsing.
            while (i < len && decoded.charAt(i) != '=') {
                ++i;
            }
            key = decoded.substring(keyStart, i).trim();

            if (i >= len) {
                break;
            }

            String value;
            // A value stops at the next space, quote or newline. For example, api=a.com stat=b.com
            // gives (a.com, b.com). Keys match case-insensitively, unknown keys are ignored, and a
            // repeated key overwrites the earlier value.
            int valStart = ++i;
            while (i < len && decoded.charAt(i) != ' ' && decoded.charAt(i) != '"' && decoded.charAt(i) != '\n') {
                ++i;
            }
            value = decoded.substring(valStart, i).trim();

            if ("api".equalsIgnoreCase(key)) {
                first = value;
            } else if ("stat".equalsIgnoreCase(key)) {
                second = value;
            }
        }

        return Pair.create(first, second);
    }
}
