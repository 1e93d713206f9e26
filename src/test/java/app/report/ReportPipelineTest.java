/*
 * Robolectric tests for the client-report pipeline. Reporters and ReportInitializer queue events
 * and perf records in ReportManager, scheduler jobs flush them to files, and upload calls hand
 * them to a pluggable sender or to the system push app. Shared singletons and a shadowed clock
 * drive the timing, so the tests call settle after each step to let the scheduler thread and the
 * report executor catch up. The last-upload preferences decide whether an upload is due, so the
 * tests set them to now to hold uploads back and to zero to let them through.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import app.push2.ClientReportHelper;
import app.push2.ClientStatusPrefs;
import app.push2.EventUploadTask;
import app.push2.JobScheduler;
import app.push2.MessageType;
import app.push2.PerfUploadTask;
import app.push2.PushEventReporter;
import app.push2.ReportChannel;
import app.push2.StatsKey;
import app.queue.EventQueue;
import app.stats2.ReportConfig;
import com.xiaomi.push.service.ClientUploadSender;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import push.ClientUploadDataItem;
import xmsf.SystemPushApp;

/** The client-report pipeline, from the reporters to the upload items. */
@RunWith(RobolectricTestRunner.class)
public class ReportPipelineTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Payloads handed to the test sender, in upload order.
     */
    private final List<String> sent = new ArrayList<>();

    /** Lets the scheduler's thread reach the clock's now, then the report executor finish. */
    private void settle(int seconds) throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        CountDownLatch latch = new CountDownLatch(1);
        // Waiting for a zero-delay job posted now lets the scheduler thread work through whatever
        // the advanced clock has made due.
        JobScheduler.getInstance(context).postDelayed(latch::countDown, 0);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        // Waiting on an empty task drains what was queued on the report executor before it. This
        // step comes after the scheduler wait because jobs may hand work to the executor.
        ReportManager.getInstance(context).executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    private long uploadTime(String key) {
        // Reads a last-upload timestamp from the client-report status store, giving 0 when it was
        // never written.
        return ClientStatusPrefs.getInstance(context).getLong("sp_client_report_status", key, 0);
    }

    private void setUploadTimes(long time) {
        ClientStatusPrefs.getInstance(context).putLong("sp_client_report_status", "event_last_upload_time", time);
        ClientStatusPrefs.getInstance(context).putLong("sp_client_report_status", "perf_last_upload_time", time);
    }

    private void storeConfig(StatsKey key, String value) {
        context.getSharedPreferences("mipush_oc", Context.MODE_PRIVATE).edit().putString(String.valueOf(key.getKey()), value).commit();
    }

    @Test
    public void queuesFlushesAndUploads() throws Exception {
        ClientReportHelper.setSender((c, item) -> sent.add(item.data));
        // Recent upload times combined with 3600 s frequencies keep the scheduled uploads from
        // firing while items pile up.
        setUploadTimes(System.currentTimeMillis());
        ClientReportHelper.uploadWithConfig(context, ReportConfig.builder().setEventUploadOpen(true)
                .setPerfUploadOpen(true).setEventUploadFrequency(3600).setPerfUploadFrequency(3600).build(context));
        ReportManager manager = ReportManager.getInstance(context);
        PushEventReporter.getInstance(context).reportArrived("app", "E100000", "m1", "hello");
        PushEventReporter.getInstance(context).reportTimedEvent("app", 7, 1, 40);
        PushEventReporter.getInstance(context).reportTimedEvent("app", 7, 1, 2);
        settle(0);
        // These are held in memory until a flush: one arrival event and two perf records, because
        // the two timed events with the same keys are counted separately.
        assertEquals(1, manager.getPendingEventCount());
        assertEquals(2, manager.getPendingPerfCount());

        // Moving the clock 31 seconds is enough for the scheduled flush to empty both in-memory
        // queues.
        settle(31);
        assertEquals(0, manager.getPendingEventCount() + manager.getPendingPerfCount());
        // Zeroed upload times make the next explicit upload calls due.
        setUploadTimes(0);
        manager.uploadEvents();
        settle(0);
        assertEquals(1, sent.size());
        assertEquals("m1", new JSONObject(sent.get(0)).getString("eventId"));
        // The arrival report carries the message id as eventId and has type 5001.
        assertEquals(5001, new JSONObject(sent.get(0)).getInt("eventType"));
        assertTrue(uploadTime("event_last_upload_time") > 0);
        // An event upload stamps only its own time, so the perf time stays 0 until uploadPerf
        // runs.
        assertEquals(0, uploadTime("perf_last_upload_time"));
        manager.uploadPerf();
        settle(0);
        // The two perf records with the same keys arrive merged: the latencies add up to 40 + 2 =
        // 42 and the count is 2.
        assertEquals(42, new JSONObject(sent.get(1)).getLong("perfLatencies"));
        assertEquals(2, new JSONObject(sent.get(1)).getLong("perfCounts"));
        assertTrue(uploadTime("perf_last_upload_time") > 0);

        // Ten events added through ReportInitializer leave nothing pending even though the clock
        // has not moved, and each one becomes its own upload, taking sent from 2 to 12.
        for (int i = 0; i < 10; i++) {
            ReportInitializer.addEvent(context, manager.createEvent(i, "e" + i));
        }
        settle(0);
        assertEquals(0, manager.getPendingEventCount());
        manager.uploadEvents();
        settle(0);
        assertEquals(12, sent.size());

        storeConfig(StatsKey.EventUploadNewSwitch, "false");
        storeConfig(StatsKey.PerfUploadSwitch, "true");
        storeConfig(StatsKey.PerfUploadFrequency, "3600");
        // The stored switches turn event upload off and perf upload on, with a 3600 s frequency.
        ClientReportHelper.uploadConfigured(context);
        JobScheduler scheduler = JobScheduler.getInstance(context);
        // trySchedule succeeds only for a code that has no job yet: the event job was never
        // scheduled, but the perf job already was.
        assertTrue(scheduler.trySchedule(new EventUploadTask(context), 3600));
        assertFalse(scheduler.trySchedule(new PerfUploadTask(context), 3600));
        scheduler.cancel("100886");
        scheduler.cancel("100887");
        // With event upload switched off, an added event is not kept as pending.
        ReportInitializer.addEvent(context, manager.createEvent(1, "off"));
        settle(0);
        assertEquals(0, manager.getPendingEventCount());
    }

    @Test
    public void uploadsToTheSenderOrTheSystemPushApp() throws Exception {
        SystemPushApp systemApp = new SystemPushApp();
        // The system push app becomes the intake that records the delivered upload items.
        ClientUploadSender.setIntake(systemApp);
        ClientReportHelper.setSender(null);
        // With no sender and an ordinary package, these reports never reach the intake, whose list
        // later holds only the two items from the xmsf context.
        ClientReportHelper.uploadAll(context, Arrays.asList("no sender"));
        // Reports under the system push package name, and getApplicationContext returns this
        // wrapper so the name survives any switch to the application context.
        Context xmsf = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "com.xiaomi.xmsf";
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        // The empty string is dropped, so three inputs give two items, each with its own id.
        ClientReportHelper.uploadAll(xmsf, Arrays.asList("r1", "", "r2"));
        List<ClientUploadDataItem> items = systemApp.received();
        assertEquals(2, items.size());
        assertEquals("r1", items.get(0).data);
        assertEquals("category_client_report_data", items.get(0).category);
        assertEquals("com.xiaomi.xmsf", items.get(1).pkgName);
        assertFalse(items.get(0).id.equals(items.get(1).id));
        // An empty report builds to null, matching the empty entry skipped above.
        assertNull(ClientReportHelper.buildReport(context, ""));
    }

    @Test
    public void buildsTheConfigAndTheReportCodes() {
        // With nothing stored, both uploads are off and the perf frequency defaults to 86400 s.
        ReportConfig defaults = ClientReportHelper.buildUploadConfig(context);
        assertFalse(defaults.isEventUploadOpen() || defaults.isPerfUploadOpen());
        assertEquals(86400, defaults.getPerfUploadFrequency());
        // The switch parses regardless of case, and the unparseable frequency 'soon' falls back to
        // the 86400 default.
        storeConfig(StatsKey.PerfUploadSwitch, "TRUE");
        storeConfig(StatsKey.PerfUploadFrequency, "7200");
        storeConfig(StatsKey.EventUploadFrequency, "soon");
        ReportConfig config = ClientReportHelper.buildUploadConfig(context);
        assertTrue(config.isPerfUploadOpen());
        assertFalse(config.isEventUploadOpen());
        assertEquals(7200, config.getPerfUploadFrequency());
        assertEquals(86400, config.getEventUploadFrequency());

        assertEquals(1001, ClientReportHelper.enumToCode(MessageType.Registration));
        assertEquals(ClientReportHelper.enumToCode(MessageType.Command),
                ClientReportHelper.toReportCode(MessageType.Command.getValue()));
        assertEquals(2002, ClientReportHelper.enumToCode(ReportChannel.UploadTinyData));
        // A key that has no report code maps to -1.
        assertEquals(-1, ClientReportHelper.enumToCode(StatsKey.UploadSwitch));
        // Channel lookup ignores case, and an unknown name gives Invalid rather than null.
        assertEquals(ReportChannel.UploadTinyData, ClientReportHelper.findChannel("UPLOAD_tiny_DATA"));
        assertEquals(ReportChannel.Invalid, ClientReportHelper.findChannel("bar:click"));
        assertEquals("E100001", ClientReportHelper.toEventCode(2000));
        // A code with no event mapping gives an empty string.
        assertEquals("", ClientReportHelper.toEventCode(4000));
    }

    @Test
    public void queueFilesAreCappedAndCiphered() throws Exception {
        List<List<String>> uploads = new ArrayList<>();
        // Uploads are captured per call, one list per batch, instead of being sent.
        EventQueue queue = new EventQueue(context) {
            @Override
            public void uploadReports(List<String> data) {
                uploads.add(data);
            }
        };
        // Queue files are capped at 700 bytes.
        ReportManager.getInstance(context).init(ReportConfig.builder().setMaxFileLength(700).build(context),
                queue, new app.push2.PerfUploadAction(context));
        for (int i = 0; i < 5; i++) {
            queue.add(ReportManager.getInstance(context).createEvent(i, "e" + i));
        }
        // This event's 700-character content cannot fit under the cap, and it is not among the
        // five events uploaded below.
        queue.add(ReportManager.getInstance(context).createEvent(9, new String(new char[700])));
        queue.flush();
        // Lock files sit beside the data files and are left out of the count.
        File[] files = new File(context.getFilesDir(), "client_report/event").listFiles((d, n) -> !n.endsWith(".lock"));
        assertEquals(3, files.length);
        for (File file : files) {
            assertTrue(file.length() <= 700);
            // The plaintext field name never appears in the files, which shows the contents are
            // enciphered on disk.
            assertFalse(new String(Files.readAllBytes(file.toPath())).contains("eventContent"));
        }
        queue.execute();
        // There is one upload per file: three batches carry the five small events, and the files
        // are removed afterwards.
        assertEquals(3, uploads.size());
        int events = 0;
        for (List<String> upload : uploads) {
            for (String report : upload) {
                events++;
                assertTrue(new JSONObject(report).getString("eventContent").startsWith("e"));
            }
        }
        assertEquals(5, events);
        assertEquals(0, new File(context.getFilesDir(), "client_report/event").listFiles((d, n) -> !n.endsWith(".lock")).length);
    }

    @Test
    public void schedulerKeepsOneJobPerCodeAndCancelsByCode() throws Exception {
        int[] runs = new int[1];
        JobScheduler.Job job = new JobScheduler.Job() {
            @Override
            public void run() {
                runs[0]++;
            }

            @Override
            public String getCode() {
                return "test";
            }
        };
        JobScheduler scheduler = JobScheduler.getInstance(context);
        // A second schedule under the same code does not replace the first, so the job still waits
        // the full 5 seconds.
        scheduler.schedule(job, 5);
        scheduler.schedule(job, 1);
        // trySchedule refuses while a job with this code is pending.
        assertFalse(scheduler.trySchedule(job, 5));
        settle(4);
        assertEquals(0, runs[0]);
        settle(1);
        assertEquals(1, runs[0]);
        // After the run the job can be scheduled again, and over the next ten seconds it runs
        // twice, once per 5-second period.
        assertTrue(scheduler.trySchedule(job, 5));
        settle(5);
        settle(5);
        assertEquals(3, runs[0]);
        // Cancelling by code stops any further runs.
        scheduler.cancel("test");
        settle(10);
        assertEquals(3, runs[0]);
    }
}
