package app.push2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes blobs to the push server as frames (PushBlob's layout), one after the other.
 */
class BlobWriter {
    private final OutputStream out;
    private final SlimConnection connection;

    BlobWriter(OutputStream out, SlimConnection connection) {
        this.out = out;
        this.connection = connection;
    }

    /**
     * Starts the handshake: a CONN blob on channel 0 with this client's id, which the server
     * answers with its challenge.
     */
    void openStream() {
        PushBlob conn = new PushBlob();
        conn.setChid(0);
        conn.setCommand("CONN", null);
        conn.setPayload(new IdMessage().setId(com.xiaomi.push.service.ConfigMessageHandler.getClientId()).toByteArray(), null);
        try {
            write(conn);
        } catch (IOException e) {
            connection.onError(9, e);
        }
    }

    /**
     * Writes one blob; returns the bytes written (0 for a ping without payload, which writes
     * nothing).
     */
    synchronized int write(PushBlob blob) throws IOException {
        int length = blob.getLength();
        if (length > 0) {
            out.write(blob.toByteBuffer(null).array(), 0, length);
            out.flush();
        }
        return length;
    }

    /**
     * Tells the server the connection ends (CLOSE on channel 0) and closes the stream.
     */
    void shutdown() throws IOException {
        PushBlob close = new PushBlob();
        close.setChid(0);
        close.setCommand("CLOSE", null);
        try {
            write(close);
        } finally {
            out.close();
        }
    }
}
