/*
 * Stand-in for the push platform's API server that network.PushApi calls: an in-process HTTP
 * server on 127.0.0.1 at a free port; its baseUrl() goes into config.StrategyConfig.
 *
 * Every route is POST "/{route}" with a JSON object holding appId and appKey, which must be an app
 * given to addApp (else 401). "register" takes deviceId (empty: 400) and issues the push id
 * deviceId + 12 hex digits of SHA-1("appId:deviceId") with expireTime seconds. The other routes
 * take a registered pushId of that app (else 404) and work on its state:
 * subscribeAlias / unsubscribeAlias (alias), subscribeTags / unsubscribeTags (tags, comma
 * separated), unsubscribeAllTags, checkSubscribeTags, switchPush (type 0 notification or
 * 1 through message, enabled), switchAll (enabled), checkPush. Replies are JSON objects with
 * "code" (the HTTP status as text), "message" and, on success, "pushId" plus what the route
 * concerns: "expireTime", "alias", "tags" (array), "switchNotificationMessage" and
 * "switchThroughMessage" (switches start on).
 *
 * It also stands in for the report server of net.HttpClient: POST "/" takes a device statistics
 * report (needs a "di" object), POST "/receipt" a message receipt (needs taskId and packageName);
 * each is kept, see reports(kind), with no credentials asked.
 */
package pushapi;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushApiServer implements Closeable {

    /**
     * What the server keeps per push id.
     */
    public static class Device {
        public final String appId;
        public volatile String alias = "";
        public final Set<String> tags = new TreeSet<>();
        public volatile boolean notificationSwitch = true;
        public volatile boolean throughSwitch = true;

        Device(String appId) {
            this.appId = appId;
        }
    }

    private final HttpServer server;
    private final int expireTime;
    private final Map<String, String> appKeys = new ConcurrentHashMap<>();
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final List<String> routes = new CopyOnWriteArrayList<>();
    private final Map<String, List<JSONObject>> reports = new ConcurrentHashMap<>();

    /**
     * Starts the server; issued push ids stay valid for expireTime seconds.
     */
    public PushApiServer(int expireTime) throws IOException {
        this.expireTime = expireTime;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void addApp(String appId, String appKey) {
        appKeys.put(appId, appKey);
    }

    /**
     * The routes called so far, oldest first.
     */
    public List<String> routes() {
        return routes;
    }

    /**
     * The state of a push id, or null when it was never issued.
     */
    public Device device(String pushId) {
        return devices.get(pushId);
    }

    /**
     * The reports of one kind ("stats" or "receipt") received so far, oldest first.
     */
    public List<JSONObject> reports(String kind) {
        return reports.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath().substring(1);
        routes.add(route);
        JSONObject reply = new JSONObject();
        int status;
        try {
            JSONObject in = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            status = answer(route, in, reply);
        } catch (JSONException e) {
            status = 400;
            reply = new JSONObject();
            put(reply, "message", "bad request: " + e.getMessage());
        }
        put(reply, "code", String.valueOf(status));
        if (!reply.has("message")) {
            put(reply, "message", "");
        }
        byte[] bytes = reply.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private int answer(String route, JSONObject in, JSONObject reply) throws JSONException {
        if (route.isEmpty() || route.equals("receipt")) {
            boolean stats = route.isEmpty();
            if (stats ? in.optJSONObject("di") == null : in.optString("taskId").isEmpty() || in.optString("packageName").isEmpty()) {
                reply.put("message", stats ? "no device info" : "no taskId or packageName");
                return 400;
            }
            reports(stats ? "stats" : "receipt").add(in);
            return 200;
        }
        String appId = in.optString("appId");
        if (appId.isEmpty() || !in.optString("appKey").equals(appKeys.get(appId))) {
            reply.put("message", "unknown app or wrong key");
            return 401;
        }
        if (route.equals("register")) {
            String deviceId = in.optString("deviceId");
            if (deviceId.isEmpty()) {
                reply.put("message", "deviceId is empty");
                return 400;
            }
            String pushId = deviceId + sha1Hex(appId + ":" + deviceId).substring(0, 12);
            devices.putIfAbsent(pushId, new Device(appId));
            reply.put("pushId", pushId).put("expireTime", expireTime);
            return 200;
        }
        String pushId = in.optString("pushId");
        Device device = devices.get(pushId);
        if (device == null || !device.appId.equals(appId)) {
            reply.put("message", "unknown pushId");
            return 404;
        }
        reply.put("pushId", pushId);
        synchronized (device) {
            switch (route) {
                case "subscribeAlias":
                    device.alias = in.getString("alias");
                    reply.put("alias", device.alias);
                    return 200;
                case "unsubscribeAlias":
                    device.alias = "";
                    reply.put("alias", "");
                    return 200;
                case "subscribeTags":
                case "unsubscribeTags":
                    for (String tag : in.getString("tags").split(",")) {
                        if (route.equals("unsubscribeTags")) {
                            device.tags.remove(tag.trim());
                        } else if (!tag.trim().isEmpty()) {
                            device.tags.add(tag.trim());
                        }
                    }
                    reply.put("tags", new JSONArray(device.tags));
                    return 200;
                case "unsubscribeAllTags":
                    device.tags.clear();
                    // fall through: the reply lists the (now empty) tags
                case "checkSubscribeTags":
                    reply.put("tags", new JSONArray(device.tags));
                    return 200;
                case "switchPush":
                    int type = in.getInt("type");
                    if (type == 0) {
                        device.notificationSwitch = in.getBoolean("enabled");
                    } else if (type == 1) {
                        device.throughSwitch = in.getBoolean("enabled");
                    } else {
                        reply.put("message", "unknown switch type " + type);
                        return 400;
                    }
                    break;
                case "switchAll":
                    device.notificationSwitch = in.getBoolean("enabled");
                    device.throughSwitch = device.notificationSwitch;
                    break;
                case "checkPush":
                    break;
                default:
                    reply.put("message", "unknown route " + route);
                    return 404;
            }
            reply.put("switchNotificationMessage", device.notificationSwitch)
                    .put("switchThroughMessage", device.throughSwitch);
            return 200;
        }
    }

    private static void put(JSONObject object, String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha1Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
