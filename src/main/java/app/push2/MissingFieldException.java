/*
 * A protocol error that can carry a numeric error code along with a message or a wrapped
 * throwable.
 */
package app.push2;

public class MissingFieldException extends ProtocolException {
    /**
     * Stays 0 when built from a message only.
     */
    protected int errorCode = 0;

    /**
     * The code is kept in the protected field, so subclasses can read it directly.
     */
    public MissingFieldException(int code) {
        this.errorCode = code;
    }

    public MissingFieldException(int code, String message) {
        super(message);
        this.errorCode = code;
    }

    public MissingFieldException(String message) {
        super(message);
    }

    public MissingFieldException(int code, Throwable throwable) {
        super(throwable);
        this.errorCode = code;
    }
}
