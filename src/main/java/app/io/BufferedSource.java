/*
 * Drains a RawSource into memory: readByteArray loops over 8192-byte reads until the source
 * returns -1, readUtf8 decodes that result as UTF-8, and close closes the underlying source.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole source into memory.
 */
public class BufferedSource implements Closeable {
    private final RawSource source;

    public BufferedSource(RawSource source) {
        this.source = source;
    }

    /**
     * All bytes up to the end of the source.
     */
    public byte[] readByteArray() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        // A read returning 0 just loops again; a 20000-byte source takes reads of 8192, 8192 and
        // 3616, then -1 ends the loop.
        while ((count = source.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    public String readUtf8() throws IOException {
        return new String(readByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
