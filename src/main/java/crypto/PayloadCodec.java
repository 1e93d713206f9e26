package crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.io2.StreamUtils;

/**
 * The reversible body encoding that a Packet's flag marks: gzip.
 */
public final class PayloadCodec {

    private PayloadCodec() {
    }

    public static byte[] encode(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        }
        return out.toByteArray();
    }

    /**
     * Throws IOException when the data is not gzip.
     */
    public static byte[] decode(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            StreamUtils.copyLarge(gzip, out);
        }
        return out.toByteArray();
    }
}
