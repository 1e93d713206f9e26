package app.io;

/**
 * Puts buffers around raw sources and sinks.
 */
final class StreamWrappers {

    static BufferedSource wrapSource(RawSource source) {
        return new BufferedSource(source);
    }

    static ResponseMapper wrapSink(RawSink sink) {
        return new ResponseMapper(sink);
    }
}
