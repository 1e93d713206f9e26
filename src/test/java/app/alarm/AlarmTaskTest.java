/*
 * Drives AlarmTask through Robolectric's alarm manager. start schedules one RTC_WAKEUP alarm, and
 * firing it and idling the main looper runs the task once. cancel removes the alarm, and two tasks
 * keep separate alarms.
 */
package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** One-shot delayed task, in an app that targets Android 15 as the library's manifest does. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTaskTest {

    @Test
    public void taskRunsOnceWhenTheAlarmFiresAndCanBeCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().targetSdkVersion = 35;
        // Makes Robolectric check export flags when receivers are registered, so the task's
        // receiver registration must pass that check.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // Lets the app schedule exact alarms.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        AtomicInteger runs = new AtomicInteger();
        AlarmTask task = new AlarmTask(app, runs::incrementAndGet, 5000);
        try {
            assertTrue(task.start());
            // A start while the task's alarm is pending is refused.
            assertFalse(task.start());
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            // For a 5000 ms delay the trigger lies more than 4000 ms ahead, which leaves 1000 ms
            // for the time the test itself spends.
            assertTrue(alarm.getType() == AlarmManager.RTC_WAKEUP && alarm.getTriggerAtMs() > System.currentTimeMillis() + 4000);
            alarms.fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, runs.get());

            // Once the task has run, it may be started again.
            assertTrue(task.start());
            task.cancel();
            assertNull(alarms.peekNextScheduledAlarm());
            assertTrue(task.start());

            // Another task's run keeps its own alarm.
            AtomicInteger otherRuns = new AtomicInteger();
            assertTrue(new AlarmTask(app, otherRuns::incrementAndGet, 6000).start());
            // The two tasks hold two separate alarms.
            assertEquals(2, alarms.getScheduledAlarms().size());
            for (ShadowAlarmManager.ScheduledAlarm each : alarms.getScheduledAlarms()) {
                alarms.fireAlarm(each);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Firing both alarms runs the first task a second time and the other task once, so
            // each alarm reaches only its own task.
            assertEquals(2, runs.get());
            assertEquals(1, otherRuns.get());
        } finally {
            // Cleared in finally so the flag cannot leak into other tests.
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }
}
