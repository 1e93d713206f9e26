package crypto;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM under the bytes of a text key (24 ASCII characters give AES-192), with the aad text
 * as associated data. The cipher text is the 12-byte IV followed by the sealed data and its tag.
 */
public final class CipherUtil {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    private CipherUtil() {
    }

    /**
     * Throws IllegalStateException when the key does not fit AES.
     */
    public static byte[] encrypt(String key, byte[] data, String aad) {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        byte[] sealed = run(Cipher.ENCRYPT_MODE, key, iv, aad, data, 0);
        return ByteBuffer.allocate(IV_LENGTH + sealed.length).put(iv).put(sealed).array();
    }

    /**
     * Throws IllegalStateException when the data were not sealed under this key and aad.
     */
    public static byte[] decrypt(String key, byte[] cipherText, String aad) {
        return run(Cipher.DECRYPT_MODE, key, cipherText, aad, cipherText, IV_LENGTH);
    }

    private static byte[] run(int mode, String key, byte[] iv, String aad, byte[] data, int offset) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new GCMParameterSpec(TAG_BITS, iv, 0, IV_LENGTH));
            if (aad != null) {
                cipher.updateAAD(aad.getBytes(StandardCharsets.UTF_8));
            }
            return cipher.doFinal(data, offset, data.length - offset);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
