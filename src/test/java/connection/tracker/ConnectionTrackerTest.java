/*
 * Checks the connection tracker against Robolectric's package manager and bind-service shadows.
 * Each test installs a fake package with install and binds, or fails to bind, through
 * tracker.bind. It then inspects the tracker's bindings map and the shadow's record of unbound
 * connections. The second test also reads the installed label back through the package helper and
 * checks that the test application is not an instant app.
 */
package connection.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import wrappers.InstantAppsChecker;
import wrappers.PackageHelper;
import wrappers.PackageHelperHolder;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTrackerTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Both tests end by asserting tracker.bindings is empty, which matters if getInstance hands out
   * one shared tracker across tests.
   */
  private final ConnectionTracker tracker = ConnectionTracker.getInstance();

  /**
   * Keeps the binder passed to onServiceConnected so the test can check which service object the
   * bind delivered; disconnects are ignored.
   */
  static class Connection implements ServiceConnection {
    IBinder bound;
    @Override public void onServiceConnected(ComponentName name, IBinder binder) { bound = binder; }
    @Override public void onServiceDisconnected(ComponentName name) {}
  }

  /**
   * Registers a package with the given ApplicationInfo flags and the label "Label of <package>",
   * then returns an explicit intent for its component Svc; for example,
   * install("com.example.stopped", FLAG_STOPPED) gives a package whose bind is refused.
   */
  private Intent install(String packageName, int flags) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    info.applicationInfo.flags = flags;
    info.applicationInfo.nonLocalizedLabel = "Label of " + packageName;
    shadowOf(app.getPackageManager()).installPackage(info);
    return new Intent().setComponent(new ComponentName(packageName, "Svc"));
  }

  @Test
  public void bindKeepsOneEntryPerConnectionUntilUnbound() {
    Intent intent = install("com.example.service", 0);
    IBinder binder = new Binder();
    shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
    Connection connection = new Connection();

    // Binding the same connection twice, first with a null executor and then with a direct one,
    // reports success both times but leaves a single entry for that connection.
    assertTrue(tracker.bind(app, "test", intent, connection, 0, null));
    assertTrue(tracker.bind(app, "test", intent, connection, 0, Runnable::run));
    assertEquals(1, tracker.bindings.size());
    // The shadow delivers onServiceConnected through the main looper, so the looper must be idled
    // before connection.bound is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(binder, connection.bound);

    // A second unbind for the same connection is tolerated: the map stays empty and the shadow
    // still records the connection as unbound.
    tracker.unbind(app, connection);
    tracker.unbind(app, connection);
    assertTrue(tracker.bindings.isEmpty());
    assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
  }

  @Test
  public void refusedBindLeavesNoEntryAndPackagesAreLookedUp() throws Exception {
    // A package flagged FLAG_STOPPED is refused even though no bindable service was set up for it.
    assertFalse(tracker.bind(app, "test", install("com.example.stopped", ApplicationInfo.FLAG_STOPPED), new Connection(), 0, null));
    Intent refused = install("com.example.refused", 0);
    // declareComponentUnbindable makes the shadow's bindService fail, a second refusal path;
    // neither refusal may leave an entry in bindings.
    shadowOf(app).declareComponentUnbindable(refused.getComponent());
    assertFalse(tracker.bind(app, "test", refused, new Connection(), 0, null));
    assertTrue(tracker.bindings.isEmpty());

    PackageHelper helper = PackageHelperHolder.getPackageHelper(app);
    assertEquals("Label of com.example.refused", helper.getApplicationLabel("com.example.refused").toString());
    assertThrows(PackageManager.NameNotFoundException.class, () -> helper.getPackageInfo("com.example.missing", 0));
    assertFalse(InstantAppsChecker.isInstantApp(app));
  }
}
