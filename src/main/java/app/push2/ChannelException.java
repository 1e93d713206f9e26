package app.push2;

/**
 * A failure of the push connection, wrapping the exception that caused it, if any.
 */
public class ChannelException extends Exception {
    private final Throwable wrapped;

    public ChannelException(String message) {
        this(message, null);
    }

    public ChannelException(Throwable wrapped) {
        this(String.valueOf(wrapped), wrapped);
    }

    public ChannelException(String message, Throwable wrapped) {
        super(message, wrapped);
        this.wrapped = wrapped;
    }

    public Throwable getWrappedException() {
        return wrapped;
    }
}
