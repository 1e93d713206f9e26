/*
 * Static front door to the ReportManager singleton. init hands it the config and both queues and,
 * only in the main process, starts the periodic upload jobs. The other methods drop null input and
 * forward reports or config values to the manager.
 */
package app.report;

import android.content.Context;

import app.log.Logger;
import app.push2.AppInfoUtils;
import app.queue.EventQueue;
import app.queue.PerfQueue;
import app.stats2.EventReport;
import app.stats2.PerfReport;
import app.stats2.ReportConfig;

public class ReportInitializer {

    public static void init(Context appContext, ReportConfig config, EventQueue eventQueue,
        PerfQueue perfQueue) {

        Logger.traceDebug("init in " +
                " pid :" + android.os.Process.myPid() + " threadId: " + Thread.currentThread().getId());
        // Must run before reports are added: until the queues are set, enqueueEvent and
        // enqueuePerf drop what they receive.
        ReportManager.getInstance(appContext).init(config, eventQueue, perfQueue);

        if (AppInfoUtils.isMainProcess(appContext)) {
            Logger.traceDebug("init in process　start scheduleJob");
            ReportManager.getInstance(appContext).startJobs();
        }
    }

    public static void addEvent(Context appContext, EventReport report) {
        if (report != null) {
            ReportManager.getInstance(appContext).submitEvent(report);
        }
    }

    public static void addPerf(Context appContext, PerfReport perfReport) {
        if (perfReport != null) {
            ReportManager.getInstance(appContext).submitPerf(perfReport);
        }
    }

    public static void applyConfig(Context appContext, ReportConfig config) {
        if (config == null) {
            return;
        }
        // updateConfig ignores this when the manager has no config yet, so a call before init or
        // getConfig has no effect.
        ReportManager.getInstance(appContext).updateConfig(
                config.isEventUploadOpen(), config.isPerfUploadOpen(),
                config.getEventUploadFrequency(), config.getPerfUploadFrequency());
    }

}
