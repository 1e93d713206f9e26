/*
 * Tests for the connection-quality stats. Each test gets a fresh PushServer, and its address goes
 * into a system property before the service is built. The report queue is then emptied, so the
 * counts a test waits on start from zero. Connect, bind and error outcomes pile up in ReportQueue.
 * They come out of PushStats.collectStatsBytes as one encoded bundle only while the dot switch
 * window is open, and collect() decodes that bundle. Another path carries the pending stats to the
 * server inside a ping. A last test checks that ConnectionStats merges a run of closes and the
 * next connect into one sent event.
 */
package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static push.client.RegisterTest.await;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.ChannelManager;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import pushserver.PushServer;

/** Connection-quality stats of the push service, and disconnect/reconnect stats. */
@RunWith(RobolectricTestRunner.class)
public class DotsTest {
    private PushServer server;
    private ServiceController<XMPushService> controller;
    private XMPushService service;

    @Before
    public void start() throws IOException {
        server = new PushServer();
        // The property must be set before buildService, because the service takes its server from
        // it when it is created.
        System.setProperty(ConnectionConfiguration.SERVER_PROPERTY, server.address());
        controller = Robolectric.buildService(XMPushService.class).create();
        service = controller.get();
        // ReportQueue is a singleton, so entries left by an earlier test would break the size() ==
        // 2 waits below.
        ReportQueue.getInstance().drainEntries();
    }

    @After
    public void stop() throws IOException {
        // The service is destroyed before the server closes, and the property is cleared so the
        // next test starts unset.
        controller.destroy();
        server.close();
        System.clearProperty(ConnectionConfiguration.SERVER_PROPERTY);
    }

    /**
     * Decodes the current bundle into a map keyed by result code; when two stats share a code, the
     * later one in the list replaces the earlier.
     */
    private static Map<Integer, BindStats> collect() throws ProtocolException {
        ConnectionInfo info = new ConnectionInfo(null, null);
        NotificationFlags.deserialize(info, PushStats.collectStatsBytes());
        Map<Integer, BindStats> byCode = new HashMap<>();
        info.stats.forEach(stat -> byCode.put(stat.resultCode, stat));
        return byCode;
    }

    @Test
    public void connectAndBindStatsAreBundledInsideTheServerSetWindow() throws Exception {
        // A one-second window followed by an 1100 ms sleep leaves the switch expired, so the
        // connect and bind stats are queued but collectStatsBytes still gives null.
        DotManager.getInstance().enableDot(1);
        Thread.sleep(1100);
        controller.startCommand(0, 1);
        ChannelManager.ClientLogin login = service.bind(XMPushService.PUSH_CHID, "u1", "tok");
        // The two queue entries are the connect success and the bind success.
        await(() -> login.getState() == ChannelManager.BindState.binded && ReportQueue.getInstance().size() == 2);
        assertNull(PushStats.collectStatsBytes());

        NormalConfig config = new NormalConfig();
        config.type = ConfigType.Misc;
        ConfigItem item = new ConfigItem();
        item.key = PushConfigMessage.DOT_SWITCH;
        item.value = "3600";
        config.configItems = Arrays.asList(item);
        // The server-sent DOT_SWITCH config of 3600 reopens the window, and that is what lets
        // collect() return the queued stats.
        server.pushConfig(config);
        await(() -> DotManager.getInstance().isDotEnabled());
        Map<Integer, BindStats> stats = collect();
        BindStats connected = stats.get(ErrorCode.CONN_SUCCESS.getValue());
        assertEquals(server.address(), connected.description);
        assertTrue(connected.duration >= 0);
        BindStats bound = stats.get(ErrorCode.BIND_SUCCESS.getValue());
        assertEquals("u1", bound.user);
        assertEquals(5, bound.channelId);
        assertEquals(service.getConnection().getConnectionPoint(), bound.connectionPoint);
        // One collect takes the whole bundle, so a second call right after it finds nothing.
        assertNull(PushStats.collectStatsBytes());
    }

    @Test
    public void pendingStatsGoToTheServerWithThePing() throws Exception {
        // The window is opened before connecting, so the stats are pending when the ping goes out,
        // and the server records them as one bundle.
        DotManager.getInstance().enableDot(3600);
        controller.startCommand(0, 1);
        ChannelManager.ClientLogin login = service.bind(XMPushService.PUSH_CHID, "u1", "tok");
        await(() -> login.getState() == ChannelManager.BindState.binded && ReportQueue.getInstance().size() == 2);
        service.getConnection().ping(false);
        await(() -> server.stats.size() == 1);
        Map<Integer, BindStats> stats = new HashMap<>();
        server.stats.get(0).stats.forEach(stat -> stats.put(stat.resultCode, stat));
        assertEquals(server.address(), stats.get(ErrorCode.CONN_SUCCESS.getValue()).description);
        assertEquals("u1", stats.get(ErrorCode.BIND_SUCCESS.getValue()).user);
    }

