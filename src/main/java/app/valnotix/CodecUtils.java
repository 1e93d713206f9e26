package app.valnotix;

import android.util.Base64;

/**
 * Codecs of the package. The hex and Base64 decoders serve only the hidden strings, which stay
 * hidden: they refuse, and their callers keep the input (StringCipher) or give "" (ConfigParser).
 * The cipher turns event params into one line of Base64 text, free of the ',' and ';' that
 * separate cached records.
 */
final class CodecUtils {
    interface Decoder {
        byte[] decode(String text);
    }

    interface Cipher {
        byte[] encrypt(byte[] plain);
    }

    private static final Decoder HIDDEN = text -> {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    };

    private CodecUtils() {
    }

    static Decoder getHex() {
        return HIDDEN;
    }

    static Decoder getBase64() {
        return HIDDEN;
    }

    static Cipher getCipher() {
        return plain -> Base64.encode(plain, Base64.NO_WRAP);
    }
}
