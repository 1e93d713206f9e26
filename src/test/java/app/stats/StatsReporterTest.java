/*
 * Checks the stats report. Without a context the payload holds only the device block, while with
 * the application it builds both device and app blocks and posts them asynchronously to a local
 * server. Registering the receiver gives the package manager a receiver for the push message
 * action to find.
 */
package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import java.util.List;
import net.HttpClient;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pushapi.PushApiServer;

/** Device and app info posted to the stats server. */
@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    @Test
    public void payloadIsBuiltAndPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName receiver = new ComponentName(app, "example.host.PushReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter("com.meizu.ups.push.intent.MESSAGE"));
        // without a context: build info only
        assertEquals("[\"di\"]", new JSONObject(StatsReporter.buildPayload(null).toString()).names().toString());

        try (PushApiServer server = new PushApiServer(3600)) {
            // HttpClient takes the server address from this property, and it is cleared in finally
            // so that other tests reach their own servers.
            System.setProperty(HttpClient.SERVER_PROPERTY, server.baseUrl());
            StatsReporter.reportAsync(app);
            List<JSONObject> stats = server.reports("stats");
            // Polls up to 200 × 50 ms, about 10 s, for the asynchronous post to arrive.
            for (int i = 0; i < 200 && stats.isEmpty(); i++) {
                Thread.sleep(50);
            }
            JSONObject json = stats.get(0);
            // The device block's ss value must be a dotted pair of digit runs.
            assertTrue(json.getJSONObject("di").getString("ss").matches("\\d+\\.\\d+"));
            assertEquals(app.getPackageName() + " 1", json.getJSONObject("ai").getString("pn") + " " + json.getJSONObject("ai").getInt("st"));
        } finally {
            System.clearProperty(HttpClient.SERVER_PROPERTY);
        }
    }
}
