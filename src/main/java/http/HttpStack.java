package http;

import java.io.IOException;

/**
 * Sends a request and returns the response the server gave.
 */
public interface HttpStack {

    Response performRequest(Request request) throws IOException;
}
