/*
 * Performs a blocking HTTP exchange with the platform HttpURLConnection. performRequest opens a
 * connection with fixed timeouts, copies the request headers onto it, sets the method and writes
 * any body, then reads the status line and wraps the response stream into a Response. The steps
 * must run in that order. Request properties and the body have to be in place before
 * getResponseCode sends the request, and writing the body opens the output stream, after which no
 * more headers can be added.
 */
package http;

import android.net.TrafficStats;

import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.io.BufferedSource;
import app.io.ResponseMapper;
import app.io.StreamAdapters;
import app.log.Logger;

/**
 * @description: HttpUrlConnection stack that uses the native
 *               HttpUrlConnection implementation of the platform
 */
public class UrlConnectionStack implements HttpStack {

    /**
     * Chooses the stream by status: a 2xx code reads the normal input stream and any other code
     * reads the error stream, so a 404 reads getErrorStream. Returns null when the connection has
     * input turned off.
     */
    private static ResponseBody createResponseBody(final HttpURLConnection connection)
            throws IOException {
        if (!connection.getDoInput()) {
            return null;
        } else {
            InputStream source = isSuccessCode(connection.getResponseCode())
                    ? connection.getInputStream()
                    : connection.getErrorStream();
            final BufferedSource body = StreamAdapters.wrapSource(StreamAdapters.toSource(source));
            return new ResponseBody() {
                @Override
                public BufferedSource source() {
                    return body;
                }
            };
        }
    }

    private static void setConnectionMethod(HttpURLConnection connection, Request request )
            throws IOException {
        // Maps the numeric method constant to its name; only POST, PUT and PATCH write a body, and
        // any other value throws.
        switch (request.method()) {
            case 0:
                connection.setRequestMethod("GET");
                break;
            case Request.POST:
                connection.setRequestMethod("POST");
                writeRequestBody(connection, request);
                break;
            case 2:
                connection.setRequestMethod("PUT");
                writeRequestBody(connection, request);
                break;
            case 3:
                connection.setRequestMethod("DELETE");
                break;
            case 4:
                connection.setRequestMethod("HEAD");
                break;
            case 5:
                connection.setRequestMethod("PATCH");
                writeRequestBody(connection, request);
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private HttpURLConnection createConnection(Request request) throws IOException {
        final String urlString = request.url().toString();
        final URL parsedUrl = new URL(urlString);
        // Tags this thread's socket traffic for TrafficStats accounting, only when the SDK check
        // passes.
        if (MinSdkChecker.isSupportNotificationChannel()) {
            TrafficStats.setThreadStatsTag(2006537699);
        }
        HttpURLConnection connection = openUrlConnection(parsedUrl);
        // Both connect and read time out after 60 seconds (60 * 1000 ms).
        connection.setConnectTimeout(60 * 1000);
        connection.setReadTimeout(60 * 1000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }

    protected static boolean isSuccessCode(int responseCode) {
        // Accepts 200 through 299, so 299 counts as success and 300 does not.
        return responseCode >= 200 && responseCode < 300;
    }

    private static void writeRequestBody(HttpURLConnection connection, Request request)
            throws IOException {
        final RequestBody body = request.body();
        // With no body, output stays disabled and nothing is sent. Otherwise setDoOutput and
        // Content-Type must be set before getOutputStream, and closing the sink pushes the written
        // bytes out.
        if (body != null) {
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", body.contentType().toString());
            ResponseMapper bufferedSink =
                    StreamAdapters.wrapSink(StreamAdapters.toSink(connection.getOutputStream()));
            body.writeTo(bufferedSink);
            bufferedSink.close();
        }
    }

    @Override
    public Response performRequest(Request request) throws IOException {
        final HttpURLConnection connection = createConnection(request);
        for (String key : request.headers().names()) {
            final String value = request.header(key);
            // Header values may carry credentials, so only the name is logged
            Logger.debug("current header name " + key);
            connection.addRequestProperty(key, value);
        }
        setConnectionMethod(connection, request);

        // getResponseCode is what sends the request and waits for the status line.
        final int responseCode = connection.getResponseCode();
        final String responseMessage = connection.getResponseMessage();
        Response.Builder builder = new Response.Builder()
                .setCode(responseCode)
                .setHeaders(request.headers())
                .setMessage(responseMessage)
                .setRequest(request)
                .setBody(createResponseBody(connection));
        return builder.build();
    }

    protected HttpURLConnection openUrlConnection(URL url) throws IOException {
        final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // Copies the process-wide follow-redirects default onto this connection; because the
        // method is protected, subclasses can override it to supply their own connection.
        urlConnection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        return urlConnection;
    }
}
