/*
 * Drives CallbackDispatcher's static map of callbacks keyed by request id, and ServerConfig's
 * static environment switch. A callback receives the first result for its id only, and an
 * exception from a callback is logged under ErrorLogger instead of spreading. PRE_SANDBOX counts
 * as sandboxed without being the sandbox; ONLINE is restored at the end because the setting
 * outlives the test.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {

  @Test
  public void eachRequestGetsOneResultAndEnvironmentsAnswer() {
    List<String> results = new ArrayList<>();
    Bundle data = new Bundle();
    data.putString("k", "v");
    CallbackDispatcher.callbacks.put("r1", (code, message, bundle) -> results.add(code + message + bundle.getString("k")));
    CallbackDispatcher.dispatchResult("r1", 200, "ok", data);
    // No second call is recorded, because the entry for r1 is gone after the first dispatch.
    CallbackDispatcher.dispatchResult("r1", 500, "again", data);
    assertEquals(List.of("200okv"), results);

    CallbackDispatcher.callbacks.put("r2", (code, message, bundle) -> { throw new IllegalStateException("listener failed"); });
    CallbackDispatcher.dispatchResult("r2", 200, "ok", null);
    assertEquals("listener failed", ShadowLog.getLogsForTag("ErrorLogger").get(0).throwable.getMessage());

    assertFalse(ServerConfig.isSandboxed());
    ServerConfig.setEnvironment(ServerConfig.Environment.PRE_SANDBOX);
    assertTrue(ServerConfig.isPreSandbox() && ServerConfig.isSandboxed() && !ServerConfig.isSandbox());
    ServerConfig.setEnvironment(ServerConfig.Environment.ONLINE);
  }
}
