package app.push2;

import java.util.HashMap;
import java.util.Map;

/**
 * What HttpUtils.request read back. The headers hold the status line under the null key.
 */
public class HttpResponse {
    public int statusCode;
    public Map<String, String> headers = new HashMap<>();
    public String body;
}
