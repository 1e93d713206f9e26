/*
 * Tests the install SDK against a local server from SdkTestSupport. init registers the app and
 * yields an install id, the server is primed with install or wake-up parameters for that id or for
 * a link, and call catches each entry point's result. The cases cover errors before init, a
 * forbidden key, an unreachable server with retry, wake-up through an intent and its statistics,
 * share-code queries, and a blocking policy that shows a notice dialog. Every test starts from a
 * reset SDK and application.
 */
package app.valnotix;

import static app.valnotix.SdkTestSupport.await;
import static app.valnotix.SdkTestSupport.awaitInstallId;
import static app.valnotix.SdkTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import app.callback.FlagHandler;
import app.callback.InstallDataHandler;
import app.openinstall.InstallSdk;
import app.openinstall.model.AppData;
import app.openinstall.model.InstallError;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Install and wake-up parameters, deep links, share code, notice, wake-up stats. */
@RunWith(RobolectricTestRunner.class)
public class InstallDataTest {
    /**
     * The wake-up link that the server is primed with and that the intents carry.
     */
    private static final String LINK = "https://link.example/w/abc";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = SdkTestSupport.reset();
    }

    /** Calls the entry with a handler and waits for its result: {AppData, InstallError}. */
    private static Object[] call(Consumer<InstallDataHandler> entry) throws InterruptedException {
        Object[] result = new Object[2];
        // Handlers may run on another thread, so the result is passed back through the latch.
        CountDownLatch done = new CountDownLatch(1);
        entry.accept((data, error) -> {
            result[0] = data;
            result[1] = error;
            done.countDown();
        });
        // A 20 s ceiling keeps a silent handler from hanging the test.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return result;
    }

    private String init(String key) throws InterruptedException {
        InstallSdk.init(app, key, null);
        // Waits until init has produced the install id that the server keys its parameters by.
        return awaitInstallId();
    }

    @Test
    public void getInstallGivesTheParamsTheServerHoldsForThisInstall() throws Exception {
        InstallError early = (InstallError) call(h -> InstallSdk.getInstall(h, 10))[1];
        // Asked before init, getInstall fails with -8.
        assertEquals(-8, early.getCode());
        String id = init("kinst");
        server.setInstallParams(id, "ch-7", "{\"from\":\"link\"}");
        Object[] result = call(h -> InstallSdk.getInstall(h, 10));
        assertNull(result[1]);
        assertEquals("ch-7", ((AppData) result[0]).getChannel());
        assertEquals("{\"from\":\"link\"}", ((AppData) result[0]).getData());
    }

    @Test
    public void installDataFailsWithTheInitErrorOrATimeout() throws Exception {
        server.forbid("kforbid");
        InstallSdk.init(app, "kforbid", null);
        InstallError forbidden = (InstallError) call(h -> InstallSdk.getInstall(h, 10))[1];
        assertEquals(-3, forbidden.getCode());
        // The error message doubles as the assertion message, so it is shown if the check fails.
        assertTrue(forbidden.getMessage(), forbidden.getMessage().contains("forbidden"));

        SdkTestSupport.reset();
        // Binding and then closing a loopback socket yields a port with nothing listening, so
        // connections to it are refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty(AttributionClient.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        InstallSdk.init(app, "kdown", null);
        // A 1 s wait against the dead server ends with the retryable timeout error -4.
        InstallError timeout = (InstallError) call(h -> InstallSdk.getInstall(h, 1))[1];
        assertEquals(-4, timeout.getCode());
        assertTrue(timeout.isRetryable());
        // a waiting task cuts the init's back-off short: once the server answers, init completes
        System.setProperty(AttributionClient.SERVER_PROPERTY, server.url());
        assertNull(call(h -> InstallSdk.getInstall(h, 10))[1]);
    }

    @Test
    public void getWakeUpGivesTheWakeUpParamsWithTheRetryFlag() throws Exception {
        boolean[] canRetry = new boolean[1];
        // FlagHandler is adapted to call's handler, and the retry flag is captured on the side.
        Object[] early = call(h -> InstallSdk.getWakeUp(new FlagHandler() {
            @Override
            public void onResult(AppData appData, boolean retry) {
                canRetry[0] = retry;
                h.handle(appData, null);
            }
        }, 10));
        // Before init, wake-up gives empty data and allows a retry.
        assertTrue(canRetry[0]);
        assertTrue(((AppData) early[0]).isEmpty());

        String id = init("kwake");
        server.setWakeUpParams(id, "wk", "d1");
        AppData data = (AppData) call(h -> InstallSdk.getWakeUp(new FlagHandler() {
            @Override
            public void onResult(AppData appData, boolean retry) {
                canRetry[0] = retry;
                h.handle(appData, null);
            }
        }, 10))[0];
        // Once the server has answered, the retry flag is false.
        assertFalse(canRetry[0]);
        assertEquals("wk", data.getChannel());
        assertEquals("d1", data.getData());
    }

    @Test
    public void anIntentWithAWakeUpLinkGivesItsParams() throws Exception {
        init("klink");
        server.setWakeUpParams(LINK, "ch-link", "x=1");
        // A VIEW intent for the primed link yields that link's parameters.
        Object[] result = call(h -> InstallSdk.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)), h::handle));
        assertNull(result[1]);
        assertEquals("ch-link", ((AppData) result[0]).getChannel());
        assertEquals("x=1", ((AppData) result[0]).getData());

        InstallError rejected = (InstallError) call(h -> InstallSdk.handleIntent(new Intent(Intent.ACTION_MAIN), h::handle))[1];
        // An intent without a link is rejected with -7, and tryHandleIntent reports false for it.
        assertEquals(-7, rejected.getCode());
        assertFalse(InstallSdk.tryHandleIntent(new Intent(Intent.ACTION_MAIN), (d, e) -> { }));
    }

    @Test
    public void aHandledWakeUpLinkUploadsItsWakeUpStatistics() throws Exception {
        init("kstats");
        server.setWakeUpParams(LINK, "ch-link", "x=1");
        assertTrue(InstallSdk.tryHandleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)), (d, e) -> { }));
        // The statistics upload happens later, so await polls until the server has seen the link.
        await("wake-up stats", () -> server.wakeUpStats().contains(LINK));
    }

    @Test
    public void shareCodeQueryReportsTheServersAnswer() throws Exception {
        init("kshare");
        server.addShareCode("S-1", "pw");
        // The queryData callback is adapted to call's handler, and only the error is checked.
        assertNull(call(h -> InstallSdk.queryData("S-1", "pw", (v, e) -> h.handle(null, e)))[1]);
        InstallError wrong = (InstallError) call(h -> InstallSdk.queryData("S-1", "bad", (v, e) -> h.handle(null, e)))[1];
        // A wrong password gives -2 along with the server's message.
        assertEquals(-2, wrong.getCode());
        assertTrue(wrong.getMessage().contains("wrong password"));
        InstallError empty = (InstallError) call(h -> InstallSdk.queryData("", "pw", (v, e) -> h.handle(null, e)))[1];
        // An empty share code is rejected with this fixed message.
        assertEquals("请求错误：shareCode 不能为空", empty.getMessage());
    }

    @Test
    public void aBlockingPolicyShowsOneNoticeWithALink() throws Exception {
        // The policy for this key blocks and carries a notice link.
        server.setPolicy("kblock", true, "https://notice.example/k");
        InstallSdk.preInit(app, "kblock");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InstallSdk.init(app, "kblock", null);
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 s, advancing the main looper by a second of its clock each round,
        // until the dialog appears.
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://notice.example/k", opened.getDataString());
        // The click both opens the link from the activity and closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
