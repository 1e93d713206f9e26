/*
 * Drives UrlConnectionStack against a local HTTP server that replies with the method, path and
 * body and records each request it gets. The tests also pin the HttpMethods body rules. They check
 * that the StreamAdapters wrappers buffer writes to an OutputStream and read back from an
 * InputStream.
 */
package http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.io.BufferedSource;
import app.io.ResponseMapper;
import app.io.StreamAdapters;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import localserver.LocalHttpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HTTP transport against the local server stand-in, the method rules, the stream adapters. */
@RunWith(RobolectricTestRunner.class)
public class UrlConnectionStackTest {
    /**
     * Sent with every request so the server's record can be checked for a custom header.
     */
    private final Headers headers = new Headers.Builder().add("X-Tag", "t").build();

    @Test
    public void postWritesBodyAndHeadersAndReadsSuccessOrErrorBody() throws Exception {
        try (LocalHttpServer server = new LocalHttpServer()) {
            UrlConnectionStack stack = new UrlConnectionStack();
            // The body's media type goes out as content-type; the server's record keys header
            // names in lower case.
            Response ok = stack.performRequest(new Request(server.url("/echo"), Request.POST, headers,
                    RequestBody.create("text/plain", "hello")));
            assertEquals(200, ok.getCode());
            assertEquals("POST /echo\nhello", ok.getBody().source().readUtf8());
            LocalHttpServer.Request seen = server.requests().get(0);
            assertEquals("text/plain", seen.headers.get("content-type"));
            assertEquals("t", seen.headers.get("x-tag"));

            // DELETE (3) writes no body even when one is given; a 404 reads the error stream.
            Response missing = stack.performRequest(new Request(server.url("/status/404"), 3, headers,
                    RequestBody.create("text/plain", "dropped")));
            assertEquals(404, missing.getCode());
            assertEquals("DELETE /status/404\n", missing.getBody().source().readUtf8());
            // The recorded body length of 0 shows the given body was not sent.
            assertEquals(0, server.requests().get(1).body.length);

            // Method code 6 makes performRequest throw IllegalStateException.
            assertThrows(IllegalStateException.class, () -> stack.performRequest(
                    new Request(server.url("/x"), 6, headers, null)));
        }
    }

    @Test
    public void methodRulesAreExactAndCaseSensitive() {
        // Matching is exact: "post" in lower case is not treated as POST, and null is accepted and
        // gives false.
        assertTrue(HttpMethods.requiresRequestBody("PATCH"));
        assertFalse(HttpMethods.requiresRequestBody("post"));
        assertFalse(HttpMethods.requiresRequestBody(null));
        // DELETE may carry a body but does not require one, while GET may not carry one.
        assertFalse(HttpMethods.requiresRequestBody("DELETE"));
        assertTrue(HttpMethods.permitsRequestBody("DELETE"));
        assertTrue(HttpMethods.permitsRequestBody("REPORT"));
        assertFalse(HttpMethods.permitsRequestBody("GET"));
    }

    @Test
    public void adaptersBufferOverStreams() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // wrapSink buffers, so nothing reaches out until close flushes "abc"; write returns the
        // sink, which lets the calls chain.
        ResponseMapper sink = StreamAdapters.wrapSink(StreamAdapters.toSink(out));
        sink.write("ab".getBytes()).write("c".getBytes());
        assertEquals(0, out.size());
        sink.close();
        assertEquals("abc", out.toString());

        BufferedSource source = StreamAdapters.wrapSource(StreamAdapters.toSource(new ByteArrayInputStream(out.toByteArray())));
        assertArrayEquals("abc".getBytes(), source.readByteArray());
        assertFalse(StreamAdapters.isAssertionFailure(new AssertionError("plain")));
        // An AssertionError with a getsockname failed message and a cause counts; a plain one with
        // neither does not.
        assertTrue(StreamAdapters.isAssertionFailure(new AssertionError("getsockname failed", new Exception())));
    }
}
