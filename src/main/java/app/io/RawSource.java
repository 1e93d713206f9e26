package app.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * A stream of bytes to read from.
 */
public interface RawSource extends Closeable {

    /**
     * Reads up to buffer.length bytes into buffer; returns how many, or -1 at the end.
     */
    int read(byte[] buffer) throws IOException;
}
