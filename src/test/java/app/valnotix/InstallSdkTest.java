/*
 * Drives the install SDK through its public InstallSdk calls against the shared AttributionServer
 * and checks what that server recorded under each test's own app key. The tests cover install-id
 * retrieval and reuse, retry after a dropped connection, app-key checks, register and named
 * events, and settings reaching request bodies. Each test starts from SdkTestSupport.reset, which
 * waits for the worker pool to go idle, points the client at the server URL and clears the SDK's
 * static state. Tests then wait with awaitInstallId before asserting. Because every test uses a
 * different key, records from different tests never mix on the server.
 */
package app.valnotix;

import static app.valnotix.SdkTestSupport.await;
import static app.valnotix.SdkTestSupport.awaitInstallId;
import static app.valnotix.SdkTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.util.Base64;

import app.openinstall.Config;
import app.openinstall.InstallSdk;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Init, install id, register, events, settings: through InstallSdk as an app calls it. */
@RunWith(RobolectricTestRunner.class)
public class InstallSdkTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // reset must run before any InstallSdk call, because the static init flags and the runtime
        // left by the previous test would otherwise still be in place.
        app = SdkTestSupport.reset();
    }

    @Test
    public void initGetsTheServersInstallIdAndALaterStartReusesIt() throws Exception {
        // A null id before init shows that no id is carried over from an earlier test.
        assertNull(InstallSdk.getInstallId());
        InstallSdk.init(app, "kinit", null);
        String id = awaitInstallId();
        assertEquals(server.installIds("kinit"), List.of(id));

        // A second reset clears the SDK's in-memory state but not what init saved. The next init
        // must find the saved id, so it should not ask the server again.
        SdkTestSupport.reset();
        InstallSdk.init(app, "kinit", null);
        assertEquals(id, awaitInstallId());
        // Exactly one /init request was recorded for this key, so the second start reused the id.
        assertEquals(1, server.requests("kinit").stream().filter(r -> r.startsWith("/init ")).count());
    }

    @Test
    public void initRetriesUntilTheServerAnswers() throws Exception {
        // A loopback socket with a backlog of one stands in front of the server. Init's first
        // attempt connects to it and is closed without an answer.
        try (ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Bounds accept to 10 seconds, so the test fails with a timeout instead of hanging if
            // init never connects.
            dropping.setSoTimeout(10000);
            System.setProperty(AttributionClient.SERVER_PROPERTY, "http://127.0.0.1:" + dropping.getLocalPort());
            InstallSdk.init(app, "kretry", null);
            // Blocks until init's first attempt arrives, then drops it. Only after that is the
            // property switched back, so a later attempt reaches the server and succeeds.
            dropping.accept().close();
        }
        System.setProperty(AttributionClient.SERVER_PROPERTY, server.url());
        String id = awaitInstallId();
        assertEquals(server.installIds("kretry"), List.of(id));
    }

    @Test
    public void theKeyComesFromTheCallOrTheManifestAndMissingOnesAreRefused() throws Exception {
        // A null context, an empty key, and a manifest with no key yet are each refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> InstallSdk.preInit(null, "k"));
        assertThrows(IllegalArgumentException.class, () -> InstallSdk.init(app, "", null));
        assertThrows(IllegalArgumentException.class, () -> InstallSdk.initFromManifest(app, null));
        Bundle meta = new Bundle();
        meta.putString("com.openinstall.APP_KEY", "kmeta");
        // Edits Robolectric's package info for this app, so initFromManifest finds the key in the
        // application metadata.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        InstallSdk.initFromManifest(app, null);
        String id = awaitInstallId();
        assertEquals(server.installIds("kmeta"), List.of(id));
    }

    @Test
    public void registerIsSentAtOnce() throws Exception {
        InstallSdk.init(app, "kreg", null);
        awaitInstallId();
        InstallSdk.reportRegister();
        await("register record", () -> server.events("kreg").size() == 1);
        // A register record is nothing but digits.
        assertTrue(server.events("kreg").get(0).matches("\\d+"));
    }

    @Test
    public void eventsAreCheckedCachedAndSentPerPeriodOrPerHundred() throws Exception {
        InstallSdk.init(app, "kev", null);
        awaitInstallId();
        // Eleven attributes are enough for reportEvent to refuse the event.
        Map<String, String> tooMany = new HashMap<>();
        for (int i = 0; i < 11; i++) {
            tooMany.put("k" + i, "v");
        }
        // Names with a comma or a semicolon are refused. In the cache file, commas separate fields
        // and semicolons separate records.
        InstallSdk.reportEvent("bad,name", 1, null);
        InstallSdk.reportEvent("bad;name", 1, null);
        InstallSdk.reportEvent("many", 1, tooMany);
        InstallSdk.reportEvent("buy", 3, Collections.singletonMap("plan", "gold"));
        // the first event goes at once (no send yet in this period)
        await("buy record", () -> server.events("kev").size() == 1);
        // The fields are the name, an unchecked second field, the value, and the attributes as
        // Base64-encoded JSON.
        String[] fields = server.events("kev").get(0).split(",");
        assertEquals("buy", fields[0]);
        assertEquals("3", fields[2]);
        assertEquals("gold", new JSONObject(new String(Base64.decode(fields[3], Base64.DEFAULT))).getString("plan"));

        // later ones wait in the app's files until 100 are pending
        File cache = new File(app.getFilesDir(), "kev");
        // A send already happened in this period, so these 99 events stay in the cache file. The
        // 100th pending event triggers a batch, which takes the server's count from 1 to 101.
        for (int i = 0; i < 99; i++) {
            InstallSdk.reportEvent("e" + i, i, null);
        }
        await("99 cached", () -> FileUtils.readFile(cache).split(";").length == 99);
        assertEquals(1, server.events("kev").size());
        InstallSdk.reportEvent("e99", 99, null);
        await("batch of 100", () -> server.events("kev").size() == 101);
        // None of the three refused events reached the server.
        assertFalse(server.events("kev").stream().anyMatch(r -> r.startsWith("bad") || r.startsWith("many")));
    }

    @Test
    public void settingsReachTheRequests() throws Exception {
        InstallSdk.setDebugMode(true);
        InstallSdk.setIdentifier("user-7");
        // This Config key differs from the init key "kset". Requests are still filed under kset,
        // but every body carries the Config key in its mthe field.
        Config config = new Config.Builder().setAppKey("0123456789abcdef").build();
        InstallSdk.init(app, "kset", config);
        awaitInstallId();
        await("register", () -> server.requests("kset").stream().anyMatch(r -> r.startsWith("/register ")));
        for (String request : server.requests("kset")) {
            // Each recorded request is the path, one space, then the JSON body.
            JSONObject body = new JSONObject(request.substring(request.indexOf(' ') + 1));
            assertEquals("0123456789abcdef", body.getString("mthe"));
            // Only register bodies are checked for the identifier set above.
            if (request.startsWith("/register ")) {
                assertEquals("user-7", body.getString(""));
            }
        }
    }
}
