package app.push2;

import android.content.Context;

import com.xiaomi.push.service.KeepAliveManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Disconnect and reconnect bookkeeping of the push connection (PowerStatsCallback hears it): each
 * close and each connect made goes, with what is known at that moment, to StatsSender on one
 * worker thread.
 */
public class ConnectionStats {
    static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ConnectionStats");
        thread.setDaemon(true);
        return thread;
    });

    /** The connection to host closed with code. No Wi-Fi digest is read (it needs the Wi-Fi state). */
    public static void recordClosed(Context context, String host, int code) {
        executor.execute(new StatsDisconnectTask(context, host, HttpUtils.isNetworkAvailable(context),
                KeepAliveManager.getInstance(context).interval(), code, System.currentTimeMillis(),
                HttpUtils.getNetworkType(context), null, AppInfoUtils.getVersionCode(context, "com.xiaomi.xmsf")));
    }

    /** The connection was made. */
    public static void recordConnected(Context context) {
        executor.execute(new StatsReconnectTask(context, System.currentTimeMillis()));
    }
}
