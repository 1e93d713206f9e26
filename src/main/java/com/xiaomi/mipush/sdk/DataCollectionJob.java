package com.xiaomi.mipush.sdk;

import app.push2.AppContextHolder;
import app.push2.JobScheduler;
import app.report.ReportManager;

/**
 * Sends what the client-report queues hold, some seconds after a start with data collection on
 * (as far as their upload is on).
 */
public class DataCollectionJob extends JobScheduler.Job {
    @Override
    public String getCode() {
        return "data_collection";
    }

    @Override
    public void run() {
        ReportManager manager = ReportManager.getInstance(AppContextHolder.getContext());
        manager.uploadEvents();
        manager.uploadPerf();
    }
}
