package app.push2;

import android.content.Context;

import app.log.Logger;

/**
 * Holds the disconnect details so that StatsSender.reportDisconnect runs later on whatever thread
 * executes this task. Failures are only logged at debug level.
 */
class StatsDisconnectTask implements Runnable {
    final int code;
    final Context context;
    final long durationMs;
    final String key;
    final String message;
    final int retries;
    final long sizeBytes;
    final boolean success;
    final int status;

    @Override
    public void run() {
        try {
            StatsSender.reportDisconnect(context, key, success, durationMs, code, sizeBytes, retries, message, status);
        } catch (Exception e) {
            Logger.debug("DisconnectStatsSP onDisconnection exception: " + e.getMessage());
        }
    }

    StatsDisconnectTask(Context context, String key, boolean success, long durationMs, int code, long sizeBytes, int retries, String message, int status) {
        this.context = context;
        this.key = key;
        this.success = success;
        this.durationMs = durationMs;
        this.code = code;
        this.sizeBytes = sizeBytes;
        this.retries = retries;
        this.message = message;
        this.status = status;
    }
}
