package bytes;

/**
 * A byte container built from a byte array; it keeps its own copy, so later writes to the
 * array do not reach it.
 */
public final class ByteBuf {
    private final byte[] data;

    public ByteBuf(byte[] data) {
        this.data = data.clone();
    }
}
