/*
 * Tests the periodic stats machinery. StatsManager runs the tasks that are switched on once its
 * two-day grace is over. UploadManager stores collected items as a JSON array in the mipush_stats
 * preferences, where upload and delete jobs send the items and then drop them. TinyDataManager
 * checks items and sends them. Sent items reach the SystemPushApp intake registered before each
 * test. Work runs on the process-wide JobScheduler, so settle is called before checking results.
 */
package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.xiaomi.push.service.ClientUploadSender;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import push.ClientUploadDataItem;
import xmsf.SystemPushApp;

/** The periodic stats tasks, their upload and delete jobs, and tiny data. */
@RunWith(RobolectricTestRunner.class)
public class StatsJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The intake records each ClientUploadDataItem handed to it, and the tests read them through
     * received().
     */
    private final SystemPushApp intake = new SystemPushApp();

    @Before
    public void setIntake() {
        // Setting the intake before every test makes each test's uploads land in its own fresh
        // intake.
        ClientUploadSender.setIntake(intake);
    }

    /** Waits for the scheduler's jobs, and for the jobs they post in turn, four deep. */
    private void settle() throws Exception {
        // Each round waits at most 10 seconds before the test fails. Jobs posted more than four
        // rounds deep are not waited for.
        for (int i = 0; i < 4; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            JobScheduler.getInstance(app).postDelayed(latch::countDown, 0);
            assertTrue(latch.await(10, TimeUnit.SECONDS));
        }
    }

    private JSONArray collected() throws Exception {
        // If nothing has been collected yet, the key is absent and "[]" is used.
        return new JSONArray(app.getSharedPreferences("mipush_stats", 0).getString("collected", "[]"));
    }

    private void collect(CollectionType type, long at, String content) throws Exception {
        UploadManager.collect(app, new DataCollectionItem().setCollectionType(type).setCollectedAt(at).setContent(content));
        // The test settles after collecting, so the item is in the preferences before anything
        // reads them.
        settle();
    }

    @Test
    public void startRunsTheSwitchedTasksAfterTheGrace() throws Exception {
        // A connected Wi-Fi network is set, and the cache is refreshed so HttpUtils sees it before
        // start().
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        HttpUtils.init(app);
        HttpUtils.refreshNetworkCache();
        // The switch is stored in mipush_oc under the key number written as a string, with the
        // value "true".
        app.getSharedPreferences("mipush_oc", 0).edit().putString(String.valueOf(StatsKey.ActivityTSSwitch.getKey()), "true").commit();
        AtomicInteger wifiRuns = new AtomicInteger();
        // The process-wide instance keeps its first context: start from this test's application.
        ReflectionHelpers.setStaticField(StatsManager.class, "instance", null);
        StatsManager manager = StatsManager.getInstance(app);
        // The callback counts how many times the Wi-Fi task runs.
        manager.setCallback(wifiRuns::incrementAndGet);
        collect(CollectionType.Wifi, 1, "ssid");

        // The first try starts the two-day grace: nothing runs.
        manager.start();
        settle();
        // Right after the first start, nothing has run and nothing has been uploaded.
        assertEquals(0, wifiRuns.get());
        assertTrue(intake.received().isEmpty());

        // The first-try time is set three days back, which is past the two-day grace.
        app.getSharedPreferences("mipush_extra", 0).edit()
                .putLong("first_try_ts", System.currentTimeMillis() - 3 * 86400000L).commit();
        manager.start();
        settle();
        assertEquals(1, wifiRuns.get());
        // The upload sent what was collected and dropped it; the storage task collected since.
        assertEquals("ssid", new JSONArray(intake.received().get(0).data).getJSONObject(0).getString("content"));
        assertEquals(1, collected().length());
        // The only item left is the one the storage task added after the upload.
        assertEquals(CollectionType.Storage.getValue(), collected().getJSONObject(0).getInt("type"));
        // Pausing an activity adds a second item whose content starts with the activity's class
        // name and a comma.
        Robolectric.buildActivity(Activity.class).setup().pause();
        settle();
        assertTrue(collected().getJSONObject(1).getString("content").startsWith("android.app.Activity,"));
        // The delayed upload of the same start comes a day later.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        settle();
        // After the one-day clock advance, a second upload has arrived.
        assertEquals(2, intake.received().size());
        // The job lives on the process-wide scheduler, so it is cancelled to keep it from running
        // in later tests.
        JobScheduler.getInstance(app).cancel("10050");
    }

    @Test
    public void uploadAndDeleteJobsSendThenDropTheCollection() throws Exception {
        collect(CollectionType.Storage, 5, "100,40");
        UploadManager owner = new UploadManager(app);
        // The jobs are run directly here, not through the scheduler.
        new UploadJobTask(owner).run();
        ClientUploadDataItem sent = intake.received().get(0);
        assertEquals(app.getPackageName(), sent.pkgName);
        assertEquals(5, new JSONArray(sent.data).getJSONObject(0).getLong("collectedAt"));
        // UploadJobTask sends the item but leaves it stored. Only DeleteTimeTask empties the
        // collection.
        assertEquals(1, collected().length());
        new DeleteTimeTask(owner).run();
        assertEquals(0, collected().length());
        SharedPreferences prefs = app.getSharedPreferences("mipush_stats", 0);
        // Each task records the time it ran.
        assertTrue(prefs.getLong("upload_time", 0) > 0 && prefs.getLong("delete_time", 0) > 0);
    }

    @Test
    public void tinyDataIsCheckedGivenAnIdAndSent() {
        TinyDataManager tiny = TinyDataManager.getInstance(app);
        // The item sent carries counter 3, this package's name and an id that was generated (not
        // empty).
        assertTrue(tiny.uploadData("cat", "name", 3, "payload"));
        ClientUploadDataItem item = intake.received().get(0);
        assertEquals(3, item.counter);
        assertEquals(app.getPackageName(), item.pkgName);
        assertFalse(item.id.isEmpty());

        ClientUploadDataItem given = new ClientUploadDataItem().setCategory("c").setName("n").setChannel("ch")
                .setId("mine").setPkgName("old");
        // An empty package name is refused.
        assertFalse(tiny.uploadItem(given, ""));
        // An item with no category and no id is refused even when a package name is given.
        assertFalse(tiny.uploadItem(new ClientUploadDataItem().setName("n").setChannel("ch"), "pkg"));
        List<ClientUploadDataItem> viaUploader = new ArrayList<>();
        // The uploader registered under UPLOADER_HTTP records each item it gets and also forwards
        // it to ClientUploadSender, so the intake still sees it.
        tiny.addUploader(sent -> { viaUploader.add(sent); ClientUploadSender.send(app, sent); }, "UPLOADER_HTTP");
        assertTrue(tiny.uploadItem(given, "pkg"));
        assertEquals(List.of(given), viaUploader);
        // The id given on the item is kept, while the package name is replaced by the argument
        // "pkg".
        assertEquals("mine", given.id);
        assertEquals("pkg", given.pkgName);
        // Two items have been sent: the one from uploadData and this one.
        assertEquals(2, intake.received().size());
    }
}
