/*
 * Static entry points that forward, unchanged, to StreamWrappers to wrap raw sources and sinks,
 * and to PlatformAdapters to build them from JDK streams, sockets and files, plus an
 * AssertionError check. No state is kept here, and each result or exception is the delegate's.
 */
package app.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Stream adapters and platform helpers.
 */
public final class StreamAdapters {

    public static final BufferedSource wrapSource(RawSource source) {
        return StreamWrappers.wrapSource(source);
    }

    public static final ResponseMapper wrapSink(RawSink sink) {
        return StreamWrappers.wrapSink(sink);
    }

    public static final RawSource toSource(InputStream in) {
        return PlatformAdapters.toSource(in);
    }

    public static final RawSink toSink(OutputStream out) {
        return PlatformAdapters.toSink(out);
    }

    public static final boolean isAssertionFailure(AssertionError error) {
        return PlatformAdapters.isAssertionFailure(error);
    }

    /**
     * Any IOException from the delegate reaches the caller as is.
     */
    public static final RawSource socketSource(Socket socket) throws IOException {
        return PlatformAdapters.socketSource(socket);
    }

    public static final RawSink socketSink(Socket socket) throws IOException {
        return PlatformAdapters.socketSink(socket);
    }

    public static final RawSource openFileSource(File file) throws FileNotFoundException {
        return PlatformAdapters.openFileSource(file);
    }
}
