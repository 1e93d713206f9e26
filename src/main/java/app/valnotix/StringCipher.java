package app.valnotix;

/**
 * 字符串简单处理
 */
public class StringCipher {
    public static String encode(String s) {
        try {
            byte[] bytes = CodecUtils.getBase64().decode(s);
            return new String(bytes, Encodings.CHARSET);
        } catch (Exception e) {
            return s;
        }
    }

    public static String decode(String s) {
        try {
            byte[] bytes = CodecUtils.getHex().decode(s);
            return new String(bytes, Encodings.CHARSET);
        } catch (Exception e) {
            return s;
        }
    }

    public static String encrypt(String s) {
        try {
            byte[] pack = CodecUtils.getCipher().encrypt(s.getBytes(Encodings.CHARSET));
            return new String(pack, Encodings.CHARSET);
        } catch (Exception e) {
            return s;
        }
    }
}
