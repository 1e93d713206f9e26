package com.xiaomi.mipush.sdk;

import android.content.Context;

import app.push2.ClientReportHelper;
import app.push2.JobScheduler;

/**
 * Run when the online config changes (OnlineConfig.registerUpdateJob): the report pipeline takes
 * its new upload switches and frequencies.
 */
public class PerfEventJob extends JobScheduler.Job {
    private final int code;
    private final String description;
    private final Context context;

    public PerfEventJob(int code, String description, Context context) {
        this.code = code;
        this.description = description;
        this.context = context;
    }

    @Override
    public String getCode() {
        return String.valueOf(code);
    }

    @Override
    public void run() {
        ClientReportHelper.uploadConfigured(context);
    }

    @Override
    public String toString() {
        return description;
    }
}
