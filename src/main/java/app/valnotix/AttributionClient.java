package app.valnotix;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.io2.StreamUtils;

/**
 * The client of the attribution (api) and statistics (stat) servers: JSON bodies over HTTP POST,
 * the common parameters merged into each, replies read by {@link Result}.
 */
public class AttributionClient {
    /**
     * System property with a server base (scheme://host:port). When set, every request goes to
     * base + "/" + the host the code names + the path, instead of that host.
     */
    public static final String SERVER_PROPERTY = "app.valnotix.server";

    private final TextSource hosts = new HostProvider();
    private final List<EffectListener> listeners = new CopyOnWriteArrayList<>();
    private volatile ParamsBuilder paramsBuilder;
    private volatile String apiHost;
    private volatile String statHost;

    public void setParamsBuilder(ParamsBuilder paramsBuilder) {
        this.paramsBuilder = paramsBuilder;
    }

    public void addListener(EffectListener listener) {
        listeners.add(listener);
    }

    /**
     * Hosts from the .dnc config; null keeps the default.
     */
    void setHosts(String api, String stat) {
        if (api != null) apiHost = api;
        if (stat != null) statHost = stat;
    }

    /** Init: the install id for this device. */
    public Result request(Map<String, Object> params) {
        return post(api("/init"), params);
    }

    /** Register: the server's policy. */
    public Result register(Map<String, Object> params) {
        return post(api("/register"), params);
    }

    /** A batch of cached event records. */
    public Result send(String batch) {
        return post(stat("/events"), Collections.singletonMap("events", batch));
    }

    /** The install parameters, or with wakeUp the wake-up parameters, held for this install. */
    public Result install(String installId, boolean wakeUp) {
        return post(api(wakeUp ? "/wakeup" : "/install"), Collections.singletonMap("id", installId));
    }

    /** The parameters of a wake-up link. */
    public Result wakeUp(Uri uri) {
        return post(api("/wakeup"), Collections.singletonMap("uri", String.valueOf(uri)));
    }

    /** Wake-up statistics for a link. */
    public Result wakeUpStats(Uri uri) {
        return post(stat("/wakeup-stats"), Collections.singletonMap("uri", String.valueOf(uri)));
    }

    /** Share-code query. */
    public Result share(String code, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("password", password);
        return post(api("/share"), params);
    }

    Result fetch(String url) {
        return call(HttpMethod.GET, url, null);
    }

    private String api(String path) {
        return "https://" + (apiHost != null ? apiHost : hosts.getLabel()) + path;
    }

    private String stat(String path) {
        return "https://" + (statHost != null ? statHost : hosts.getSummary()) + path;
    }

    private static String route(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        return base + "/" + uri.getHost() + uri.getPath();
    }

    private Result post(String url, Map<String, ?> params) {
        Map<String, Object> body = new HashMap<>();
        ParamsBuilder common = paramsBuilder;
        if (common != null) {
            body.putAll(common.buildParams());
        }
        body.putAll(params);
        return call(HttpMethod.POST, url, new JSONObject(body).toString());
    }

    /**
     * A 2xx reply is a success; any other reply or a transport error is a failure, and a transport
     * error moves on to the next host.
     */
    private Result call(HttpMethod method, String url, String body) {
        Result result;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(route(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method.name());
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(Charsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code / 100 == 2) {
                result = new Result(readAll(connection.getInputStream()));
            } else {
                result = new Result(code, connection.getResponseMessage());
            }
        } catch (Exception e) {
            hosts.reset();
            result = new Result(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        for (EffectListener listener : listeners) {
            listener.onResponse(url, result);
        }
        return result;
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copyLarge(input, out);
            return new String(out.toByteArray(), Charsets.UTF_8);
        }
    }
}
