package app.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Raw sources and sinks over the platform's streams, sockets and files.
 */
final class PlatformAdapters {

    static RawSource toSource(final InputStream in) {
        return new RawSource() {
            @Override
            public int read(byte[] buffer) throws IOException {
                return in.read(buffer);
            }

            @Override
            public void close() throws IOException {
                in.close();
            }
        };
    }

    static RawSink toSink(final OutputStream out) {
        return new RawSink() {
            @Override
            public void write(byte[] data, int offset, int count) throws IOException {
                out.write(data, offset, count);
            }

            @Override
            public void flush() throws IOException {
                out.flush();
            }

            @Override
            public void close() throws IOException {
                out.close();
            }
        };
    }

    /**
     * Some Android versions throw an AssertionError from a socket's getsockname when the socket
     * failed; such an error stands for an I/O failure rather than a bug.
     */
    static boolean isAssertionFailure(AssertionError error) {
        return error.getCause() != null && error.getMessage() != null
                && error.getMessage().contains("getsockname failed");
    }

    static RawSource socketSource(Socket socket) throws IOException {
        return toSource(socket.getInputStream());
    }

    static RawSink socketSink(Socket socket) throws IOException {
        return toSink(socket.getOutputStream());
    }

    static RawSource openFileSource(File file) throws FileNotFoundException {
        return toSource(new FileInputStream(file));
    }
}
