/*
 * Runs a Runnable once after a delay by setting an AlarmManager alarm that sends an app-internal
 * broadcast, which a receiver registered for each start picks up. Each start makes a fresh
 * receiver, a random token carried in the intent, and a PendingIntent; the receiver runs the task
 * only when the token matches the current start. The completed flag keeps starts from overlapping:
 * it is true until start, and becomes true again on delivery or cancel, both of which unregister
 * the receiver.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.UUID;

public class AlarmTask {

    /**
     * True while no alarm is pending; it starts true so the first start succeeds.
     */
    private boolean completed;
    private Context context;
    private Runnable task;
    private long delayMillis;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private AlarmReceiver receiver;
    /**
     * Start time as text, used only to tag log lines.
     */
    private String keyword;
    /**
     * Random for each start; a broadcast whose token extra differs, such as one from another
     * instance, is ignored.
     */
    private String token;
    private int alarmType;

    public AlarmTask(Context context, Runnable task, long delayMillis) {
        this(context, task, delayMillis, true);
    }

    public AlarmTask(Context context, Runnable task, long delayMillis, boolean wakeUp) {
        // The application context keeps the registered receiver independent of any Activity's
        // lifetime.
        this.context = context.getApplicationContext();
        this.task = task;
        this.delayMillis = delayMillis;
        // RTC_WAKEUP wakes the device at trigger time; RTC waits until the device is awake.
        this.alarmType = wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
        this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        this.completed = true;
    }

    public boolean start() {
        if (!completed) {
            DebugLogger.e("AlarmUtils", "last task not completed");
            return false;
        }
        completed = false;
        receiver = new AlarmReceiver();
        // The receiver is registered before the alarm is set, so the broadcast always has a
        // listener when it arrives. It takes only the app's own alarm broadcast: apps that target
        // Android 14 must say so.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(receiver, new IntentFilter("alarm.util"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, new IntentFilter("alarm.util"));
        }
        keyword = String.valueOf(System.currentTimeMillis());
        token = UUID.randomUUID().toString();
        Intent intent = new Intent("alarm.util");
        intent.setPackage(this.context.getPackageName());
        intent.putExtra("alarm.util.token", token);
        // Every instance uses the same action, so the request code comes from this start's token:
        // each start has its own PendingIntent and alarm, and a start never replaces another's.
        int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        pendingIntent = PendingIntent.getBroadcast(this.context, token.hashCode(), intent, flags);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Trigger time is wall-clock: with delayMillis 5000 at time T, the alarm fires at T +
            // 5000.
            alarmManager.setExactAndAllowWhileIdle(alarmType, System.currentTimeMillis() + delayMillis, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(alarmType, System.currentTimeMillis() + delayMillis, pendingIntent);
        } else {
            alarmManager.set(alarmType, System.currentTimeMillis() + delayMillis, pendingIntent);
        }
        DebugLogger.i("AlarmUtils", "start delayed task, keyword: " + keyword);
        return true;
    }

    public void cancel() {
        // No alarm is cancelled unless a start is outstanding, but completed is set and the
        // receiver is cleared either way.
        if (alarmManager != null && pendingIntent != null && !completed) {
            DebugLogger.i("AlarmUtils", "cancel  delayed task, keyword: " + keyword);
            alarmManager.cancel(pendingIntent);
        }
        completed = true;
        clearReceiver();
    }

    private void clearReceiver() {
        // Unregistering a receiver that is not registered throws; the catch keeps cancel from
        // failing.
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            DebugLogger.e("AlarmUtils", "clean error, " + e.getMessage());
        }
    }

    private class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "alarm.util".equals(intent.getAction())
                    && token != null && token.equals(intent.getStringExtra("alarm.util.token"))) {
                DebugLogger.i("AlarmUtils", "on receive delayed task, keyword: " + keyword);
                // State is reset before task.run so the task may call start again.
                completed = true;
                clearReceiver();
                task.run();
            }
        }
    }
}
