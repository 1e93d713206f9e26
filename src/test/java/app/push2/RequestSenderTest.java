/*
 * Tests RequestSender.requestUrl against local HTTP servers, together with the host entries
 * HostRegistry keeps in shared preferences. With a stored entry, a host that is down is tried,
 * fails, and the request falls back to the url's own host. Each try's outcome is written back to
 * that host's weight and history. Without an entry, only the url itself is fetched. Without a
 * network, nothing is fetched at all.
 */
package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import java.util.List;
import localserver.LocalHttpServer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HTTP GET with host fallback, the hosts' weights kept in the registry. */
@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aFailedHostFallsBackToTheNextAndEachTryIsWeighed() throws Exception {
        HttpUtils.init(app);
        // A server is started and closed at once to get a host address where nothing listens, so
        // connections to it fail.
        LocalHttpServer gone = new LocalHttpServer();
        String dead = HostRegistry.hostOf(gone.url("/"));
        gone.close();
        try (LocalHttpServer server = new LocalHttpServer()) {
            String url = server.url("/cfg");
            String name = HostRegistry.hostOf(url);
            // The stored entry for the url's host lists a host that is down, with the higher weight.
            JSONArray hosts = new JSONArray().put(new HostStats(name).toJson()).put(new HostStats(dead, 5).toJson());
            // Entries are stored under the url's host name as a JSON array string. commit() writes
            // right away, before the request is made.
            SharedPreferences prefs = app.getSharedPreferences(HostRegistry.PREFS_NAME, 0);
            prefs.edit().putString(name, hosts.toString()).commit();

            // The space in "4 2" is sent as %20, and the local server answers with the request
            // line it got.
            assertEquals("GET /cfg?id=4%202\n", RequestSender.requestUrl(app, url, List.of(new Param("id", "4 2"))));
            // Only one request reached the live server, so the live host was fetched once.
            assertEquals(1, server.requests().size());
            JSONArray stored = new JSONArray(prefs.getString(name, null));
            // The live host still has weight 1 after its successful try.
            assertEquals(1, stored.getJSONObject(0).getInt("wt"));
            JSONObject failed = stored.getJSONObject(1);
            // The failed host drops from weight 5 to 4, and its history under "ah" records the
            // exception's class name.
            assertEquals(4, failed.getInt("wt"));
            assertEquals("IOException", failed.getJSONArray("ah").getJSONObject(0).getString("expt"));
        }
    }

    @Test
    public void withoutEntryOnlyTheUrlIsTriedAndWithoutNetworkNone() throws Exception {
        HttpUtils.init(app);
        try (LocalHttpServer server = new LocalHttpServer()) {
            String url = server.url("/status/404");
            // A 404 gives null after a single request, and no registry entry is created for the
            // url.
            assertNull(RequestSender.requestUrl(app, url, null));
            assertEquals(1, server.requests().size());
            assertNull(HostRegistry.getInstance().getNode(url));

            // Reporting a success for the url creates an entry whose host list holds only that
            // url.
            HostRegistry.getInstance().updateHost(url, true);
            assertEquals(List.of(url), HostRegistry.getInstance().getNode(url).getHosts(url));

            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            HttpUtils.refreshNetworkCache();
            assertNull(RequestSender.requestUrl(app, url, null));
            // Without an active network, requestUrl returns null and the server's request count
            // stays at 1.
            assertEquals(1, server.requests().size());
        }
    }
}
