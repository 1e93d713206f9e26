/*
 * Encodes each field as a tag varint followed by its value into buffer[offset, offset + length). A
 * caller sizes the region with the compute*Size methods, writes the fields, then calls
 * checkNoSpaceLeft to confirm that the sizes matched the writes. Any write throws IOException once
 * position reaches limit, and bytes written before the throw stay in the buffer.
 */
package app.push2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes the wire format that ProtoReader reads into a fixed region of a byte array. The
 * compute*Size methods give the bytes each write* call takes, tag included. Negative int32
 * values take ten bytes, as they are sign-extended to 64 bits.
 */
public final class ProtoWriter {
    private final byte[] buffer;
    private int position;
    private final int limit;

    private ProtoWriter(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
    }

    public static ProtoWriter newInstance(byte[] buffer, int offset, int length) {
        return new ProtoWriter(buffer, offset, length);
    }

    /**
     * Throws when the region was not filled exactly, i.e. a message's size disagrees with what
     * it wrote.
     */
    public void checkNoSpaceLeft() {
        if (position != limit) {
            throw new IllegalStateException("Did not write as much data as expected.");
        }
    }

    public static int computeInt32Size(int field, int value) {
        // Example: computeInt32Size(1, -1) is 1 + 10 = 11, matching writeInt32, which widens the
        // int to long so that its sign bits fill all 64 bits.
        return computeTagSize(field) + (value >= 0 ? computeRawVarintSize(value) : 10);
    }

    public static int computeInt64Size(int field, long value) {
        return computeTagSize(field) + computeRawVarintSize(value);
    }

    public static int computeUInt32Size(int field, int value) {
        // Masking reads the int as unsigned: -1 becomes 4294967295, which is five varint bytes, so
        // a uint32 never takes ten.
        return computeTagSize(field) + computeRawVarintSize(value & 0xFFFFFFFFL);
    }

    public static int computeBoolSize(int field, boolean value) {
        // A bool is always the single byte 0 or 1.
        return computeTagSize(field) + 1;
    }

    public static int computeStringSize(int field, String value) {
        return computeTagSize(field) + computeStringSizeNoTag(value);
    }

    public static int computeStringSizeNoTag(String value) {
        // Counts UTF-8 bytes, not chars: "é" is one char but two bytes, so this gives 1 + 2 = 3.
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return computeRawVarintSize(length) + length;
    }

    public void writeInt32(int field, int value) throws IOException {
        writeTag(field, 0);
        // Sign extension on widening makes a negative value write ten bytes, as computeInt32Size
        // counts.
        writeRawVarint(value);
    }

    public void writeInt64(int field, long value) throws IOException {
        writeTag(field, 0);
        writeRawVarint(value);
    }

    public void writeUInt32(int field, int value) throws IOException {
        writeTag(field, 0);
        writeRawVarint(value & 0xFFFFFFFFL);
    }

    public void writeBool(int field, boolean value) throws IOException {
        writeTag(field, 0);
        writeRawVarint(value ? 1 : 0);
    }

    public void writeString(int field, String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeTag(field, 2);
        writeRawVarint(bytes.length);
        // The tag and length are already written when this check runs, so a string that does not
        // fit leaves them in the buffer.
        if (bytes.length > limit - position) {
            throw new IOException("Out of space");
        }
        System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
    }

    private static int computeTagSize(int field) {
        // Field 1 gives tag 8, which is one byte, and field 16 gives 128, which is two bytes; the
        // wire type sits in the low three bits and never changes the size.
        return computeRawVarintSize(field << 3);
    }

    private static int computeRawVarintSize(long value) {
        int size = 1;
        // Counts 7-bit groups: 300 needs two bytes, since 300 >>> 7 = 2 fits in seven bits.
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    private void writeTag(int field, int wireType) throws IOException {
        writeRawVarint(field << 3 | wireType);
    }

    /**
     * Writes the low seven bits first and sets the high bit while more groups follow: 300 writes
     * 0xAC, then 0x02.
     */
    private void writeRawVarint(long value) throws IOException {
        do {
            // Checked before each byte, so a write never goes past limit.
            if (position == limit) {
                throw new IOException("Out of space");
            }
            byte b = (byte) (value & 0x7F);
            value >>>= 7;
            buffer[position++] = value != 0 ? (byte) (b | 0x80) : b;
        } while (value != 0);
    }
}
