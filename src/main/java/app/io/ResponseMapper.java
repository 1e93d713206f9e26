package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

/**
 * A buffered sink: written bytes are held until flush or close passes them to the sink.
 */
public class ResponseMapper implements Closeable {
    private final RawSink sink;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public ResponseMapper(RawSink sink) {
        this.sink = sink;
    }

    public ResponseMapper write(byte[] data) {
        buffer.write(data, 0, data.length);
        return this;
    }

    public void flush() throws IOException {
        sink.write(buffer.toByteArray(), 0, buffer.size());
        buffer.reset();
        sink.flush();
    }

    /**
     * Flushes what is held, then closes the sink.
     */
    @Override
    public void close() throws IOException {
        try {
            flush();
        } finally {
            sink.close();
        }
    }
}
