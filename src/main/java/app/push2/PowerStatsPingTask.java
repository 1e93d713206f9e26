package app.push2;

import android.content.Context;

import app.log.Logger;

class PowerStatsPingTask implements Runnable {
    final Context context;
    final long timestamp;
    final boolean screenOn;

    /**
     * The timestamp and screenOn are captured when the task is created, not when it runs.
     */
    PowerStatsPingTask(Context context, long timestamp, boolean screenOn) {
        this.context = context;
        this.timestamp = timestamp;
        this.screenOn = screenOn;
    }

    @Override
    public void run() {
        try {
            // Failures are caught and logged at debug level, so they never reach the thread
            // running the task.
            PowerStatsSP.recordPing(context, timestamp, screenOn);
        } catch (Exception e) {
            Logger.debug("PowerStatsSP onPing exception: "+e.getMessage());
        }
    }

}
