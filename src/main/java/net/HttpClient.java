package net;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import http.Headers;
import http.HttpStack;
import http.Request;
import http.RequestBody;
import http.Response;
import http.UrlConnectionStack;

/**
 * Sends the push SDK's reports (receipts, device statistics) as JSON to the report server. Its
 * target is the base URL in the setting SERVER_PROPERTY (a system property, e.g.
 * "http://host:port"); a request goes to that URL, or to "{base}/{path}" when a path is given.
 */
public class HttpClient {
    public static final String SERVER_PROPERTY = "push.report.server";

    /**
     * Method names by the codes of http.Request.
     */
    private static final List<String> METHODS = Arrays.asList("GET", "POST", "PUT", "DELETE", "HEAD", "PATCH");

    private static HttpClient client;
    private final HttpStack stack = new UrlConnectionStack();

    /**
     * The process's one client; its target comes from the setting when a request is made.
     */
    public static synchronized HttpClient getClient(Context context) {
        if (client == null) {
            client = new HttpClient();
        }
        return client;
    }

    /**
     * Sends body with the named method; returns the HTTP status, or -1 when no server is set or
     * the request fails.
     */
    public int request(String method, String path, String body) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            DebugLogger.e("HttpClient", "no report server set in " + SERVER_PROPERTY);
            return -1;
        }
        String url = path == null ? server : server + "/" + path;
        Request request = new Request(url, METHODS.indexOf(method), new Headers.Builder().build(),
                body == null ? null : RequestBody.create("application/json; charset=utf-8", body));
        try {
            Response response = stack.performRequest(request);
            if (response.getBody() != null) {
                response.getBody().source().close();
            }
            return response.getCode();
        } catch (IOException e) {
            DebugLogger.e("HttpClient", method + " " + url + " failed: " + e);
            return -1;
        }
    }
}
