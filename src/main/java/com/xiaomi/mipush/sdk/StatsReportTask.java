package com.xiaomi.mipush.sdk;

import android.content.Context;

import app.push2.ClientReportHelper;
import app.push2.JobScheduler;

/**
 * The periodic check of the online config: the report pipeline takes the upload switches and
 * frequencies it holds now.
 */
public class StatsReportTask extends JobScheduler.Job {
    private final Context context;

    public StatsReportTask(Context context) {
        this.context = context;
    }

    @Override
    public String getCode() {
        return "stats_report";
    }

    @Override
    public void run() {
        ClientReportHelper.uploadConfigured(context);
    }
}
