package app.push2;

public class CodedException extends ProtocolException {
    /**
     * Stays 0 when built from a message only.
     */
    protected int errorCode = 0;

    public CodedException(int code) {
        this.errorCode = code;
    }

    public CodedException(int code, String message) {
        super(message);
        this.errorCode = code;
    }

    public CodedException(String message) {
        super(message);
    }

    public CodedException(int code, Throwable throwable) {
        super(throwable);
        this.errorCode = code;
    }
}
