package http;

import app.io.BufferedSource;

/**
 * The body of a response, read once through its source.
 */
public abstract class ResponseBody {

    public abstract BufferedSource source();
}
