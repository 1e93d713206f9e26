package app.valnotix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads fixed-size integers from a byte array at an offset, in the given byte order.
 */
public final class ByteReader {

    public static long readLong(byte[] data, int offset, ByteOrder order) {
        return ByteBuffer.wrap(data).order(order).getLong(offset);
    }

    public static int readInt(byte[] data, int offset, ByteOrder order) {
        return ByteBuffer.wrap(data).order(order).getInt(offset);
    }

    public static short readShort(byte[] data, int offset, ByteOrder order) {
        return ByteBuffer.wrap(data).order(order).getShort(offset);
    }
}
