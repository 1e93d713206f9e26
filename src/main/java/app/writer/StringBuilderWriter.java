package app.writer;

import java.io.Serializable;
import java.io.Writer;

/**
 * A {@link Writer} which stores the output in a {@link StringBuilder}.
 *
 * <p>This implementation is not synchronized. For synchronized string writing use
 * {@code java.io.StringWriter}.</p>
 */
public class StringBuilderWriter extends Writer implements Serializable {

    private static final long serialVersionUID = -146927496096066153L;

    /** The underlying builder. */
    private final StringBuilder builder;

    /**
     * Constructs a new instance with the given initial capacity.
     */
    public StringBuilderWriter(final int initialSize) {
        // Output is kept only in memory; it is read back through toString.
        builder = new StringBuilder(initialSize);
    }

    /**
     * Closing does nothing, so the writer can still be written and read after close.
     */
    @Override
    public void close() {
        // no action required
    }

    @Override
    public void flush() {
        // no action required
    }

    @Override
    public String toString() {
        return builder.toString();
    }

    @Override
    public void write(final String value) {
        // A null string is ignored, unlike append(CharSequence), where StringBuilder appends
        // "null".
        if (value != null) {
            builder.append(value);
        }
    }

    @Override
    public void write(final char[] value, final int offset, final int length) {
        // A null array is ignored; offset and length are checked by StringBuilder.append.
        if (value != null) {
            builder.append(value, offset, length);
        }
    }

    @Override
    public Writer append(final char value) {
        builder.append(value);
        return this;
    }

    @Override
    public Writer append(final CharSequence value) {
        builder.append(value);
        return this;
    }

    @Override
    public Writer append(final CharSequence value, final int start, final int end) {
        builder.append(value, start, end);
        return this;
    }
}
