package app.push2;

import java.nio.charset.StandardCharsets;

/**
 * Reads the tagged wire format of ProtoMessageLite from a byte array: a tag is a varint of
 * field number << 3 | wire type (0 varint, 1 eight bytes, 2 length-delimited, 5 four bytes).
 * Truncated input throws IllegalArgumentException; reads declare no checked exception.
 */
public final class ProtoReader {
    private final byte[] buffer;
    private int position;
    private final int limit;
    private int lastTag;

    private ProtoReader(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
    }

    public static ProtoReader newInstance(byte[] buffer, int offset, int length) {
        return new ProtoReader(buffer, offset, length);
    }

    /**
     * Returns the next tag, or 0 at the end of the input.
     */
    public int readTag() {
        lastTag = position == limit ? 0 : readRawVarint32();
        return lastTag;
    }

    /**
     * Throws when the last tag read is not the expected one, e.g. when parsing stopped at a tag
     * skipField could not skip instead of at the end of the input.
     */
    public void checkLastTagWas(int value) throws ProtoParseException {
        if (lastTag != value) {
            throw new ProtoParseException("Protocol message ended on tag " + lastTag + " instead of " + value + ".");
        }
    }

    /**
     * Skips the field of this tag. Returns false for a wire type it cannot skip (groups and
     * unknown types), which ends the parse on that tag.
     */
    public boolean skipField(int tag) {
        switch (tag & 7) {
            case 0:
                readRawVarint64();
                return true;
            case 1:
                skipRawBytes(8);
                return true;
            case 2:
                skipRawBytes(readRawVarint32());
                return true;
            case 5:
                skipRawBytes(4);
                return true;
            default:
                return false;
        }
    }

    public int readInt32() {
        return (int) readRawVarint64();
    }

    public long readInt64() {
        return readRawVarint64();
    }

    public int readUInt32() {
        return readRawVarint32();
    }

    public boolean readBool() {
        return readRawVarint64() != 0;
    }

    public String readString() {
        int size = readRawVarint32();
        skipRawBytes(size);
        return new String(buffer, position - size, size, StandardCharsets.UTF_8);
    }

    private int readRawVarint32() {
        return (int) readRawVarint64();
    }

    private long readRawVarint64() {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (position == limit) {
                throw new IllegalArgumentException("Truncated message");
            }
            byte b = buffer[position++];
            result |= (long) (b & 0x7F) << shift;
            if (b >= 0) {
                return result;
            }
        }
        throw new IllegalArgumentException("Malformed varint");
    }

    private void skipRawBytes(int size) {
        if (size < 0 || size > limit - position) {
            throw new IllegalArgumentException("Truncated message");
        }
        position += size;
    }
}
