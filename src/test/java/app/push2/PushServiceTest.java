/*
 * Tests how log files whose modification time falls inside a date span are zipped into a cache
 * file, uploaded to a local HTTP server with the app id and tag as headers, and then removed.
 * uploadLog works in the background, so the test polls with waitFor. It also checks that
 * LogCacheTask.createFile makes no file when there are no logs in the span or when there is no
 * active network.
 */
package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;
import localserver.LocalHttpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The log files of a span cached in one file and uploaded to the log server. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Log files are read from here. The cache directory below is where the zip file is staged.
     */
    private final File logs = new File(app.getExternalFilesDir(null), LogFileWriter.LOG_DIR);
    private final File cache = new File(app.getExternalFilesDir(null), ".logcache");
    /**
     * The time is taken once per test, so the span bounds and the old file's timestamp share the
     * same base.
     */
    private final long now = System.currentTimeMillis();

    /**
     * Polls up to 500 times at 10 ms each, about 5 s. The final assert makes a timeout fail the
     * test instead of letting it go on.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theLogsOfTheSpanAreZippedAndUploaded() throws Exception {
        HttpUtils.init(app);
        logs.mkdirs();
        Files.writeString(new File(logs, "push.log").toPath(), "line one\n");
        File old = new File(logs, "old.log");
        Files.writeString(old.toPath(), "old\n");
        // The file is set an hour back, outside the span of now ± 1 minute, so only push.log
        // should reach the zip.
        old.setLastModified(now - 3600_000);
        try (LocalHttpServer server = new LocalHttpServer()) {
            // The first argument shows up in the uploaded file name as log_3_. "app1" and "crash"
            // are sent as headers.
            new PushService(app, server.url("/upload")).uploadLog(3, new Date(now - 60_000), new Date(now + 60_000), "app1", "crash", true);
            // The wait covers both the request arriving and the cache directory emptying, so the
            // staged file must be deleted after the upload.
            waitFor(() -> !server.requests().isEmpty() && cache.list().length == 0);
            LocalHttpServer.Request got = server.requests().get(0);
            assertEquals("app1", got.headers.get("x-app-id"));
            assertEquals("crash", got.headers.get("x-log-tag"));
            assertTrue(got.fileNames.get("file").startsWith("log_3_"));
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(got.files.get("file")));
            assertEquals("push.log", zip.getNextEntry().getName());
            assertEquals("line one\n", new String(zip.readAllBytes(), "UTF-8"));
            // Exactly one entry is expected, which shows old.log was left out.
            assertNull(zip.getNextEntry());
        }
    }

    @Test
    public void noFileWithoutNetworkOrWithoutLogsInTheSpan() throws Exception {
        HttpUtils.init(app);
        // The url is null because this test never uploads.
        PushService service = new PushService(app, null);
        LogCacheTask task = new LogCacheTask(service, 1, new Date(now - 60_000), new Date(now), "a", "t", true);
        // The first try comes before this test writes any log file.
        task.createFile();
        assertNull(task.logFile);

        // The network is cleared, and refreshNetworkCache makes HttpUtils notice the change.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        HttpUtils.refreshNetworkCache();
        logs.mkdirs();
        Files.writeString(new File(logs, "push.log").toPath(), "line\n");
        // A log inside the span now exists, yet without a network no file is made and the cache
        // directory stays empty.
        task.createFile();
        assertNull(task.logFile);
        assertEquals(0, cache.list().length);
    }
}
