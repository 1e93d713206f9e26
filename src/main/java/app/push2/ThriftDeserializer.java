/*
 * Reads a record from a byte array by wrapping it in a read-only Transport that the factory's
 * Protocol pulls bytes from. Any write through that Transport throws.
 */
package app.push2;

/**
 * Reads a record from a byte array; reading past its end fails with ProtocolException.
 */
public class ThriftDeserializer {
    private final ProtocolFactory factory;

    public ThriftDeserializer(ProtocolFactory factory) {
        this.factory = factory;
    }

    public void deserialize(ProtocolRecord record, byte[] bytes) throws ProtocolException {
        record.read(this.factory.getProtocol(new Transport() {
            private int position;

            @Override
            public void write(byte[] buf, int off, int len) throws ProtocolException {
                throw new ProtocolException("Transport is read-only");
            }

            @Override
            public void readFully(byte[] buf, int off, int len) throws ProtocolException {
                // position counts the bytes already consumed, and an overlong request fails before
                // copying: asking for 4 bytes at position 8 of 10 throws. Bytes left over after
                // the record are not checked.
                if (len > bytes.length - this.position) {
                    throw new ProtocolException("Unexpected end of data at " + this.position);
                }
                System.arraycopy(bytes, this.position, buf, off, len);
                this.position += len;
            }
        }));
    }
}
