package app.push2;

import com.xiaomi.push.service.FrameCipher;

/**
 * Applies the current connection's session key to the payloads of blobs marked encrypted
 * (PushBlob.isEncrypted). Without a key, or for other blobs, payloads pass unchanged.
 */
public class BlobCipher {
    private static volatile byte[] sessionKey;

    /**
     * Set by the connection once its session key is known; null when it closes.
     */
    public static void setSessionKey(byte[] key) {
        sessionKey = key;
    }

    public static byte[] process(PushBlob blob, byte[] data) {
        byte[] key = sessionKey;
        if (key == null || !blob.isEncrypted()) {
            return data;
        }
        return FrameCipher.cipher(key, data);
    }
}
