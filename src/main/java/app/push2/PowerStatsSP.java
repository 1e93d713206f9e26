package app.push2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Power-use counters of the push connection, kept in the preferences "power_stats": pings sent,
 * pongs received, messages sent (up) and received (down), each apart for screen on and off, and
 * the time spent with the screen on and off (the time from one event to the next counts for the
 * screen state of the first). The onX methods queue a task on PowerStatsExecutor; the tasks call
 * the recordX methods there, one at a time. Once UPLOAD_PERIOD_MS has passed since a period
 * started, the next event with the screen on (screen on is when uploading is allowed) hands the
 * period's figures to PowerStatsUploader and starts a new period.
 */
public class PowerStatsSP {
    static final long UPLOAD_PERIOD_MS = 24 * 3600 * 1000L;
    private static final String PREFS = "power_stats";

    public static void onPing(Context context, long timestamp, boolean screenOn) {
        PowerStatsExecutor.execute(new PowerStatsPingTask(context, timestamp, screenOn));
    }

    public static void onPong(Context context, long timestamp, boolean screenOn) {
        PowerStatsExecutor.execute(new PongTask(context, timestamp, screenOn));
    }

    public static void onSendMsg(Context context, long timestamp, boolean screenOn) {
        PowerStatsExecutor.execute(new PowerStatsSendMsgTask(context, timestamp, screenOn));
    }

    public static void onReceiveMsg(Context context, long timestamp, boolean screenOn) {
        PowerStatsExecutor.execute(new PowerStatsReceiveMsgTask(context, timestamp, screenOn));
    }

    static void recordPing(Context context, long timestamp, boolean screenOn) {
        record(context, timestamp, screenOn, "ping_ct");
    }

    static void recordPong(Context context, long timestamp, boolean screenOn) {
        record(context, timestamp, screenOn, "pong_ct");
    }

    static void recordSendMsg(Context context, long timestamp, boolean screenOn) {
        record(context, timestamp, screenOn, "up_ct");
    }

    static void recordReceiveMsg(Context context, long timestamp, boolean screenOn) {
        record(context, timestamp, screenOn, "dn_ct");
    }

    private static synchronized void record(Context context, long timestamp, boolean screenOn, String counter) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        long start = prefs.getLong("start_time", 0);
        if (start == 0) {
            start = timestamp;
            editor.putLong("start_time", start);
        }
        String duration = prefs.getBoolean("last_on", screenOn) ? "on_dur" : "off_dur";
        long elapsed = Math.max(0, timestamp - prefs.getLong("last_ts", timestamp));
        editor.putLong(duration, prefs.getLong(duration, 0) + elapsed);
        String count = (screenOn ? "on_" : "off_") + counter;
        editor.putInt(count, prefs.getInt(count, 0) + 1);
        editor.putLong("last_ts", timestamp).putBoolean("last_on", screenOn).commit();
        if (screenOn && timestamp - start >= UPLOAD_PERIOD_MS) {
            PowerStatsModel model = load(context);
            model.setEndTime(timestamp);
            new PowerStatsUploader().uploadStats(context, model);
            prefs.edit().clear().putLong("start_time", timestamp).putLong("last_ts", timestamp)
                    .putBoolean("last_on", true).commit();
        }
    }

    /** The figures of the current period. */
    static PowerStatsModel load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        PowerStatsModel model = new PowerStatsModel();
        model.setOnUpCount(prefs.getInt("on_up_ct", 0));
        model.setOnDownCount(prefs.getInt("on_dn_ct", 0));
        model.setOnPingCount(prefs.getInt("on_ping_ct", 0));
        model.setOnPongCount(prefs.getInt("on_pong_ct", 0));
        model.setOnDuration(prefs.getLong("on_dur", 0));
        model.setOffUpCount(prefs.getInt("off_up_ct", 0));
        model.setOffDownCount(prefs.getInt("off_dn_ct", 0));
        model.setOffPingCount(prefs.getInt("off_ping_ct", 0));
        model.setOffPongCount(prefs.getInt("off_pong_ct", 0));
        model.setOffDuration(prefs.getLong("off_dur", 0));
        model.setStartTime(prefs.getLong("start_time", 0));
        model.setEndTime(prefs.getLong("last_ts", 0));
        model.setXmsfVc(AppInfoUtils.getVersionCode(context, "com.xiaomi.xmsf"));
        model.setAndroidVc(Build.VERSION.SDK_INT);
        return model;
    }
}
