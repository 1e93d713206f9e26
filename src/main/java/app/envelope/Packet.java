/*
 * Holds the packed bytes plus a flag telling parseLetter whether the body must be run through
 * PayloadCodec.decode.
 */
package app.envelope;

public final class Packet {
    public final boolean encrypted;
    public final byte[] data;

    public Packet(boolean encrypted, byte[] data) {
        this.encrypted = encrypted;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isEncrypted() {
        return encrypted;
    }
}
