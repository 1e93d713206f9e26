package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import javax.crypto.Cipher;

/**
 * Wraps a session key for the peer: RSA/OAEP (SHA-256) under the peer's public key, so that only
 * the holder of the private key recovers the passphrase.
 */
public final class HashUtil {
    public static final String TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    private HashUtil() {
    }

    /**
     * code is the peer's RSA public key as Base64 X.509. Throws IllegalStateException when it is
     * missing or not such a key.
     */
    public static byte[] hash(String passphrase, String code) {
        if (code == null) {
            throw new IllegalStateException("peer key not set");
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(code, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(passphrase.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException(e);
        }
    }
}
