/*
 * Serializes a record through a Transport whose write appends to a ByteArrayOutputStream, so reads
 * keep the write-only default.
 */
package app.push2;

import java.io.ByteArrayOutputStream;

/**
 * Writes a record into a byte array.
 */
public class ThriftSerializer {
    private final ProtocolFactory factory;

    public ThriftSerializer(ProtocolFactory factory) {
        this.factory = factory;
    }

    public byte[] serialize(ProtocolRecord record) throws ProtocolException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record.write(this.factory.getProtocol(out::write));
        return out.toByteArray();
    }
}
