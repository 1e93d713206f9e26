/*
 * Tests HttpUtils against Robolectric shadows and a LocalHttpServer that answers with the request
 * line and body. The network tests change the shadowed ConnectivityManager and show that HttpUtils
 * caches its lookup until its registered callback fires or the cache is refreshed. The request
 * tests cover the gzip body, header passing, error-status bodies, form posts, unsigned fetches and
 * multipart file upload.
 */
package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import localserver.LocalHttpServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Network state and the HTTP client against the local server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalHttpServer server;

    @After
    public void stop() {
        // The network test starts no server, so the field can be null here.
        if (server != null) {
            server.close();
        }
    }

    /**
     * Builds a connected NetworkInfo of the given type and subtype, to be set as the active
     * network.
     */
    private static NetworkInfo network(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void networkFlagsFollowTheCachedLookupAndItsCallback() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0));
        // init caches the current lookup and registers the single network callback checked below.
        HttpUtils.init(app);
        assertTrue(HttpUtils.isWifi(app));
        assertEquals(ConnectivityManager.TYPE_WIFI, HttpUtils.getNetworkType(app));

        // The lookup stays cached until the registered callback sees a change.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertTrue(HttpUtils.isWifi(app));
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        // onLost clears the cache, so the next call sees the mobile LTE network.
        shadowOf(cm).getNetworkCallbacks().forEach(callback -> callback.onLost(null));
        assertFalse(HttpUtils.isWifi(app));
        assertTrue(HttpUtils.isLte(app));

        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network, a refresh gives type -1, and both availability checks report
        // false.
        HttpUtils.refreshNetworkCache();
        assertEquals(-1, HttpUtils.getNetworkType(app));
        assertFalse(HttpUtils.hasNetwork(app) || HttpUtils.isNetworkAvailable(app));
    }

    @Test
    public void requestSendsGzipBodyAndReadsTheAnswer() throws Exception {
        server = new LocalHttpServer();
        // With Content-Encoding gzip the body is sent compressed; the server reads it back as the
        // original text and stores header names in lower case.
        Map<String, String> headers = Map.of("Content-Encoding", "gzip", "X-Token", "t1");
        HttpResponse response = HttpUtils.request(app, server.url("/x?q=1"), "POST", headers, "hello body");
        LocalHttpServer.Request got = server.requests().get(0);
        assertEquals("hello body", got.bodyText());
        assertEquals("t1", got.headers.get("x-token"));
        assertEquals(200, response.statusCode);
        // The null key in the response headers holds the status line.
        assertTrue(response.headers.get(null).contains("200"));
        String nl = System.getProperty("line.separator");
        // The echoed body ends each line with the platform line separator.
        assertEquals("POST /x?q=1" + nl + "hello body" + nl, response.body);

        // An error status is read from the error stream.
        response = HttpUtils.request(app, server.url("/status/404"), null, null, null);
        assertEquals(404, response.statusCode);
        assertEquals("GET /status/404" + nl, response.body);
    }

    @Test
    public void postFetchAndUpload() throws Exception {
        server = new LocalHttpServer();
        Map<String, String> form = new LinkedHashMap<>();
        form.put("a", "x y");
        form.put("skip", null);
        form.put("b", "1");
        // Null values are skipped, a space becomes '+', and the insertion order of the
        // LinkedHashMap is kept.
        HttpUtils.post(app, server.url("/form"), form);
        assertEquals("a=x+y&b=1", server.requests().get(0).bodyText());

        // fetchText does not sign its URL.
        assertEquals("GET /t?id=3\n", HttpUtils.fetchText(app, new URL(server.url("/t?id=3"))));

        File file = File.createTempFile("log", ".txt");
        Files.writeString(file.toPath(), "line one\r\nline two");
        String answer = HttpUtils.uploadFile(server.url("/up"), Map.of("X-App", "7"), file, "logfile");
        // Index 2 because the form post and the fetch were the first two requests.
        LocalHttpServer.Request upload = server.requests().get(2);
        assertEquals("line one\r\nline two", new String(upload.files.get("logfile"), "UTF-8"));
        assertEquals(file.getName(), upload.fileNames.get("logfile"));
        assertTrue(answer.startsWith("POST /up") && "7".equals(upload.headers.get("x-app")));
        assertTrue(file.delete());
        // Once the file is gone, uploadFile returns null instead of throwing.
        assertNull(HttpUtils.uploadFile(server.url("/up"), null, file, "logfile"));
    }
}
