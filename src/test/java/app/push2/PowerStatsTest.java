/*
 * Tests power and traffic accounting. Pings, pongs, sends and receives are counted in
 * PowerStatsSP, split by the shadowed screen state, and uploaded as a power_consumption_stats
 * event once a record falls an upload period later. Traffic recorded through PowerStatsHelper
 * reaches the PerfQueue as PerfReports, with sizes scaled by a factor that depends on the network
 * type. TrafficRecorder entries are written to the traffic table by TrafficSaveTask. A last test
 * checks that nothing is counted while the switch is off, and how type codes are resolved.
 */
package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;
import app.queue.PerfQueue;
import app.report.ReportInitializer;
import app.stats2.PerfReport;
import app.stats2.ReportConfig;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.ChannelManager;
import com.xiaomi.push.service.OnlineConfig;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import pushcore.RequestResult;
import pushserver.PushServer;

/** Power-use stats over the service's connection, traffic accounting. */
@RunWith(RobolectricTestRunner.class)
public class PowerStatsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Polls every 10 ms for up to 10 s; nanoTime is used so a wall-clock change cannot shorten or
     * stretch the wait.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(10);
        }
    }

    /**
     * The interactive flag is the screen state that the counts are split by.
     */
    private void screenOn(boolean on) {
        shadowOf(context.getSystemService(PowerManager.class)).setIsInteractive(on);
    }

    @Test
    public void connectionEventsAreCountedPerScreenStateAndUploadedAfterADay() throws Exception {
        List<Map<String, Object>> uploaded = new CopyOnWriteArrayList<>();
        EventDispatcher.getInstance().setSink(new EventSink() {
            public void dispatch(Event event) { }
            public void sendEvent(String name, Map<String, Object> params) {
                if (name.equals("power_consumption_stats")) uploaded.add(params);
            }
        });
        // The stats are switched on before the service starts, or its ping and pong would not be
        // counted.
        OnlineConfig.getInstance(context).put(StatsKey.PowerStatsSwitch.getKey(), "true");
        screenOn(true);
        try (PushServer server = new PushServer()) {
            System.setProperty(ConnectionConfiguration.SERVER_PROPERTY, server.address());
            ServiceController<XMPushService> service = Robolectric.buildService(XMPushService.class).create().startCommand(0, 1);
            Connection connection = service.get().getConnection();
            await(connection::isConnected);
            connection.ping(false);
            // One ping answered with the screen on counts as one on_pong.
            await(() -> PowerStatsSP.load(context).getOnPongCount() == 1);
            service.destroy();
        } finally {
            System.clearProperty(ConnectionConfiguration.SERVER_PROPERTY);
        }
        screenOn(false);
        // With the screen off, one send counts as off_up.
        PowerStatsController.onSendMsg(context);
        long dayLater = System.currentTimeMillis() + PowerStatsSP.UPLOAD_PERIOD_MS;
        // A record one full upload period later triggers the upload; the false here counts off_dn,
        // and the true on the ping counts on_ping, giving 2 with the earlier ping and 0 off pings.
        PowerStatsSP.onReceiveMsg(context, dayLater, false);
        PowerStatsSP.onPing(context, dayLater, true);
        await(() -> uploaded.size() == 1);
        Map<String, Object> stats = uploaded.get(0);
        assertEquals(2, stats.get("on_ping_ct"));
        assertEquals(1, stats.get("on_pong_ct"));
        assertEquals(1, stats.get("off_up_ct"));
        assertEquals(1, stats.get("off_dn_ct"));
        assertEquals(0, stats.get("off_ping_ct"));
        // The screen-off span runs to dayLater, while the on span lasted only the connection, so
        // off_dur is larger.
        assertTrue((Long) stats.get("off_dur") > (Long) stats.get("on_dur"));
        assertEquals(dayLater, stats.get("end_time"));
        assertEquals(Build.VERSION.SDK_INT, stats.get("android_vc"));
    }

    /** Turns the perf reports on and keeps those that reach the queue. */
    private List<PerfReport> capturePerf() {
        // HttpUtils is initialised so that the network type behind the scale factor can be read.
        HttpUtils.init(context);
        List<PerfReport> perf = new CopyOnWriteArrayList<>();
        ReportInitializer.init(context, ReportConfig.builder().setPerfUploadOpen(true).build(context),
                new ReportUploadAction(context), new PerfQueue(context) {
                    public void uploadPerf(List<String> data) { }
                    // The queue subclass keeps each report in the list and uploads nothing.
                    public void add(PerfReport report) { perf.add(report); }
                });
        return perf;
    }

    @Test
    public void trafficReachesTheReporterAndTheTrafficTable() throws Exception {
        List<PerfReport> perf = capturePerf();
        PushMessage container = new PushMessage();
        container.messageType = MessageType.Command;
        container.packageName = "com.example.app";
        byte[] bytes = NotificationFlags.serialize(container);
        PowerStatsHelper.recordMessage("app", context, null, MessageType.Registration, 100);
        PowerStatsHelper.recordBytes("app", context, bytes);
        await(() -> perf.size() == 2);
        // Sizes are scaled by factor / 10 with integer division, with 13 when the network type is
        // 0 and 11 otherwise; for example, 100 bytes gives 130 or 110.
        int factor = TrafficRecorder.getNetworkType(context) == 0 ? 13 : 11;
        // The Registration message is reported with code 1001, and the raw bytes of the Command
        // container with 1012.
        assertEquals(1001, perf.get(0).code);
        assertEquals(100 * factor / 10, perf.get(0).perfLatencies);
        assertEquals(1012, perf.get(1).code);
        assertEquals(bytes.length * factor / 10, perf.get(1).perfLatencies);

        // A context that reports the push service's package, as the table below shows only traffic
        // recorded through it is kept.
        Context xmsf = new ContextWrapper(context) {
            public String getPackageName() { return "com.xiaomi.xmsf"; }
        };
        long now = System.currentTimeMillis();
        // Two records for the same app are merged into one row, 1500 bytes scaled to 1950 or 1650.
        // The service's own package and the record made through the plain context add no rows.
        TrafficRecorder.recordTraffic(xmsf, "com.example.app", 1000, true, false, now);
        TrafficRecorder.recordTraffic(xmsf, "com.example.app", 500, true, false, now + 10);
        TrafficRecorder.recordTraffic(xmsf, "com.xiaomi.xmsf", 1000, true, false, now);
        TrafficRecorder.recordTraffic(context, "com.example.app", 1000, true, false, now);
        // The task is run on this thread so the table is written before the query.
        new TrafficSaveTask(xmsf).run();
        try (SQLiteDatabase db = new Database.DbHelper(xmsf).getReadableDatabase();
             Cursor rows = db.query("traffic",
                new String[] {"package_name", "bytes", "rcv"}, null, null, null, null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("com.example.app", rows.getString(0));
            assertEquals(1500 * factor / 10, rows.getLong(1));
            assertEquals(1, rows.getInt(2));
        }
    }

    @Test
    public void messagesTheServiceSendsAndReceivesAreTrafficEvents() throws Exception {
        List<PerfReport> perf = capturePerf();
        try (PushServer server = new PushServer()) {
            System.setProperty(ConnectionConfiguration.SERVER_PROPERTY, server.address());
            ServiceController<XMPushService> service = Robolectric.buildService(XMPushService.class).create().startCommand(0, 1);
            ChannelManager.ClientLogin login = service.get().bind(XMPushService.PUSH_CHID, "u1", "tok");
            await(() -> login.getState() == ChannelManager.BindState.binded);
            // A notification the service sends and one the server pushes both reach the queue with
            // code 1011.
            service.get().send(XMPushService.PUSH_CHID, MessageType.Notification, NotificationFlags.serialize(new PushActionNotification("n1", false)));
            await(() -> perf.size() == 1);
            server.push(5, MessageType.Notification, new PushActionNotification("m1", true));
            await(() -> perf.size() == 2);
            service.destroy();
        } finally {
            System.clearProperty(ConnectionConfiguration.SERVER_PROPERTY);
        }
        assertEquals(1011, perf.get(0).code);
        assertEquals(1011, perf.get(1).code);
        // the network is gone: the traffic scale follows
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The receiver takes in the lost network, and scaling then gives -1 instead of a size.
        new NetworkStatusReceiver(null).onReceive(context, null);
        assertEquals(-1, PowerStatsHelper.scaleByNetworkType(context, 100));
    }

    @Test
    public void switchedOffStatsAndTypeCodesPerRecord() throws Exception {
        // With the switch not turned on, this ping is not counted and startStats adds no receive
        // listener.
        PowerStatsController.onPing(context);
        Connection connection = new SlimConnection(null, new ConnectionConfiguration("127.0.0.1", 1));
        PowerStatsController.startStats(context, connection);
        CountDownLatch idle = new CountDownLatch(1);
        // An empty task on the stats executor, awaited through the latch, lets any queued work
        // finish before the counts are read.
        PowerStatsExecutor.execute(idle::countDown);
        assertTrue(idle.await(10, TimeUnit.SECONDS));
        assertEquals(0, PowerStatsSP.load(context).getOnPingCount() + connection.receiveListeners.size());

        PushActionNotification action = new PushActionNotification().setType("upload_tiny_data");
        NotificationMessage message = new NotificationMessage();
        message.type = "upload_tiny_data";
        RequestResult result = new RequestResult();
        result.cmdName = "unknown-command";
        // The same "upload_tiny_data" type gives 2002 for an action and -1 for a
        // NotificationMessage, and an unknown command gives 1012.
        assertEquals(2002, PowerStatsHelper.resolveTypeCode(action, MessageType.Notification));
        assertEquals(-1, PowerStatsHelper.resolveTypeCode(message, MessageType.Notification));
        assertEquals(1012, PowerStatsHelper.resolveTypeCode(result, MessageType.Command));
    }
}
