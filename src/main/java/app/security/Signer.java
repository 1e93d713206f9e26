/*
 * Contract for signing text and checking signatures against a PublicKey.
 */
package app.security;

import java.security.PublicKey;

public interface Signer extends SignerBase {
    PublicKey getPublicKey();

    String sign(String text);

    boolean verify(byte[] data, PublicKey publicKey, byte[] signatureBytes);
}
