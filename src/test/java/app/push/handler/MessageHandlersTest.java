/*
 * Covers the schedule and bright notification handlers and the bright-notification scheduler.
 * intent() wraps a MessageV3 under the extra key for its kind, with the matching message type. The
 * handler test points HttpClient at a local PushApiServer through a system property to capture
 * receipt reports, and clears the property afterwards. The scheduler test queues intents,
 * broadcasts USER_PRESENT, then waits on the main looper and the single pool executor before
 * reading the started services.
 */
package app.push.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;
import executors.SinglePoolExecutor;
import java.util.ArrayList;
import java.util.List;
import messaging.AbstractMessageHandler;
import net.HttpClient;
import options.PushHandlerConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pushapi.PushApiServer;
import scheduler.ScheduledExecutorProvider;

/** Schedule and bright message handlers with their receipts; bright notifications held until unlock. */
@RunWith(RobolectricTestRunner.class)
public class MessageHandlersTest {
    private static final String SCHEDULE = "extra_app_push_schedule_notification_message";
    private static final String BRIGHT = "extra_app_push_bright_notification_message";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The message type follows the key: schedule_notification for SCHEDULE, otherwise
     * bright_notification_message.
     */
    private Intent intent(String key, String pkg, String taskId) {
        MessageV3 m = new MessageV3();
        m.setUploadDataPackageName(pkg);
        m.setTaskId(taskId);
        m.setAdvanceSetting(new AdvanceSetting());
        m.setAdvanceSettingEx(new AdvanceSettingEx());
        return new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(app.getPackageName())
                .putExtra(key, m).putExtra(AbstractMessageHandler.EXTRA_MESSAGE_TYPE,
                        key.equals(SCHEDULE) ? "schedule_notification" : "bright_notification_message");
    }

    @Test
    public void newMessagesAreReportedOnceAndScheduledOnesDelivered() throws Exception {
        List<MessageV3> got = new ArrayList<>();
        // Both handlers share the same kind of config, which appends each delivered message to
        // got.
        ScheduleNotificationHandler schedule = new ScheduleNotificationHandler(app, new PushHandlerConfig(got::add));
        BrightNotificationHandler bright = new BrightNotificationHandler(app, new PushHandlerConfig(got::add));
        Intent in = intent(SCHEDULE, "com.example.a", "s1");
        try (PushApiServer server = new PushApiServer(3600)) {
            System.setProperty(HttpClient.SERVER_PROPERTY, server.baseUrl());
            // The same schedule intent is accepted twice.
            assertTrue(schedule.process(in) && schedule.process(in));
            Intent empty = new Intent(in).putExtra(SCHEDULE, (MessageV3) null);
            // The bright handler rejects a schedule intent, and the schedule handler rejects an
            // intent whose message is null.
            assertFalse(bright.process(in) || schedule.process(empty));
            assertTrue(bright.process(intent(BRIGHT, "com.example.b", "b1")));
            // Waiting for an empty task on the scheduled executor lets the work queued before it
            // finish.
            ScheduledExecutorProvider.getExecutor().submit(() -> { }).get();
            // The schedule message is delivered once despite two process calls, and the bright one
            // is not delivered here.
            assertEquals(List.of(in.getParcelableExtra(SCHEDULE)), got);
            // Exactly one receipt per message, in order: the repeated schedule intent reports once
            // and the bright message reports too.
            assertEquals("[com.example.a/s1, com.example.b/b1]", server.reports("receipt").stream()
                    .map(r -> r.optString("packageName") + "/" + r.optString("taskId")).toList().toString());
        } finally {
            System.clearProperty(HttpClient.SERVER_PROPERTY);
        }
    }

    @Test
    public void brightNotificationsWaitForUnlockAndOnlyTheLastAlerts() throws Exception {
        BrightNotificationScheduler scheduler = new BrightNotificationScheduler(app);
        Intent first = intent(BRIGHT, "com.example.a", "1");
        Intent last = intent(BRIGHT, "COM.EXAMPLE.B", "3");
        scheduler.addPendingIntent(first, "com.example.a");
        scheduler.addPendingIntent(intent(BRIGHT, "com.example.b", "2"), "com.example.b");
        // Package names match ignoring case, so this entry for "com.example.B" replaces task 2 for
        // "com.example.b" instead of adding a third.
        scheduler.addPendingIntent(last, "com.example.B");
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        SinglePoolExecutor.getInstance().submit(() -> { }).get();

        // After unlock, only the first and last intents are started, in that order.
        assertEquals(List.of(first, last), List.of(shadowOf(app).getNextStartedService(), shadowOf(app).getNextStartedService()));
        // Only the last pending notification keeps vibration, and the earlier one is silenced.
        assertFalse(((MessageV3) first.getParcelableExtra(BRIGHT)).getAdvanceSetting().getNotifyType().isVibrate());
        assertTrue(((MessageV3) last.getParcelableExtra(BRIGHT)).getAdvanceSetting().getNotifyType().isVibrate());
    }
}
