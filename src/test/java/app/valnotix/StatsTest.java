/*
 * Checks two local stats paths by reading the cache files directly with FileUtils. The first turns
 * activity lifecycle callbacks into a duration record in the app key's file. The second exercises
 * EventCache's record format and its read, acknowledge and restart behaviour. Each test calls
 * SdkTestSupport.reset itself, because no @Before method is shown.
 */
package app.valnotix;

import static app.valnotix.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import app.openinstall.InstallSdk;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Foreground duration and the event cache files. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    @Test
    public void anActivitysForegroundTimeBecomesADurationEventOfAtLeastOneSecond() throws Exception {
        Application app = SdkTestSupport.reset();
        // preInit alone is enough for lifecycle tracking to start recording into the kfg file.
        InstallSdk.preInit(app, "kfg");
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // under a second: dropped
        activity.resume();
        // Three seconds in the foreground between resume and pause produce the single record.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        File cache = new File(app.getFilesDir(), "kfg");
        await("duration record", () -> !FileUtils.readFile(cache).isEmpty());
        String[] records = FileUtils.readFile(cache).split(";");
        assertEquals(1, records.length);
        // The record is digits, a comma, and 3, the seconds spent in the foreground.
        assertTrue(records[0].matches("\\d+,3"));
    }

    @Test
    public void eventCacheKeepsRecordsUntilTheirBatchIsSent() throws Exception {
        Application app = SdkTestSupport.reset();
        // The cache is built directly on the kcache file under the app's files directory.
        EventCache cache = new EventCache(app, "kcache");
        cache.add(TrackEvent.forRegister());
        cache.add(TrackEvent.forDuration(4));
        cache.add(TrackEvent.forNamed("pay", 9, Collections.singletonMap("a", "b")));
        String stored = FileUtils.readFile(new File(app.getFilesDir(), "kcache"));
        // Records are written in call order, each ended by a semicolon. The register record has
        // one field, the duration record two, and the named event four.
        assertTrue(stored, stored.matches("\\d+;\\d+,4;pay,\\d+,9,[A-Za-z0-9+/=]+;"));

        // readBatch returns all stored text and empties the main file. The batch is still kept, so
        // a new EventCache, as after a restart, reads it again.
        assertEquals(stored, cache.readBatch());
        assertEquals("", FileUtils.readFile(new File(app.getFilesDir(), "kcache")));
        // an unsent batch is read again, and still counts after a restart
        assertEquals(stored, new EventCache(app, "kcache").readBatch());
        assertTrue(!new EventCache(app, "kcache").isEmpty());
        // dropFirstChunk marks the batch as sent. Only then does isEmpty turn true and the .t file
        // hold nothing.
        cache.dropFirstChunk();
        assertTrue(cache.isEmpty());
        assertEquals("", FileUtils.readFile(new File(app.getFilesDir(), "kcache.t")));
    }
}
