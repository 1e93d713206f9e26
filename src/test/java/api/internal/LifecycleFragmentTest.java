/*
 * Robolectric tests of LifecycleFragment and SupportLifecycleFragment. A Recorder callback
 * registered under a tag logs each lifecycle call it receives, and the tests compare that log with
 * the activity steps driven through an ActivityController. They cover duplicate tags, catch-up
 * calls for a callback added late, result forwarding, and state handed to a new callback after the
 * activity is recreated.
 */
package api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleFragmentTest {

  /** Records each call; saves 7 and shows what onCreate gets back. */
  static class Recorder extends LifecycleCallback {
    final List<String> events = new ArrayList<>();
    /**
     * Appends the saved "n" when a bundle arrives, so a restored callback logs "create7" and a
     * fresh one logs a plain "create".
     */
    @Override public void onCreate(Bundle saved) { events.add("create" + (saved == null ? "" : saved.getInt("n"))); }
    @Override public void onStart() { events.add("start"); }
    @Override public void onResume() { events.add("resume"); }
    @Override public void onStop() { events.add("stop"); }
    @Override public void onDestroy() { events.add("destroy"); }
    @Override public void onSaveInstanceState(Bundle out) { events.add("save"); out.putInt("n", 7); }
    @Override public void onActivityResult(int request, int result, Intent data) { events.add("result" + request); }
  }

  private static void idle() {
    // Runs the tasks queued on the main looper; the fragment's calls to a newly added callback
    // arrive only then, as the late callback shows.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void activityLifecycleReachesTaggedCallbacks() {
    ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    LifecycleFragment fragment = LifecycleFragment.getFragment(controller.get());
    Recorder first = new Recorder();
    fragment.addCallback("first", first);
    idle();
    assertSame(first, fragment.getCallback("first", Recorder.class));
    // A second callback under a tag already in use is refused.
    assertThrows(IllegalArgumentException.class, () -> fragment.addCallback("first", new Recorder()));

    Recorder late = new Recorder();
    fragment.addCallback("late", late);
    // Adding a callback does not call it at once.
    assertEquals(List.of(), late.events);
    idle();
    // After idle, the late callback catches up to the resumed activity with create, start and
    // resume.
    assertEquals(List.of("create", "start", "resume"), late.events);

    Intent request = new Intent("pick");
    fragment.startActivityForResult(request, 5);
    // The result reaches the activity, which passes it to the fragment; it is logged as "result5"
    // from request code 5.
    shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, null);
    controller.saveInstanceState(new Bundle()).pause().stop().destroy();
    // Recorder does not override onPause, so the log goes from save straight to stop.
    assertEquals(List.of("create", "start", "resume", "result5", "save", "stop", "destroy"), first.events);
  }

  @Test
  public void supportFragmentFollowsFragmentActivityAndRestoresState() {
    ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    Recorder first = new Recorder();
    SupportLifecycleFragment.getFragment(controller.get()).addCallback("first", first);
    idle();
    Bundle saved = new Bundle();
    controller.saveInstanceState(saved).pause().stop();
    assertEquals(List.of("create", "start", "resume", "save", "stop"), first.events);

    // Recreating the activity from the saved bundle and registering under the same tag hands the
    // new callback the 7 that the old one saved.
    FragmentActivity restored = Robolectric.buildActivity(FragmentActivity.class).setup(saved).get();
    Recorder again = new Recorder();
    SupportLifecycleFragment.getFragment(restored).addCallback("first", again);
    idle();
    assertEquals(List.of("create7", "start", "resume"), again.events);
  }
}
