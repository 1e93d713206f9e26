/*
 * Sends one TelemetryData through TelemetryClient and follows it through GoogleApiManager's
 * engine. With a DeviceTelemetryService bound for the start intent, the task succeeds and the
 * service receives the data with service id 270. With the start action refused, the task fails
 * with status 16, a message of code 19 stays on the engine, and nothing arrives. The constructor
 * installs a package record for BaseGmsClient.SERVICES_PACKAGE with a version code before any
 * client is built.
 */
package com.google.android.gms.common.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import app.api.StatusException;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.TelemetryData;
import common.TelemetryOptions;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tasks.Task;
import telemetry.internal.TelemetryClient;
import telemetryservice.DeviceTelemetryService;

/** TelemetryClient's data reaches the device's telemetry service through the engine. */
@RunWith(RobolectricTestRunner.class)
public class TelemetryClientTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The client binds with this intent. Mapping it to a component or refusing its action picks the
   * path under test.
   */
  private final Intent start = new Intent("com.google.android.gms.common.telemetry.service.START")
      .setPackage(BaseGmsClient.SERVICES_PACKAGE);
  private final DeviceTelemetryService service = new DeviceTelemetryService();
  private final TelemetryData data = new TelemetryData("Echo.write", 0, 12L);

  public TelemetryClientTest() {
    PackageInfo services = new PackageInfo();
    services.packageName = BaseGmsClient.SERVICES_PACKAGE;
    services.setLongVersionCode(203400000);
    shadowOf(app.getPackageManager()).installPackage(services);
    // Unbinding does not report the service as lost.
    shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
  }

  private Task<Void> send() {
    // A new client per send. The engine comes from the manager singleton that the client is
    // expected to use.
    Task<Void> task = new TelemetryClient(app, new TelemetryOptions()).sendTelemetryData(data);
    Looper engine = GoogleApiManager.getHandler(GoogleApiManager.getInstance(app)).getLooper();
    // Three passes, for work that each looper posts to the other.
    for (int i = 0; i < 3; i++) {
      shadowOf(engine).idle();
      shadowOf(Looper.getMainLooper()).idle();
    }
    return task;
  }

  @Test
  public void sentDataReachesTheTelemetryService() {
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        start, new ComponentName(BaseGmsClient.SERVICES_PACKAGE, "TelemetryService"), service);
    assertTrue(send().isSuccessful());
    assertEquals(List.of(data), service.received);
    assertEquals(List.of(270), service.serviceIds);
  }

  @Test
  public void aRefusedBindFailsTheTaskAndBacksTelemetryOff() {
    shadowOf(app).declareActionUnbindable(start.getAction());
    Task<Void> task = send();
    assertEquals(16, ((StatusException) task.getException()).getStatus().getStatusCode());
    // Besides failing the task, the refused bind leaves a message of code 19 queued on the engine.
    assertTrue(GoogleApiManager.getHandler(GoogleApiManager.getInstance(app)).hasMessages(19));
    assertTrue(service.received.isEmpty());
  }
}
