package com.xiaomi.mipush.sdk;

import android.content.Context;

import app.push2.ClientReportHelper;
import app.push2.MessageType;
import app.report.ReportInitializer;
import app.report.ReportManager;

/**
 * Reports each registration of the app (an event of MessageType.Registration's report code, with
 * the SDK version) to the client-report pipeline.
 */
public class StartupReporter {
    public static void report(Context context) {
        ReportInitializer.addEvent(context, ReportManager.getInstance(context)
                .createEvent(ClientReportHelper.enumToCode(MessageType.Registration), VersionInfo.NAME));
    }
}
