/*
 * Stand-in for the push server that com.xiaomi.push.service.XMPushService connects to through
 * app.push2.SlimConnection: a TCP server on 127.0.0.1 at a free port, whose "host:port"
 * (address()) goes into the setting app.push2.ConnectionConfiguration.SERVER_PROPERTY. It speaks
 * the blob frames (2-byte type, 2-byte meta length, 4-byte payload length, meta, payload) with
 * the client's ciphers (FrameCipher: session key from challenge and client id, per-packet keys
 * from a channel's token) and record layer. It answers the handshake with a challenge, accepts
 * binds, answers pings, keeps the ACK_RTT acks, decodes the channel data (notifications, and the
 * client-upload items they carry) and the connection-quality stats (SYNC/STATS on channel 0) and
 * keeps them; it can push messages and config, and send CLOSE.
 * It keeps the apps' registrations: a register request gets a new reg id (refused when the app id
 * was registered before with another token), an unregister request drops a known one; the
 * commands set and unset the aliases and accounts of a registered app id, and subscriptions add
 * its topics. Each is answered with a RequestResult of the request's kind.
 */
package pushserver;

import app.push2.BasicProtocol;
import app.push2.ConnectionInfo;
import app.push2.IdMessage;
import app.push2.InfoMessage;
import app.push2.MessageType;
import app.push2.NormalConfig;
import app.push2.ProtocolException;
import app.push2.ProtocolRecord;
import app.push2.PushActionNotification;
import app.push2.ThriftDeserializer;
import app.push2.ThriftSerializer;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.FrameCipher;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import push.ClientUploadDataItem;
import pushcore.CommandRequest;
import pushcore.RegisterRequest;
import pushcore.RequestResult;
import pushcore.SubscribeRequest;
import pushcore.UnregisterRequest;

public class PushServer implements Closeable {
    private final ServerSocket server;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final AtomicLong sequence = new AtomicLong();
    /** Counts of what came in: connects, binds, pings. */
    public final AtomicInteger connects = new AtomicInteger();
    public final AtomicInteger binds = new AtomicInteger();
    public final AtomicInteger pings = new AtomicInteger();
    /** Packet ids of the pushed blobs the client acked. */
    public final List<String> acks = new CopyOnWriteArrayList<>();
    public final List<PushActionNotification> notifications = new CopyOnWriteArrayList<>();
    public final List<ClientUploadDataItem> uploads = new CopyOnWriteArrayList<>();
    /** The connection-quality stats received, decoded. */
    public final List<ConnectionInfo> stats = new CopyOnWriteArrayList<>();
    /** The requests decoded, in order. */
    public final List<ProtocolRecord> requests = new CopyOnWriteArrayList<>();
    /** Registrations by reg id, and the token of each app id registered. */
    public final Map<String, RegisterRequest> registrations = new ConcurrentHashMap<>();
    private final Map<String, String> appTokens = new ConcurrentHashMap<>();
    /** Per registered app id: its aliases, accounts and topics. */
    public final Map<String, Set<String>> aliases = new ConcurrentHashMap<>();
    public final Map<String, Set<String>> accounts = new ConcurrentHashMap<>();
    public final Map<String, Set<String>> topics = new ConcurrentHashMap<>();