    @Test
    public void errorsMapToTheirCodesAndTheBundleIsCapped() throws Exception {
        ExceptionMapper.ErrorInfo reset = ExceptionMapper.mapConnectionError(new ChannelException(new SocketException("Connection reset")));
        assertEquals(ErrorCode.CONN_TCP_CONNRESET, reset.code);
        // Any other ChannelException maps to CONN_XMPP_ERR, and its description is the exception's
        // simple class name, a colon, then the message.
        ExceptionMapper.ErrorInfo other = ExceptionMapper.mapConnectionError(new ChannelException("closed"));
        assertEquals(ErrorCode.CONN_XMPP_ERR, other.code);
        assertEquals("ChannelException:closed", other.description);
        assertEquals(ErrorCode.BIND_TCP_BROKEN_PIPE, ExceptionMapper.mapBindError(new IOException("Broken pipe")).code);
        assertEquals(ErrorCode.GSLB_TCP_ERR_OTHER, ExceptionMapper.mapGslbError(new IllegalStateException()).code);

        // a bind cut by a read timeout: classified from the monitor's close error
        ChannelManager.ClientLogin login = new ChannelManager.ClientLogin("9", "u9", "t");
        // A login still in the binding state is handed to the service so that its later drop to
        // unbind can be reported with the user u9.
        login.setState(ChannelManager.BindState.binding, 0);
        PushStats.dispatchToService(service, login);
        // The monitor's close with a SocketTimeoutException queues a CHANNEL_TCP_READTIMEOUT stat,
        // and the unbind then queues BIND_TCP_READ_TIMEOUT; those are the two entries awaited.
        DotManager.getTrafficMonitor().onClosed(service.getConnection(), 9, new SocketTimeoutException("read"));
        login.setState(ChannelManager.BindState.unbind, 9);
        await(() -> ReportQueue.getInstance().size() == 2);
        // The switch is opened only after recording, which shows stats are kept while it is
        // closed.
        DotManager.getInstance().enableDot(3600);
        Map<Integer, BindStats> stats = collect();
        assertTrue(stats.containsKey(ErrorCode.CHANNEL_TCP_READTIMEOUT.getValue()));
        assertEquals("u9", stats.get(ErrorCode.BIND_TCP_READ_TIMEOUT.getValue()).user);

        // Forty failures overflow the bundle, which stays within 375 bytes and so holds fewer than
        // 40 stats, with the newest (host-39) first.
        for (int i = 0; i < 40; i++) {
            PushStats.reportEvent(0, ErrorCode.CHANNEL_CON_FAIL.getValue(), 1, "host-" + i, 1);
        }
        byte[] bytes = PushStats.collectStatsBytes();
        ConnectionInfo info = new ConnectionInfo(null, null);
        NotificationFlags.deserialize(info, bytes);
        assertTrue(bytes.length <= 375 && info.stats.size() < 40);
        assertEquals("host-39", info.stats.get(0).description);
    }

    @Test
    public void disconnectAndReconnectAreSentAsOneStat() throws Exception {
        List<Map<String, Object>> sent = new CopyOnWriteArrayList<>();
        // The sink captures sendEvent parameters; a CopyOnWriteArrayList is used because the
        // events are added from the ConnectionStats executor thread.
        EventDispatcher.getInstance().setSink(new EventSink() {
            public void dispatch(Event event) { }
            public void sendEvent(String name, Map<String, Object> params) { sent.add(params); }
        });
        // A connect first ends what an earlier service left open; its stat is not this test's.
        ConnectionStats.recordConnected(service);
        // Waiting on an empty task makes sure the work the connect queued on the executor has run
        // before the list is cleared.
        ConnectionStats.executor.submit(() -> { }).get();
        sent.clear();
        // Two closes, with reasons 13 and 22, and then one connect yield a single event: count 2,
        // the host, the first close's reason 13, and a duration.
        ConnectionStats.recordClosed(service, "h:1", 13);
        ConnectionStats.recordClosed(service, "h:1", 22);
        ConnectionStats.recordConnected(service);
        ConnectionStats.executor.submit(() -> { }).get();
        // The sink is reset so that later tests do not add to this list.
        EventDispatcher.getInstance().setSink(null);
        assertEquals(1, sent.size());
        assertEquals(2, sent.get(0).get("count"));
        assertEquals("h:1", sent.get(0).get("host"));
        assertEquals(13, sent.get(0).get("reason"));
        assertTrue((Long) sent.get(0).get("duration") >= 0);
    }
}
