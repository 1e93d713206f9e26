/*
 * Robolectric tests of NonGmsServiceBrokerClient binding to a plain service on the main looper.
 * Every connection callback and failure is logged into events, so one list shows their order
 * across several clients. The second test checks that the client's state may be read only on its
 * own handler thread.
 */
package api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import com.google.android.gms.common.ConnectionResult;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NonGmsServiceBrokerClientTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final List<String> events = new ArrayList<>();
  private final ConnectionCallbacks callbacks = new ConnectionCallbacks() {
    @Override public void onConnected(Bundle extras) { events.add("connected"); }
    @Override public void onConnectionSuspended(int cause) { events.add("suspended " + cause); }
  };
  private final OnConnectionFailedListener failed = result -> events.add("failed " + result.getErrorCode());

  private NonGmsServiceBrokerClient client(Looper looper, String packageName, String action, ComponentName component) {
    return new NonGmsServiceBrokerClient(app, looper, packageName, action, component, callbacks, failed);
  }

  @Test
  public void bindsByComponentOrActionAndReportsItsState() {
    ComponentName component = new ComponentName("com.example.plain", "PlainService");
    // Stops unbindService from calling onServiceDisconnected, so only the explicit call below
    // reports the disconnect.
    shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    // Binding to this component succeeds and hands back the Binder.
    shadowOf(app).setComponentNameAndServiceForBindService(component, new Binder());
    NonGmsServiceBrokerClient client = client(Looper.getMainLooper(), null, null, component);
    client.connect(null);
    // Binding completes on the looper, so right after connect the client is only connecting.
    assertTrue(client.isConnecting());
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(client.isConnected());
    // With no package given, the name comes from the component.
    assertEquals("com.example.plain", client.getRemoteServiceName());

    // A repeated connect while connected still logs a second "connected", as the final event list
    // shows.
    client.connect(null);
    assertEquals("connect() called when already connected", client.getServiceDescriptor());
    shadowOf(Looper.getMainLooper()).idle();
    client.onServiceDisconnected(component);
    shadowOf(Looper.getMainLooper()).idle();
    // The disconnect logs "suspended 1" and leaves the client disconnected.
    assertFalse(client.isConnected());

    Intent byAction = new Intent("com.example.START").setPackage("com.example.other");
    // Binding by this action fails, so connect reports failure code 16 through the listener; no
    // idle is needed before the check.
    shadowOf(app).declareActionUnbindable(byAction.getAction());
    NonGmsServiceBrokerClient refused = client(Looper.getMainLooper(), "com.example.other", "com.example.START", null);
    refused.connect(null);
    assertEquals("com.example.other", refused.getRemoteServiceName());
    assertEquals(List.of("connected", "connected", "suspended 1", "failed 16"), events);
  }

  @Test
  public void stateIsReadOnlyOnTheHandlerThread() {
    HandlerThread thread = new HandlerThread("other");
    thread.start();
    NonGmsServiceBrokerClient client = client(thread.getLooper(), "com.example.plain", "A", null);
    // The test thread is not the handler's thread, so reading the state throws.
    assertThrows(IllegalStateException.class, client::isConnected);
    // Ends the looper thread so it does not outlive the test.
    thread.quit();
  }
}
