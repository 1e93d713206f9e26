package config;

/**
 * Settings of the packet exchange with the peer.
 */
public final class KeyConstants {

    /**
     * The peer's RSA public key (Base64 X.509) that wraps each session key. A setting, read from
     * the system property "envelope.peer_key"; the code holds no key. Null until set.
     */
    public static String KEY = System.getProperty("envelope.peer_key");

    private KeyConstants() {
    }
}
