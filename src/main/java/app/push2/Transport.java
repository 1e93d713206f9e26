package app.push2;

/**
 * Byte sink, and optionally source, under a Protocol.
 */
public interface Transport {

    void write(byte[] buf, int off, int len) throws ProtocolException;

    /**
     * Fills exactly len bytes or throws. A sink that cannot be read keeps this default.
     */
    default void readFully(byte[] buf, int off, int len) throws ProtocolException {
        throw new ProtocolException("Transport is write-only");
    }
}
