package com.xiaomi.mipush.sdk;

import android.content.Context;

import app.push2.StatsManager;
import app.report.ReportManager;
import app.stats2.ReportConfig;

/**
 * On Wi-Fi (StatsManager's callback) the client reports go out whenever the periodic stats
 * tasks start, as far as ReportManager's config at that time has their upload on (uploadEvents
 * and uploadPerf check it).
 */
public class ReportSetup {
    public static void init(Context context, ReportConfig config) {
        StatsManager.getInstance(context).setCallback(() -> {
            ReportManager.getInstance(context).uploadEvents();
            ReportManager.getInstance(context).uploadPerf();
        });
    }
}
