package app.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * A stream of bytes to write to.
 */
public interface RawSink extends Closeable {

    void write(byte[] data, int offset, int count) throws IOException;

    void flush() throws IOException;
}
