package util;

import app.push2.HashUtils;

/**
 * The hashed form of a push id: lower-case hex MD5 of its UTF-8 bytes. The push API server issues
 * ids that start with the device id; a stored id is also kept when its hashed form does.
 */
public class IdHasher {

    public static String hash(String value) {
        return HashUtils.md5HexOfBytes(HashUtils.toUtf8Bytes(value));
    }
}
