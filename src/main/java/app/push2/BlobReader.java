package app.push2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads the push server's frames: first the handshake answer (CONN with the challenge, from
 * which the session key comes), then each blob, which goes to SlimConnection.handleBlob.
 */
class BlobReader {
    /** Largest payload a frame may announce. */
    private static final int MAX_PAYLOAD = 1 << 20;

    private final DataInputStream in;
    private final SlimConnection connection;
    private volatile boolean closed;

    BlobReader(InputStream in, SlimConnection connection) {
        this.in = new DataInputStream(in);
        this.connection = connection;
    }

    /**
     * Runs until shutdown; a failed read or a wrong handshake is thrown.
     */
    void read() throws IOException {
        PushBlob answer = next();
        if (answer.getChid() != 0 || !"CONN".equals(answer.getCommand())) {
            throw new IOException("no handshake answer: " + answer);
        }
        connection.challenge = new String(answer.getEncryptedPayload(), StandardCharsets.UTF_8);
        BlobCipher.setSessionKey(connection.getSessionKey());
        connection.established();
        while (!closed) {
            connection.handleBlob(next());
        }
    }

    private PushBlob next() throws IOException {
        byte[] header = new byte[8];
        in.readFully(header);
        ByteBuffer head = ByteBuffer.wrap(header);
        int metaLength = head.getShort(2) & 0xFFFF;
        int payloadLength = head.getInt(4);
        if (payloadLength < 0 || payloadLength > MAX_PAYLOAD) {
            throw new IOException("bad frame length " + payloadLength);
        }
        byte[] frame = Arrays.copyOf(header, 8 + metaLength + payloadLength);
        in.readFully(frame, 8, metaLength + payloadLength);
        return PushBlob.parse(ByteBuffer.wrap(frame));
    }

    void shutdown() {
        closed = true;
    }
}
