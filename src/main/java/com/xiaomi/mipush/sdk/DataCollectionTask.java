package com.xiaomi.mipush.sdk;

import android.content.Context;

import app.push2.StatsManager;

/**
 * Starts the periodic stats collection (StatsManager) once data collection is on.
 */
public class DataCollectionTask implements Runnable {
    private final Context context;

    public DataCollectionTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        StatsManager.getInstance(context).start();
    }
}
