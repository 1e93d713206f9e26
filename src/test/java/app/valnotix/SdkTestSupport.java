package app.valnotix;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.openinstall.InstallSdk;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.AttributionServer;

/**
 * One stand-in server per sandbox, and a fresh SDK per test: Robolectric keeps static state across
 * tests but gives each test a new Application, so the singletons are replaced.
 */
final class SdkTestSupport {
    static AttributionServer server;

    private SdkTestSupport() {
    }

    static Application reset() throws Exception {
        // the last test's tasks save under the current app key: let them finish first
        await("idle pool", () -> ThreadPools.getPrimaryExecutor().getActiveCount() == 0);
        if (server == null) {
            server = new AttributionServer();
        }
        System.setProperty(AttributionClient.SERVER_PROPERTY, server.url());
        setStatic(InstallSdk.class, "initialized", false);
        setStatic(InstallSdk.class, "reported", false);
        Constructor<WakeUpSdk> constructor = WakeUpSdk.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        setStatic(Class.forName("app.valnotix.WakeUpSdk$SingletonHolder"), "INSTANCE", constructor.newInstance());
        Constructor<AppRuntime> runtime = AppRuntime.class.getDeclaredConstructor();
        runtime.setAccessible(true);
        AppRuntime fresh = runtime.newInstance();
        for (Field field : AppRuntime.class.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(AppRuntime.getInstance(), field.get(fresh));
            }
        }
        Logger.enabled = true;
        return RuntimeEnvironment.getApplication();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits for the install id, then for init to release its gate (a getInstall call returns after it). */
    static String awaitInstallId() throws InterruptedException {
        await("install id", () -> InstallSdk.getInstallId() != null);
        CountDownLatch released = new CountDownLatch(1);
        InstallSdk.getInstall((data, error) -> released.countDown(), 10);
        assertTrue(released.await(20, TimeUnit.SECONDS));
        return InstallSdk.getInstallId();
    }
}
