/*
 * Stand-in for the remote HTTP servers that the push client calls (request hosts, log upload):
 * an in-process server on 127.0.0.1 at a free port, reached through the URLs that url() gives.
 * It records every request: method, path, query, headers (lower-case names), the body with gzip
 * undone and, for a multipart body, its file parts. It answers 200 with "METHOD path?query", a
 * line break and the body; a path "/status/N" answers with status N instead.
 */
package localserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class LocalHttpServer implements Closeable {
    private static final Pattern STATUS_PATH = Pattern.compile("/status/(\\d{3})");
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /**
     * One recorded request.
     */
    public static class Request {
        public final String method;
        public final String path;
        /** Raw query, null when there is none. */
        public final String query;
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body;
        /** Multipart file parts by form name: the file name and the content. */
        public final Map<String, String> fileNames = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String method, String path, String query) {
            this.method = method;
            this.path = path;
            this.query = query;
        }

        public String bodyText() {
            return new String(body, UTF_8);
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new CopyOnWriteArrayList<>();

    public LocalHttpServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The URL of a path (with its query, if any) on this server.
     */
    public String url(String pathAndQuery) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + pathAndQuery;
    }

    /**
     * The requests received so far, oldest first.
     */
    public List<Request> requests() {
        return requests;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Request request = new Request(exchange.getRequestMethod(), uri.getPath(), uri.getRawQuery());
        exchange.getRequestHeaders().forEach((name, values) -> request.headers.put(name.toLowerCase(Locale.ROOT), values.get(0)));
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(request.headers.get("content-encoding"))) {
            in = new GZIPInputStream(in);
        }
        request.body = in.readAllBytes();
        String type = request.headers.getOrDefault("content-type", "");
        int boundary = type.indexOf("boundary=");
        if (type.startsWith("multipart/form-data") && boundary >= 0) {
            parseMultipart(request, type.substring(boundary + "boundary=".length()));
        }
        requests.add(request);

        String echo = request.method + " " + request.path + (request.query == null ? "" : "?" + request.query) + "\n";
        byte[] answer = (echo + request.bodyText()).getBytes(UTF_8);
        Matcher status = STATUS_PATH.matcher(request.path);
        exchange.sendResponseHeaders(status.matches() ? Integer.parseInt(status.group(1)) : 200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    /**
     * Parts lie between "--boundary" marks; a part's headers end at a blank line, its content at
     * the line break before the next mark.
     */
    private static void parseMultipart(Request request, String boundary) {
        // ISO-8859-1 maps each byte to one char, so the content keeps its bytes.
        String body = new String(request.body, ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String head = part.substring(0, headerEnd);
            Matcher name = PART_NAME.matcher(head);
            Matcher file = PART_FILE.matcher(head);
            if (name.find() && file.find()) {
                String content = part.substring(headerEnd + 4, part.lastIndexOf("\r\n"));
                request.fileNames.put(name.group(1), file.group(1));
                request.files.put(name.group(1), content.getBytes(ISO_8859_1));
            }
        }
    }
}
