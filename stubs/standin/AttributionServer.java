/*
 * Stand-in for the install-attribution servers the SDK in app.valnotix talks to: the api hosts
 * (api2-<key>.<domain>: init, register, install and wake-up parameters, share codes), the stat
 * hosts (stat2-<key>.<domain>: event batches, wake-up statistics) and the .dnc host config. A
 * small HTTP server on 127.0.0.1 at a free port; the client reaches it through the system
 * property app.valnotix.AttributionClient.SERVER_PROPERTY, with the host it names as the first path
 * segment. It answers from its own state: install ids it issues per app key and device, the
 * events it kept, and what a test stored (forbidden keys, policies, parameters, share codes).
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class AttributionServer implements Closeable {
    private final ServerSocket socket;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<String, Map<String, String>> ids = new ConcurrentHashMap<>();
    private final Map<String, List<String>> requests = new ConcurrentHashMap<>();
    private final Map<String, List<String>> events = new ConcurrentHashMap<>();
    private final Set<String> forbidden = ConcurrentHashMap.newKeySet();
    private final Map<String, JSONObject> policies = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> installParams = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> wakeUpParams = new ConcurrentHashMap<>();
    private final Map<String, String> shareCodes = new ConcurrentHashMap<>();
    private final List<String> wakeUpStats = new CopyOnWriteArrayList<>();

    public AttributionServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "attribution-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** The base the client's server setting takes. */
    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /** Init answers status 1 (forbidden) for this key. */
    public void forbid(String key) {
        forbidden.add(key);
    }

    /** The policy register answers for this key. */
    public void setPolicy(String key, boolean blocking, String url) throws JSONException {
        policies.put(key, new JSONObject().put("blocking", blocking).put("url", url));
    }

    /** The install parameters for an install id, as a visit to a link before the install leaves them. */
    public void setInstallParams(String installId, String channel, String data) throws JSONException {
        installParams.put(installId, new JSONObject().put("channelCode", channel).put("bind", data));
    }

    /** The wake-up parameters for a link (its Uri) or for an install id (the last link it opened). */
    public void setWakeUpParams(String uriOrInstallId, String channel, String data) throws JSONException {
        wakeUpParams.put(uriOrInstallId, new JSONObject().put("channelCode", channel).put("bind", data));
    }

    /** A share code and its password. */
    public void addShareCode(String code, String password) {
        shareCodes.put(code, password);
    }

    /** Links whose wake-up statistics came in. */
    public List<String> wakeUpStats() {
        return wakeUpStats;
    }

    /** Install ids issued for this key. */
    public List<String> installIds(String key) {
        return new CopyOnWriteArrayList<>(ids.getOrDefault(key, Map.of()).values());
    }

    /** Requests received for this key, each as "path body". */
    public List<String> requests(String key) {
        return requests.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
    }

    /** Event records ("name,ts,value,params", "ts,value" or "ts") received for this key. */
    public List<String> events(String key) {
        return events.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client);
            } catch (Exception ignored) {
            }
        }
    }

    private void handle(Socket client) throws IOException, JSONException {
        InputStream in = client.getInputStream();
        String head = readHead(in);
        String path = head.split(" ")[1];
        int length = 0;
        for (String line : head.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
        // "/<host>/<route>": the host names the key, e.g. api2-KEY.openinstall.com
        int slash = path.indexOf('/', 1);
        String host = path.substring(1, slash);
        String route = path.substring(slash);
        String key = host.contains("-") ? host.substring(host.indexOf('-') + 1, host.indexOf('.')) : "";
        String reply = answer(key, route, body.isEmpty() ? new JSONObject() : new JSONObject(body));
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        int matched = 0;
        while (matched < 4 && (b = in.read()) != -1) {
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString(StandardCharsets.UTF_8);
    }

    private String answer(String key, String route, JSONObject request) throws JSONException {
        if (route.endsWith(".dnc")) {
            return ""; // no host config is kept for any key
        }
        requests(key).add(route + " " + request);
        JSONObject reply = new JSONObject().put("status", 0);
        switch (route) {
            case "/init":
                if (forbidden.contains(key)) {
                    return reply.put("status", 1).put("msg", "app key " + key + " is forbidden").toString();
                }
                String device = request.optString("mthe") + "|" + request.optString("nosw") + "|" + request.optString("regh");
                String id = ids.computeIfAbsent(key, k -> new ConcurrentHashMap<>())
                        .computeIfAbsent(device, d -> key + "-" + nextId.getAndIncrement());
                return reply.put("id", id).put("msg", "ok").toString();
            case "/register":
                return reply.putOpt("data", policies.get(key)).toString();
            case "/events":
                for (String record : request.optString("events").split(";")) {
                    if (!record.isEmpty()) {
                        events(key).add(record);
                    }
                }
                return reply.toString();
            case "/install":
                return reply.putOpt("data", installParams.get(request.optString("id"))).toString();
            case "/wakeup":
                String link = request.has("uri") ? request.optString("uri") : request.optString("id");
                return reply.putOpt("data", wakeUpParams.get(link)).toString();
            case "/wakeup-stats":
                wakeUpStats.add(request.optString("uri"));
                return reply.toString();
            case "/share":
                String password = shareCodes.get(request.optString("code"));
                if (password == null || !password.equals(request.optString("password"))) {
                    return reply.put("status", 2).put("msg", "unknown share code or wrong password").toString();
                }
                return reply.toString();
            default:
                return reply.put("status", 404).put("msg", "unknown request " + route).toString();
        }
    }
}
