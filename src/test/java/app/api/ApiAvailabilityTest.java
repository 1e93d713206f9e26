/*
 * Checks that ApiKey compares by value and that PendingResultTracker completes its task only once
 * each key it waits for has a result.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import api.internal.ApiKey;
import api.internal.PendingResultTracker;
import com.google.android.gms.common.ConnectionResult;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class ApiAvailabilityTest {
  private final Api<Api.ApiOptions> api = new Api<>("Maps", new Api.ClientBuilder<>() {}, new Api.ClientKey<>());
  private final ApiKey<Api.ApiOptions> maps = ApiKey.of(api, null, "maps");
  private final ApiKey<Api.ApiOptions> drive = ApiKey.of(api, null, "drive");

  @Test
  public void trackerCompletesOnceEveryKeyHasAnswered() {
    assertEquals(maps, ApiKey.of(api, null, "maps"));
    PendingResultTracker ok = new PendingResultTracker(List.of(maps, drive));
    ok.recordResult(maps, ConnectionResult.SUCCESS, "m");
    assertFalse(ok.getTask().isComplete());
    ok.recordResult(drive, new ConnectionResult(0), "d");
    // ConnectionResult(0) counts as success, like SUCCESS, and the result maps each key to the
    // string recorded with it.
    assertEquals(Map.of(maps, "m", drive, "d"), ok.getTask().getResult());

    PendingResultTracker failed = new PendingResultTracker(List.of(maps, drive));
    failed.recordResult(maps, ConnectionResult.SUCCESS, "m");
    // A single key with code 16 fails the task with an AvailabilityException whose message starts
    // with a fixed 42-character sentence.
    failed.recordResult(drive, new ConnectionResult(16), null);
    String message = ((AvailabilityException) failed.getTask().getException()).getMessage();
    assertEquals("Some of the queried APIs are unavailable. ", message.substring(0, 42));
  }
}
