package app.push2;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The binary record format. A field is its type byte and its id as a big-endian short, followed
 * by the value; a struct ends with a single 0 byte. bool is one byte, i32 and i64 are big-endian,
 * strings and binaries are an i32 length and the bytes (strings in UTF-8), a list is its element
 * type and an i32 count, a map its key type, value type and an i32 count. Struct begin/end and
 * field/list/map end write nothing.
 */
public class BasicProtocol extends Protocol {
    private final Transport transport;
    /**
     * Bytes that strings and binaries may still take when reading; negative for no bound.
     */
    private int readLength;
    private final byte[] buf = new byte[8];

    public BasicProtocol(Transport transport, int readLength) {
        this.transport = transport;
        this.readLength = readLength;
    }

    /**
     * Builds a BasicProtocol over a transport; BoundedProtocol.Factory and RequestBuilder.Builder
     * are the same factory under the names other callers use.
     */
    public static class Factory implements ProtocolFactory {
        private final int readLength;

        public Factory() {
            this(-1);
        }

        /**
         * readLength caps the bytes that strings and binaries may take in one read, so a corrupt
         * length fails instead of allocating; negative means no cap.
         */
        public Factory(int readLength) {
            this.readLength = readLength;
        }

        @Override
        public Protocol getProtocol(Transport transport) {
            return new BasicProtocol(transport, this.readLength);
        }
    }

    private void writeBytes(int count, long value) throws ProtocolException {
        for (int i = count - 1; i >= 0; i--) {
            this.buf[i] = (byte) value;
            value >>= 8;
        }
        this.transport.write(this.buf, 0, count);
    }

    private long readBytes(int count) throws ProtocolException {
        this.transport.readFully(this.buf, 0, count);
        long value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 8) | (this.buf[i] & 0xff);
        }
        return value;
    }

    @Override
    public void writeStructBegin(StructDesc struct) {
    }

    @Override
    public void writeStructEnd() {
    }

    @Override
    public void writeFieldBegin(FieldDesc field) throws ProtocolException {
        writeBytes(1, field.type);
        writeBytes(2, field.id);
    }

    @Override
    public void writeFieldEnd() {
    }

    @Override
    public void writeFieldStop() throws ProtocolException {
        writeBytes(1, 0);
    }

    @Override
    public void writeMapBegin(MapDesc map) throws ProtocolException {
        writeBytes(1, map.keyType);
        writeBytes(1, map.valueType);
        writeI32(map.size);
    }

    @Override
    public void writeMapEnd() {
    }

    @Override
    public void writeListBegin(ListDesc list) throws ProtocolException {
        writeBytes(1, list.elemType);
        writeI32(list.size);
    }

    @Override
    public void writeListEnd() {
    }

    @Override
    public void writeBool(boolean value) throws ProtocolException {
        writeBytes(1, value ? 1 : 0);
    }

    @Override
    public void writeI32(int value) throws ProtocolException {
        writeBytes(4, value);
    }

    @Override
    public void writeI64(long value) throws ProtocolException {
        writeBytes(8, value);
    }

    @Override
    public void writeString(String value) throws ProtocolException {
        writeBinary(ByteBuffer.wrap(value.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public void writeBinary(ByteBuffer value) throws ProtocolException {
        byte[] bytes = new byte[value.remaining()];
        value.duplicate().get(bytes);
        writeI32(bytes.length);
        this.transport.write(bytes, 0, bytes.length);
    }

    @Override
    public void readStructBegin() {
    }

    @Override
    public void readStructEnd() {
    }

    @Override
    public FieldDesc readFieldBegin() throws ProtocolException {
        byte type = (byte) readBytes(1);
        return new FieldDesc("", type, type == 0 ? 0 : (short) readBytes(2));
    }

    @Override
    public void readFieldEnd() {
    }

    @Override
    public MapDesc readMapBegin() throws ProtocolException {
        return new MapDesc((byte) readBytes(1), (byte) readBytes(1), readSize());
    }

    @Override
    public void readMapEnd() {
    }

    @Override
    public ListDesc readListBegin() throws ProtocolException {
        return new ListDesc((byte) readBytes(1), readSize());
    }

    @Override
    public void readListEnd() {
    }

    @Override
    public boolean readBool() throws ProtocolException {
        return readBytes(1) != 0;
    }

    @Override
    public int readI32() throws ProtocolException {
        return (int) readBytes(4);
    }

    @Override
    public long readI64() throws ProtocolException {
        return readBytes(8);
    }

    @Override
    public String readString() throws ProtocolException {
        return new String(readBinary().array(), StandardCharsets.UTF_8);
    }

    @Override
    public ByteBuffer readBinary() throws ProtocolException {
        int length = readSize();
        if (this.readLength >= 0) {
            this.readLength -= length;
            if (this.readLength < 0) {
                throw new ProtocolException("Length " + length + " exceeds the message length");
            }
        }
        byte[] bytes = new byte[length];
        this.transport.readFully(bytes, 0, length);
        return ByteBuffer.wrap(bytes);
    }

    private int readSize() throws ProtocolException {
        int size = readI32();
        if (size < 0) {
            throw new ProtocolException("Negative length " + size);
        }
        return size;
    }
}
