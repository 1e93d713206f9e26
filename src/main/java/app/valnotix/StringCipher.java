/*
 * Converts strings through CodecUtils: encode Base64-decodes, decode hex-decodes, and encrypt
 * applies the codec's cipher, all using UTF-8. Any exception returns the input unchanged, so a
 * failure looks the same as a pass-through.
 */
package app.valnotix;

/**
 * 字符串简单处理
 */
public class StringCipher {
    public static String encode(String s) {
        try {
            byte[] bytes = CodecUtils.getBase64().decode(s);
            return new String(bytes, Charsets.UTF_8);
        } catch (Exception e) {
            return s;
        }
    }

    public static String decode(String s) {
        try {
            byte[] bytes = CodecUtils.getHex().decode(s);
            return new String(bytes, Charsets.UTF_8);
        } catch (Exception e) {
            return s;
        }
    }

    public static String encrypt(String s) {
        try {
            byte[] pack = CodecUtils.getCipher().encrypt(s.getBytes(Charsets.UTF_8));
            return new String(pack, Charsets.UTF_8);
        } catch (Exception e) {
            return s;
        }
    }
}
