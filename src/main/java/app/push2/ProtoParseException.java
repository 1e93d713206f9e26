package app.push2;

import java.io.IOException;

/**
 * Bytes that do not form a valid message, e.g. a message that ends on a tag ProtoReader cannot
 * skip.
 */
public class ProtoParseException extends IOException {

    public ProtoParseException(String message) {
        super(message);
    }
}