    public PushServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Client client = new Client(server.accept());
                    clients.add(client);
                    new Thread(client::serve, "push server client").start();
                }
            } catch (IOException closed) {
                // server closed
            }
        }, "push server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /**
     * Pushes a record of a kind to each client that bound the channel; the blob is numbered, so
     * the client acks it. Returns the packet id.
     */
    public String push(int chid, MessageType type, ProtocolRecord record) throws IOException {
        String id = "srv-" + sequence.incrementAndGet();
        for (Client client : clients) {
            client.deliver(id, chid, type, record);
        }
        return id;
    }

    /** Pushes a config message (SYNC/CONF on channel 0) to each client. */
    public void pushConfig(NormalConfig config) throws IOException {
        for (Client client : clients) {
            client.sendSecure(meta(0, "SYNC", "CONF"), serialize(config));
        }
    }

    /** Sends CLOSE to each client. */
    public void closeClients() throws IOException {
        for (Client client : clients) {
            client.send(meta(0, "CLOSE", null), new byte[0]);
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Client client : clients) {
            client.socket.close();
        }
    }

    private static InfoMessage meta(int chid, String command, String subCommand) {
        InfoMessage meta = new InfoMessage().setId(chid).setTitle(command);
        return subCommand == null ? meta : meta.setToken(subCommand);
    }

    private static byte[] serialize(ProtocolRecord record) throws IOException {
        try {
            return new ThriftSerializer(new BasicProtocol.Factory()).serialize(record);
        } catch (ProtocolException e) {
            throw new IOException(e);
        }
    }

    private static <T extends ProtocolRecord> T deserialize(T record, byte[] data) throws IOException {
        try {
            new ThriftDeserializer(new BasicProtocol.Factory(data.length)).deserialize(record, data);
            return record;
        } catch (ProtocolException e) {
            throw new IOException(e);
        }
    }

    private static String secondHalf(String s) {
        return s.substring(s.length() / 2);
    }

    private class Client {
        final Socket socket;
        final OutputStream out;
        /** Token per bound channel. */
        final Map<Integer, String> tokens = new ConcurrentHashMap<>();
        byte[] sessionKey;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void serve() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    byte[] header = new byte[8];
                    in.readFully(header);
                    ByteBuffer head = ByteBuffer.wrap(header);
                    byte[] metaBytes = new byte[head.getShort(2) & 0xFFFF];
                    byte[] payload = new byte[head.getInt(4)];
                    in.readFully(metaBytes);
                    in.readFully(payload);
                    if (!handle((InfoMessage) new InfoMessage().mergeFrom(metaBytes), payload)) {
                        break;
                    }
                }
            } catch (IOException | RuntimeException e) {
                // the client went away
            }
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        /** Handles one blob from the client; false when the connection ends. */
        boolean handle(InfoMessage meta, byte[] payload) throws IOException {
            int chid = meta.getId();
            switch (meta.getTitle()) {
                case "CONN":
                    String clientId = ((IdMessage) new IdMessage().mergeFrom(payload)).getId();
                    String challenge = UUID.randomUUID().toString().replace("-", "");
                    sessionKey = FrameCipher.cipher(challenge.getBytes(StandardCharsets.UTF_8),
                            (secondHalf(challenge) + secondHalf(clientId)).getBytes(StandardCharsets.UTF_8));
                    connects.incrementAndGet();
                    send(meta(0, "CONN", null), challenge.getBytes(StandardCharsets.UTF_8));
                    return true;
                case "PING":
                    pings.incrementAndGet();
                    send(meta(0, "PING", null).setReason(meta.getReason()), payload);
                    return true;
                case "BIND":
                    tokens.put(chid, ((IdMessage) new IdMessage().mergeFrom(payload)).getId());
                    binds.incrementAndGet();
                    send(meta(chid, "BIND", "OK"), new byte[0]);
                    return true;
                case "SYNC":
                    if ("ACK_RTT".equals(meta.getToken())) {
                        acks.add(meta.getReason());
                    } else if ("STATS".equals(meta.getToken())) {
                        stats.add(deserialize(new ConnectionInfo(null, null), payload));
                    }
                    return true;
                case "SECMSG":
                    String token = tokens.get(chid);
                    byte[] data = meta.getCode() == 1 ? FrameCipher.cipher(FrameCipher.packetKey(token, meta.getReason()), payload) : payload;
                    keep(chid, meta.getToken(), data);
                    return true;
                case "CLOSE":
                    return false;
                default:
                    return true;
            }
        }

        /** Sends a numbered record of a kind on a channel the client bound. */
        void deliver(String id, int chid, MessageType type, ProtocolRecord record) throws IOException {
            String token = tokens.get(chid);
            if (token != null) {
                InfoMessage meta = meta(chid, "SECMSG", type.name()).setReason(id).setCode(1)
                        .setStartTime(sequence.get()).setTimestamp(System.currentTimeMillis());
                sendSecure(meta, FrameCipher.cipher(FrameCipher.packetKey(token, id), serialize(record)));
            }
        }

        void answer(int chid, MessageType type, String requestId, String appId, long errorCode, String reason)
                throws IOException {
            RequestResult result = new RequestResult();
            result.id = requestId;
            result.appId = appId;
            result.errorCode = errorCode;
            result.reason = reason;
            answer(chid, type, result);
        }

        void answer(int chid, MessageType type, RequestResult result) throws IOException {
            deliver("srv-" + sequence.incrementAndGet(), chid, type, result);
        }

        /**
         * Applies a command or subscription of an app id to its state: fails when the app id has
         * no registration, the command is unknown, or an unset finds nothing.
         */
        void answer(int chid, String kind, String id, String appId, String command, List<String> params, String category)
                throws IOException {
            String value = params == null || params.isEmpty() ? null : params.get(0);
            boolean registered = registrations.values().stream().anyMatch(r -> r.appId.equals(appId));
            String[] parts = command == null ? new String[0] : command.split("-", 2);
            Map<String, Set<String>> state = parts.length < 2 ? null
                    : parts[1].equals("alias") ? aliases : parts[1].equals("account") ? accounts : parts[1].equals("topic") ? topics : null;
            String reason = !registered ? "not registered" : state == null || value == null ? "bad command" : null;
            if (reason == null) {
                Set<String> values = state.computeIfAbsent(appId, k -> ConcurrentHashMap.newKeySet());
                if (!parts[0].equals("unset")) {
                    values.add(value);
                } else if (!values.remove(value)) {
                    reason = "not set";
                }
            }
            RequestResult result = new RequestResult();
            result.id = id;
            result.appId = appId;
            result.cmdName = command;
            result.params = params;
            result.category = category;
            result.errorCode = reason == null ? 0L : 1L;
            result.reason = reason;
            answer(chid, MessageType.valueOf(kind), result);
        }

        void keep(int chid, String kind, byte[] data) throws IOException {
            if (MessageType.Registration.name().equals(kind)) {
                RegisterRequest request = deserialize(new RegisterRequest(), data);
                requests.add(request);
                String token = appTokens.putIfAbsent(request.appId, request.token);
                if (token != null && !token.equals(request.token)) {
                    answer(chid, MessageType.Registration, request.id, request.appId, 1, "invalid token");
                    return;
                }
                RequestResult result = new RequestResult();
                result.id = request.id;
                result.appId = request.appId;
                result.errorCode = 0L;
                result.regId = UUID.randomUUID().toString().replace("-", "");
                registrations.put(result.regId, request);
                answer(chid, MessageType.Registration, result);
                return;
            }
            if (MessageType.UnRegistration.name().equals(kind)) {
                UnregisterRequest request = deserialize(new UnregisterRequest(), data);
                requests.add(request);
                RegisterRequest known = request.regId == null ? null : registrations.get(request.regId);
                boolean found = known != null && known.appId.equals(request.appId) && registrations.remove(request.regId) != null;
                answer(chid, MessageType.UnRegistration, request.id, request.appId, found ? 0 : 1, found ? null : "unknown reg id");
                return;
            }
            if (MessageType.Command.name().equals(kind)) {
                CommandRequest request = deserialize(new CommandRequest(), data);
                requests.add(request);
                answer(chid, kind, request.id, request.appId, request.command, request.params, request.category);
                return;
            }
            if (MessageType.Subscription.name().equals(kind)) {
                SubscribeRequest request = deserialize(new SubscribeRequest(), data);
                requests.add(request);
                answer(chid, kind, request.id, request.appId, "subscribe-topic", List.of(request.topic), request.category);
                return;
            }
            if (!MessageType.Notification.name().equals(kind)) {
                return;
            }
            PushActionNotification notification = deserialize(new PushActionNotification(), data);
            if (XMPushService.UPLOAD_TYPE.equals(notification.type)) {
                uploads.add(deserialize(new ClientUploadDataItem(), notification.getBinaryExtra()));
            } else {
                notifications.add(notification);
            }
        }

        /** Sends a blob whose payload is under the session key (marked in the meta's mode). */
        void sendSecure(InfoMessage meta, byte[] payload) throws IOException {
            send(meta.setMode(1), FrameCipher.cipher(sessionKey, payload));
        }

        synchronized void send(InfoMessage meta, byte[] payload) throws IOException {
            byte[] metaBytes = meta.toByteArray();
            ByteBuffer frame = ByteBuffer.allocate(8 + metaBytes.length + payload.length);
            frame.putShort((short) 2).putShort((short) metaBytes.length).putInt(payload.length).put(metaBytes).put(payload);
            out.write(frame.array());
            out.flush();
        }
    }
}
