package http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.io.ResponseMapper;

/**
 * The body of a request: its MIME type and the bytes it writes to a buffered sink.
 */
public abstract class RequestBody {

    public abstract String contentType();

    public abstract void writeTo(ResponseMapper sink) throws IOException;

    /**
     * A body holding the UTF-8 bytes of content.
     */
    public static RequestBody create(final String contentType, String content) {
        final byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public void writeTo(ResponseMapper sink) throws IOException {
                sink.write(bytes);
            }
        };
    }
}
