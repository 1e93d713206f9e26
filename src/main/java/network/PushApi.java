package network;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.io.BufferedSource;
import config.StrategyConfig;
import exception.HttpResponseException;
import http.Headers;
import http.HttpStack;
import http.Request;
import http.RequestBody;
import http.Response;
import http.ResponseBody;
import http.UrlConnectionStack;

/**
 * Client of the push API server. Each call POSTs its parameters as a JSON object to
 * "{apiBaseUrl}/{route}" and returns the JSON text of the reply. A non-2xx reply gives an error
 * carrying the status code, the status line as error message and the body as data; an I/O
 * failure gives an error with the cause and status 0.
 */
public class PushApi {
    private final String baseUrl;
    private final HttpStack stack = new UrlConnectionStack();

    /**
     * The base URL comes from the config; a null config leaves none, so every call fails.
     */
    public PushApi(StrategyConfig config) {
        this.baseUrl = config != null ? config.getApiBaseUrl() : null;
    }

    /**
     * Registers the device of deviceId for the app; the reply carries pushId and expireTime
     * (seconds).
     */
    public ApiResponse<String> register(String appId, String appKey, String deviceId) {
        Map<String, Object> params = credentials(appId, appKey);
        params.put("deviceId", deviceId);
        return post("register", params);
    }

    public ApiResponse<String> subscribeAlias(String appId, String appKey, String pushId, String alias) {
        Map<String, Object> params = credentials(appId, appKey, pushId);
        params.put("alias", alias);
        return post("subscribeAlias", params);
    }

    public ApiResponse<String> unsubscribeAlias(String appId, String appKey, String pushId, String alias) {
        Map<String, Object> params = credentials(appId, appKey, pushId);
        params.put("alias", alias);
        return post("unsubscribeAlias", params);
    }

    /**
     * Subscribes the tags of the comma-separated list; the reply lists all tags now held.
     */
    public ApiResponse<String> subscribeTags(String appId, String appKey, String pushId, String tags) {
        Map<String, Object> params = credentials(appId, appKey, pushId);
        params.put("tags", tags);
        return post("subscribeTags", params);
    }

    public ApiResponse<String> unsubscribeTags(String appId, String appKey, String pushId, String tags) {
        Map<String, Object> params = credentials(appId, appKey, pushId);
        params.put("tags", tags);
        return post("unsubscribeTags", params);
    }

    public ApiResponse<String> unsubscribeAllTags(String appId, String appKey, String pushId) {
        return post("unsubscribeAllTags", credentials(appId, appKey, pushId));
    }

    public ApiResponse<String> checkSubscribeTags(String appId, String appKey, String pushId) {
        return post("checkSubscribeTags", credentials(appId, appKey, pushId));
    }

    /**
     * Sets one switch (type 0 notification, 1 through message); the reply carries both switches.
     */
    public ApiResponse<String> switchPush(String appId, String appKey, String pushId, int type, boolean enabled) {
        Map<String, Object> params = credentials(appId, appKey, pushId);
        params.put("type", type);
        params.put("enabled", enabled);
        return post("switchPush", params);
    }

    public ApiResponse<String> switchAll(String appId, String appKey, String pushId, boolean enabled) {
        Map<String, Object> params = credentials(appId, appKey, pushId);
        params.put("enabled", enabled);
        return post("switchAll", params);
    }

    public ApiResponse<String> checkPush(String appId, String appKey, String pushId) {
        return post("checkPush", credentials(appId, appKey, pushId));
    }

    private Map<String, Object> credentials(String appId, String appKey, String pushId) {
        Map<String, Object> params = credentials(appId, appKey);
        params.put("pushId", pushId);
        return params;
    }

    protected Map<String, Object> credentials(String appId, String appKey) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("appId", appId);
        params.put("appKey", appKey);
        return params;
    }

    protected ApiResponse<String> post(String route, Map<String, Object> params) {
        Request request = new Request(baseUrl + "/" + route, Request.POST,
                new Headers.Builder().add("Accept", "application/json").build(),
                RequestBody.create("application/json; charset=utf-8", new JSONObject(params).toString()));
        try {
            Response response = stack.performRequest(request);
            String text = readBody(response.getBody());
            if (response.getCode() >= 200 && response.getCode() < 300) {
                return ApiResponse.success(text);
            }
            HttpResponseException error = new HttpResponseException(response);
            error.setStatusCode(response.getCode());
            error.setStatusMessage(response.getMessage());
            error.setErrorMessage(response.getMessage());
            error.setData(text);
            return ApiResponse.failure(error);
        } catch (IOException e) {
            HttpResponseException error = new HttpResponseException(e);
            error.setErrorMessage(e.toString());
            return ApiResponse.failure(error);
        }
    }

    private static String readBody(ResponseBody body) throws IOException {
        if (body == null) {
            return null;
        }
        try (BufferedSource source = body.source()) {
            return source.readUtf8();
        }
    }
}
