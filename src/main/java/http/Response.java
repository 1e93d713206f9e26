/*
 * Immutable HTTP response assembled through the nested Builder. Callers set the request, code,
 * message, headers and body, and build() checks the required parts before the private constructor
 * copies them. Headers stay a Headers.Builder while building and are frozen with build() when the
 * Response is made.
 */
package http;

public class Response {
    /**
     *  The original request that prompted this response.
     */
    private final Request request;

    /**
     * The HTTP status code.
     */
    private final int code;

    /**
     * The HTTP status message.
     */
    private final String message;

    /**
     * Headers included with the response.
     */
    private final Headers headers;

    /**
     * The response body, or null if this response doesn't have a body.
     */
    private final ResponseBody body;

    private final Response networkResponse;

    private final Response cacheResponse;

    private final Response priorResponse;

    private Response(Builder builder) {
        this.request = builder.request;
        this.code = builder.code;
        this.message = builder.message;
        this.headers = builder.headers.build();
        this.body = builder.body;
        this.networkResponse = builder.networkResponse;
        this.cacheResponse = builder.cacheResponse;
        this.priorResponse = builder.priorResponse;
    }

    public static class Builder {
        private Request request;
        /**
         * -1 marks the code as unset; build() rejects any negative value, so setCode must be
         * called with 0 or more.
         */
        private int code = -1;
        private String message;
        private Headers.Builder headers;
        private ResponseBody body;
        private Response cacheResponse;
        private Response networkResponse;
        private Response priorResponse;

        public Builder() {
            // Starting with an empty headers builder lets build() succeed even when setHeaders is
            // never called.
            this.headers = new Headers.Builder();
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setHeaders(Headers headers) {
            // Replaces any headers gathered so far with a builder seeded from the given set.
            this.headers = headers.newBuilder();
            return this;
        }

        public Builder setBody(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Builder setRequest(Request request) {
            this.request = request;
            return this;
        }

        /**
         * Requires a request and a non-negative code; for example, a builder that never called
         * setCode fails with "code < 0: -1".
         */
        public Response build() {
            if (request == null) throw new IllegalStateException("request == null");
            if (code < 0) throw new IllegalStateException("code < 0: " + code);
            return new Response(this);
        }
    }

    public int getCode() {
        return code;
    }

    public ResponseBody getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // request is never null here because build() refuses to create a Response without one.
        return "Response{"
                + "protocol=" + ", code=" + code + ", message=" + message
                + ", url=" + request.url()
                + '}';
    }
}
