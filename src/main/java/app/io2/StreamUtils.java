/*
 * Copies all bytes from an input stream to an output stream through a buffer and reports the
 * count, and also exposes a platform line separator captured at class load. copyClamped and
 * copyLarge both go through copyWithBufferSize to the single read/write loop in copyWithBuffer,
 * and none of them closes either stream.
 */
package app.io2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import app.writer.StringBuilderWriter;

public class StreamUtils {

    public static final char   SEPARATOR_CHAR   = File.separatorChar;
    public static final String LINE_SEPARATOR;

    static {
        // Capture the platform line separator as written by PrintWriter.println()
        try (StringBuilderWriter buf = new StringBuilderWriter(4);
             PrintWriter out = new PrintWriter(buf)) {
            out.println();
            LINE_SEPARATOR = buf.toString();
        }
    }

    /**
     * Copies bytes from an {@link InputStream} to an {@link OutputStream}.
     * @param input 需要读取的 {@link InputStream}
     * @param output 写入的目标是 {@link OutputStream}
     * @return 复制的大小，如果大于int，则返回-1，需要使用 {@link StreamUtils#copyLarge(InputStream, OutputStream)}
     */
    public static int copyClamped(final InputStream input, final OutputStream output) throws IOException {
        var count = copyLarge(input, output);
        // The copy has already finished by this point, so a count past int range, such as
        // 3,221,225,472 bytes for a 3 GiB stream, yields -1 even though every byte was written.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copyWithBufferSize(final InputStream input,
                                          final OutputStream output,
                                          int bufferSize) throws IOException {
        // Each call allocates a fresh buffer, and a negative size throws
        // NegativeArraySizeException before anything is read.
        return copyWithBuffer(input, output, new byte[bufferSize]);
    }

    public static long copyLarge(final InputStream input, final OutputStream output) throws IOException {
        return copyWithBufferSize(input, output, 4096);
    }

    public static long copyWithBuffer(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n;
        // Only the n bytes actually read are written, so a short final read never emits stale
        // buffer contents.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static void writeIfNotNull(final byte[] data, final OutputStream output) throws IOException {
        if (data != null) {
            output.write(data);
        }
    }
}
