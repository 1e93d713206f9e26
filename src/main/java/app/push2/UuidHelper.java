package app.push2;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * The id of this client on the push connection: a random UUID, made once per process.
 */
public final class UuidHelper {
    private static byte[] uuid;

    private UuidHelper() {
    }

    /** The UUID's 16 bytes. */
    public static synchronized byte[] getUuidBytes() {
        if (uuid == null) {
            UUID random = UUID.randomUUID();
            uuid = ByteBuffer.allocate(16).putLong(random.getMostSignificantBits()).putLong(random.getLeastSignificantBits()).array();
        }
        return uuid.clone();
    }
}
