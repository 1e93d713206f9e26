package app.push2;

/**
 * Raised by the record layer when a record cannot be read or written.
 */
public class ProtocolException extends Exception {

    public ProtocolException() {
    }

    public ProtocolException(String message) {
        super(message);
    }

    public ProtocolException(Throwable cause) {
        super(cause);
    }
}
