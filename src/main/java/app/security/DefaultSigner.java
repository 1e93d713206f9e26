package app.security;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

import util.ErrorLogger;

/**
 * Signs with SHA256withECDSA under a P-256 key pair made in software at first use and kept for the
 * process. Signatures are Base64 text (no wrap) of the UTF-8 bytes signed.
 */
public class DefaultSigner implements Signer {
    private static final String ALGORITHM = "SHA256withECDSA";

    private KeyPair keyPair;

    /**
     * The key lives in software, which needs nothing from the context.
     */
    public DefaultSigner(Context context) {
    }

    private synchronized KeyPair keyPair() throws GeneralSecurityException {
        if (keyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            keyPair = generator.generateKeyPair();
        }
        return keyPair;
    }

    /**
     * Null when no key can be made.
     */
    @Override
    public PublicKey getPublicKey() {
        try {
            return keyPair().getPublic();
        } catch (GeneralSecurityException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Null for a null text or when signing fails (logged).
     */
    @Override
    public String sign(String text) {
        if (text == null) return null;
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initSign(keyPair().getPrivate());
            signature.update(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Checks signature signatureBytes of data under publicKey; false on any failure.
     */
    @Override
    public boolean verify(byte[] data, PublicKey publicKey, byte[] signatureBytes) {
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initVerify(publicKey);
            signature.update(data);
            return signature.verify(signatureBytes);
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }
}
