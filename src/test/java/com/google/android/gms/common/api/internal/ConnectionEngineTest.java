/*
 * Runs GoogleApi calls through GoogleApiManager's handler against a plain Binder that Robolectric
 * binds for one component. This lets the connect, run, idle-unbind, missing-feature and
 * suspend-resume paths be driven by moving the fake clock. The api's ClientBuilder records every
 * client it builds in clients, so tests can count connections and act on a client directly. Each
 * step that should make progress is followed by settle, which advances the clock and then drains
 * the engine and main loopers.
 */
package com.google.android.gms.common.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.Looper;
import api.internal.ConnectionCallbacks;
import api.internal.ListenerApiCall;
import api.internal.NonGmsServiceBrokerClient;
import api.internal.OnConnectionFailedListener;
import api.internal.RegistrationParams;
import app.api.Api;
import app.api.GoogleApi;
import app.api.StatusException;
import app.api.UnsupportedFeatureException;
import com.google.android.gms.common.Feature;
import common.ClientSettings;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import tasks.Task;
import tasks.TaskCompletionSource;

/** Calls of a GoogleApi run by the engine against a plain bound service. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionEngineTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final ComponentName component = new ComponentName("com.example.echo", "EchoService");
  private final List<NonGmsServiceBrokerClient> clients = new ArrayList<>();
  /**
   * Each buildClient call appends a client bound to the echo component, so clients.size() counts
   * the connections made.
   */
  private final Api<Api.ApiOptions> api = new Api<>("Echo.API",
      new Api.ClientBuilder<NonGmsServiceBrokerClient, Api.ApiOptions>() {
        @Override
        public NonGmsServiceBrokerClient buildClient(Context context, Looper looper, ClientSettings settings,
            Api.ApiOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
          clients.add(new NonGmsServiceBrokerClient(context, looper, null, null, component, callbacks, listener));
          return clients.get(clients.size() - 1);
        }
      }, new Api.ClientKey<>());
  private final GoogleApi<Api.ApiOptions> echo;
  private final GoogleApiManager manager = GoogleApiManager.getInstance(app);
  /**
   * Calls run on this handler's looper, which settle idles alongside the main looper.
   */
  private final Looper engine = GoogleApiManager.getHandler(manager).getLooper();

  public ConnectionEngineTest() {
    // Binding to the echo component succeeds with a plain Binder.
    shadowOf(app).setComponentNameAndServiceForBindService(component, new Binder());
    // As on a device, unbinding does not report a lost service.
    shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    echo = new GoogleApi<>(app, api, null, GoogleApi.Settings.DEFAULT_SETTINGS);
  }

  /**
   * The returned call answers with the service name and connection state once it runs on a client.
   * wait decides whether a missing feature holds the call or fails it at once; features lists what
   * the call needs.
   */
  private Task<String> write(boolean wait, Feature... features) {
    return echo.doWrite(TaskApiCall.<NonGmsServiceBrokerClient, String>builder().setAutoResolveMissingFeatures(wait).setFeatures(features)
        .run((client, source) -> source.setResult(client.getRemoteServiceName() + " connected=" + client.isConnected()))
        .build());
  }

  private void settle(long seconds) {
    // The clock moves first, so delayed messages that fall due in the window fire during the idle
    // passes.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
    // Three passes, because handling on one looper can post more work to the other.
    for (int i = 0; i < 3; i++) {
      shadowOf(engine).idle();
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private String failure(Task<?> task) {
    return task.getException().getClass().getSimpleName() + ": " + task.getException().getMessage();
  }

  @Test
  public void callsWaitForTheBindingRunAndTheIdleConnectionCloses() {
    Task<String> task = write(true);
    // Nothing runs until the loopers are idled, so the task is still open.
    assertFalse(task.isComplete());
    settle(0);
    assertEquals("com.example.echo connected=true", task.getResult());
    assertEquals(1, clients.size());

    // Ten seconds with no calls are enough for the engine to unbind the connection.
    settle(10);
    assertTrue(shadowOf(app).getUnboundServiceConnections().contains(clients.get(0)));

    // Once binding is refused, a new call fails with this status instead of waiting.
    shadowOf(app).declareComponentUnbindable(component);
    Task<String> refused = write(true);
    settle(0);
    assertEquals("StatusExceptionImpl: 16: API: Echo.API is not available on this device. "
        + "Connection failed with: ConnectionResult{code=16, resolution=null}", failure(refused));
  }

  @Test
  public void aMissingFeatureFailsAtOnceOrIsHeldUntilGivenUp() {
    Feature feature = new Feature("echo_v2", 2);
    // With auto-resolve off, the call fails at once with UnsupportedFeatureException. With it on,
    // the call is held and a message of code 16 waits on the engine.
    Task<String> failed = write(false, feature);
    Task<String> held = write(true, feature);
    settle(0);
    assertEquals("UnsupportedFeatureException: Missing Feature{name=echo_v2, version=2}", failure(failed));
    assertFalse(held.isComplete());
    assertTrue(GoogleApiManager.getHandler(manager).hasMessages(16));

    // After 60 seconds the held call is still open, and it fails only after another 60. Its limit
    // therefore lies past 60 and at most 120 seconds.
    settle(60);
    assertFalse(held.isComplete());
    settle(60);
    assertTrue(held.getException() instanceof UnsupportedFeatureException);
  }

  @Test
  public void aSuspendedConnectionResumesWithItsListenersOrTimesOut() {
    settle(0);
    write(true);
    settle(0);
    List<String> events = new ArrayList<>();
    RegistrationParams registration = new RegistrationParams();
    registration.unregister = () -> events.add("unregistered");
    registration.listenerHolder = new ListenerApiCall<Api.ClientMarker, Object>() {
      @Override
      public void registerListener(Api.ClientMarker client, TaskCompletionSource<Void> source) {
        events.add("registered on " + ((Api.Client) client).getRemoteServiceName());
      }
    };
    // The registration is put straight into the connection's map, so a reconnect has a listener to
    // register again.
    ApiConnection<?> connection = manager.connections.get(echo.getApiKey());
    connection.getRegistrations().put(new api.internal.ListenerKey<>(events, "echo"), registration);

    // A lost-service report unregisters the listeners at once. Five seconds later they are
    // registered again on the rebound client, and no message of code 11 is left pending.
    clients.get(0).onServiceDisconnected(component);
    settle(0);
    assertEquals(List.of("unregistered"), events);
    settle(5);
    assertEquals(List.of("unregistered", "registered on com.example.echo"), events);
    assertFalse(GoogleApiManager.getHandler(manager).hasMessages(11));

    // With binding refused, the next lost-service report cannot reconnect. A new call waits past
    // 60 seconds, then fails with status 22.
    shadowOf(app).declareComponentUnbindable(component);
    clients.get(0).onServiceDisconnected(component);
    settle(0);
    Task<String> waiting = write(true);
    settle(60);
    assertFalse(waiting.isComplete());
    settle(60);
    assertEquals(22, ((StatusException) waiting.getException()).getStatus().getStatusCode());
  }
}
