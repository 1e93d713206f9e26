/*
 * Integration tests of the push service and its SlimConnection against a PushServer. Each test
 * starts the server and sets its address, then calls connectedService. That method builds the
 * service, attaches a listener that records connection events as strings, starts the service, and
 * clears the events once it is connected. The tests cover binding, sending, client uploads, pushed
 * messages and their acks, and config messages. They also cover ping answers, reconnecting and
 * rebinding after the server drops clients, ping timeout, an unreachable server, and a service
 * created without a server address.
 */
package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.ChannelManager;
import com.xiaomi.push.service.ConfigMessageHandler;
import com.xiaomi.push.service.KeepAliveManager;
import com.xiaomi.push.service.ClientUploadSender;
import com.xiaomi.push.service.OnlineConfig;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import push.ClientUploadDataItem;
import pushserver.PushServer;

/** The push service and its slim connection against the push-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {
    private PushServer server;
    private ServiceController<XMPushService> controller;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = new PushServer();
        System.setProperty(ConnectionConfiguration.SERVER_PROPERTY, server.address());
    }

    @After
    public void stop() throws IOException {
        // controller is set only by connectedService, so every test must call it.
        controller.destroy();
        server.close();
        System.clearProperty(ConnectionConfiguration.SERVER_PROPERTY);
    }

    private XMPushService connectedService() throws Exception {
        controller = Robolectric.buildService(XMPushService.class).create();
        XMPushService service = controller.get();
        // The listener is attached before startCommand so the first connect is recorded.
        service.getConnection().addConnectionListener(new ConnectionListener() {
            public void onConnecting(ConnectionState c) { }
            public void onConnectFailed(ConnectionState c, Exception e) { events.add("failed"); }
            public void onConnected(ConnectionState c) { events.add("connected"); }
            public void onClosed(ConnectionState c, int reason, Exception e) { events.add("closed " + reason); }
        });
        controller.startCommand(0, 1);
        await(() -> events.contains("connected") && service.isConnected());
        // Clearing leaves only the events that come after the initial connect.
        events.clear();
        return service;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Serializes a record in the basic protocol, which is the form used for notification payloads.
     */
    private static byte[] bytes(ProtocolRecord record) throws ProtocolException {
        return new ThriftSerializer(new BasicProtocol.Factory()).serialize(record);
    }

    private static NormalConfig config(ConfigType type, int key, String value) {
        ConfigItem item = new ConfigItem();
        item.key = key;
        item.value = value;
        NormalConfig config = new NormalConfig();
        config.type = type;
        config.configItems = Arrays.asList(item);
        return config;
    }

    @Test
    public void serviceBindsSendsAndHandsOnPushedDataAndConfig() throws Exception {
        XMPushService service = connectedService();
        ChannelManager.ClientLogin login = service.bind(XMPushService.PUSH_CHID, "u1", "tok");
        await(() -> login.getState() == ChannelManager.BindState.binded);

        PushActionNotification click = new PushActionNotification("n1", false).setType("bar:click");
        assertTrue(service.send(XMPushService.PUSH_CHID, MessageType.Notification, bytes(click)));
        // Nothing is bound on channel "6", so send returns false.
        assertFalse(service.send("6", MessageType.Notification, bytes(click)));
        ClientUploadSender.send(service, new ClientUploadDataItem().setChannel("c").setName("event").setCategory("cat"));
        await(() -> server.notifications.size() == 1 && server.uploads.size() == 1);
        assertEquals("bar:click", server.notifications.get(0).type);
        assertEquals("event", server.uploads.get(0).name);

        List<PushBlob> received = new CopyOnWriteArrayList<>();
        service.addReceiver(new BaseConnection.PacketListener() {
            public void onPacket(Packet packet) { }
            public void onBlob(PushBlob blob) { received.add(blob); }
        });
        // The push returns the message id, and the service's ack for it shows up in server.acks.
        String id = server.push(5, MessageType.Notification, new PushActionNotification("m1", true).setType("msg"));
        await(() -> received.size() == 1 && server.acks.contains(id));
        PushActionNotification message = new PushActionNotification();
        // The payload is deciphered with "tok", the token used in the bind.
        new ThriftDeserializer(new BasicProtocol.Factory()).deserialize(message, received.get(0).encryptPayload("tok"));
        assertEquals("m1", message.getId());

        List<PushConfigMessage> configs = new CopyOnWriteArrayList<>();
        ConfigMessageHandler.getInstance().addListener(new ConfigMessageHandler.ConfigListener() {
            public void onConfigMessage(PushConfigMessage m) { configs.add(m); }
        });
        // The Stats config only updates OnlineConfig; only the Misc DOT_SWITCH config reaches the
        // listener, hence a single entry.
        server.pushConfig(config(ConfigType.Stats, StatsKey.UploadSwitch.getKey(), "false"));
        server.pushConfig(config(ConfigType.Misc, PushConfigMessage.DOT_SWITCH, "3600"));
        await(() -> configs.size() == 1);
        assertEquals(3600, configs.get(0).getDotSwitch());
        assertFalse(OnlineConfig.getInstance(service).getBoolean(StatsKey.UploadSwitch.getKey(), true));
    }

    @Test
    public void slimConnectionPingsAndReconnectsAndRebindsAfterClose() throws Exception {
        XMPushService service = connectedService();
        Connection connection = service.getConnection();
        ChannelManager.ClientLogin login = service.bind(XMPushService.PUSH_CHID, "u1", "tok");
        await(() -> login.getState() == ChannelManager.BindState.binded);
        // The time is taken before the ping, so a pong arriving after it counts as the answer.
        long sent = SystemClock.elapsedRealtime();
        connection.ping(false);
        await(() -> connection.isPingAnswered(sent));
        assertEquals(1, server.pings.get());

        // Dropping the clients reports a close with reason 13, then a new connect and a second
        // bind of the same login.
        server.closeClients();
        await(() -> server.binds.get() == 2 && login.getState() == ChannelManager.BindState.binded);
        assertEquals(Arrays.asList("closed 13", "connected"), events);
        assertEquals(2, server.connects.get());
    }

    @Test
    public void unansweredPingUnreachableServerAndNoSetting() throws Exception {
        XMPushService service = connectedService();
        long interval = KeepAliveManager.getInstance(service).interval();
        // An unanswered check closes the connection with reason 22 and halves the keep-alive
        // interval.
        new PingCheckTask(service.getConnection(), 3, SystemClock.elapsedRealtime() + 1, 1).execute();
        assertEquals("closed 22", events.get(0));
        assertEquals(interval / 2, KeepAliveManager.getInstance(service).interval());

        int port;
        // Binding port 0 and closing the socket gives a local port with nothing listening on it,
        // so the connect fails.
        try (ServerSocket gone = new ServerSocket(0)) {
            port = gone.getLocalPort();
        }
        SlimConnection unreachable = new SlimConnection(service, new ConnectionConfiguration("127.0.0.1", port));
        List<ConnectionListener> listeners = service.getConnection().connectionListeners;
        // The test's listener is the last one added; reusing it records the failure in events.
        unreachable.addConnectionListener(listeners.get(listeners.size() - 1));
        assertThrows(ChannelException.class, unreachable::connect);
        assertTrue(events.contains("failed"));
        // Writing on a connection that never connected throws ChannelException.
        assertThrows(ChannelException.class, () -> unreachable.writePacket(new PushBlob()));

        // Without the property, the service is built with no connection and reports itself not
        // connected.
        System.clearProperty(ConnectionConfiguration.SERVER_PROPERTY);
        XMPushService unset = Robolectric.buildService(XMPushService.class).create().get();
        assertNull(unset.getConnection());
        assertFalse(unset.isConnected());
    }
}
