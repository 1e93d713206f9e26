package http;

/**
 * An HTTP request: URL, method code, headers and an optional body. Method codes 0–5 stand for
 * GET, POST, PUT, DELETE, HEAD and PATCH (see UrlConnectionStack).
 */
public class Request {
    public static final int POST = 1;

    private final String url;
    private final int method;
    private final Headers headers;
    private final RequestBody body;

    /**
     * body may be null; headers must not be.
     */
    public Request(String url, int method, Headers headers, RequestBody body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }

    public String url() {
        return url;
    }

    public int method() {
        return method;
    }

    public Headers headers() {
        return headers;
    }

    /**
     * The value of the named header, or null when it is absent.
     */
    public String header(String name) {
        return headers.get(name);
    }

    public RequestBody body() {
        return body;
    }
}
