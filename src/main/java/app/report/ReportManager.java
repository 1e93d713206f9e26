/*
 * Collects event and performance reports as a process-wide singleton, batches them through two
 * queues and drives their uploads. Submissions, flushes and manual uploads all run on one
 * single-thread executor, so they execute one at a time in the order posted. Pending counts come
 * from the two maps handed to the queues in init. At 10 or more a flush happens at once; below
 * that a delayed flush job is scheduled. init must come first, and startJobs sets up the
 * longer-period upload jobs through JobScheduler.
 */
package app.report;

import android.content.Context;

import app.log.Logger;
import app.push2.ClientStatusPrefs;
import app.push2.ConnectionUtil;
import app.push2.DeviceUtil;
import app.push2.EventUploadTask;
import app.push2.JobScheduler;
import app.push2.PerfUploadTask;
import app.push2.ReportUploadTask;
import app.push2.HashUtils;
import app.queue.EventQueue;
import app.queue.PerfQueue;
import app.stats2.BaseReport;
import app.stats2.EventReport;
import app.stats2.PerfReport;
import app.stats2.ReportConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportManager {
    /**
     * Evaluated once at class initialization, 30 on Wi-Fi and 10 otherwise, so later network
     * changes do not alter the flush job period.
     */
    private static final int jobInterval = ConnectionUtil.isWifi() ? 30 : 10;
    /**
     * Shared by the submit, flush and upload tasks, including those the flush jobs post.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    private PerfQueue perfQueue;

    private EventQueue eventQueue;
    private ReportConfig config;
    private String channel;
    private static volatile ReportManager instance;
    private HashMap<String, HashMap<String, BaseReport>> perfEvents = new HashMap();
    private HashMap<String, ArrayList<BaseReport>> pendingEvents = new HashMap();
    private Context appContext;

    private ReportManager(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Sums the list sizes under all keys, counting a null list as zero. Example: lists of 3 and 4
     * give 7, below the flush threshold of 10.
     */
    final int getPendingEventCount() {
        HashMap<String, ArrayList<BaseReport>> events = this.pendingEvents;
        int amount = 0;
        if (events != null) {
            for (String key : events.keySet()) {
                ArrayList<BaseReport> list = this.pendingEvents.get(key);
                amount += list != null ? list.size() : 0;
            }
        }

        return amount;
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is kept.
     */
    public static ReportManager getInstance(Context appContext) {
        if (instance == null) {
            synchronized(ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager(appContext);
                }
            }
        }

        return instance;
    }

    private void scheduleTask(JobScheduler.Job task, int period) {
        JobScheduler.getInstance(this.appContext).schedule(task, period);
    }

    /**
     * Adds PerfReport.perfCounts values, not entries, so one entry can contribute several; other
     * BaseReport types are skipped.
     */
    final int getPendingPerfCount() {
        HashMap<String, HashMap<String, BaseReport>> events = this.perfEvents;
        int amount = 0;
        if (events != null) {
            for (String key : events.keySet()) {
                HashMap<String, BaseReport> reports = this.perfEvents.get(key);
                if (reports != null) {
                    for (String reportKey : reports.keySet()) {
                        BaseReport report = reports.get(reportKey);
                        if (report instanceof PerfReport) {
                            // Example: two PerfReports with perfCounts 4 and 6 give 10, so
                            // enqueuePerf flushes at once.
                            amount += ((PerfReport) report).perfCounts;
                        }
                    }
                }
            }
        }

        return amount;
    }

    /**
     * Exceptions from the queue, including the NullPointerException when init has not set it, are
     * logged and swallowed.
     */
    final void flushEvents() {
        try {
            this.eventQueue.flush();
        } catch (Exception e) {
            Logger.errorLog("we: " + e.getMessage());
        }

    }

    /**
     * Before init the event is dropped. After the add, fewer than 10 pending schedules a delayed
     * EventFlushJob; 10 or more flushes now and cancels the flush job by its code.
     */
    final void enqueueEvent(EventReport event) {
        if (this.eventQueue != null) {
            this.eventQueue.add(event);
            if (this.getPendingEventCount() < 10) {
                this.scheduleTask(new EventFlushJob(this), jobInterval);
            } else {
                this.flushEvents();
                JobScheduler.getInstance(this.appContext).cancel("100888");
            }
        }

    }

    /**
     * Same rule as enqueueEvent, but the count sums perfCounts, so one report with perfCounts 10
     * flushes immediately.
     */
    final void enqueuePerf(PerfReport event) {
        if (this.perfQueue != null) {
            this.perfQueue.add(event);
            if (this.getPendingPerfCount() < 10) {
                this.scheduleTask(new PerfFlushJob(this), jobInterval);
            } else {
                this.flushPerf();
                JobScheduler.getInstance(this.appContext).cancel("100889");
            }
        }

    }

    /**
     * Does nothing while event upload is off. The frequency is taken as seconds with a floor of
     * 1800, so 600 becomes 1800.
     */
    private void scheduleEventJob() {
        if (!getInstance(this.appContext).getConfig().isEventUploadOpen()) {
            return;
        }

        EventUploadTask task = new EventUploadTask(appContext);
        int eventReportInterval = (int) getInstance(appContext).getConfig().getEventUploadFrequency();
        if (eventReportInterval < 1800) {
            eventReportInterval = 1800;
        }
        long lastReportTIme = ClientStatusPrefs.getInstance(appContext).getLong("sp_client_report_status",
                "event_last_upload_time", 0);
        // Milliseconds since the stored last upload are compared with the interval times 1000.
        // With nothing stored the default 0 makes the gap large, so a first run posts an upload.
        // The periodic schedule below is set up either way.
        if (System.currentTimeMillis() - lastReportTIme > eventReportInterval * 1000) {
            JobScheduler.getInstance(this.appContext)
                    .postDelayed(new EventReportRunnable(this, task), 10);
        }

        // If trySchedule refuses, cancel is called with this job's code and scheduling is tried
        // once more. The class lock stops the event and perf paths from doing this at the same
        // time.
        synchronized (ReportManager.class) {
            if (!JobScheduler.getInstance(this.appContext).trySchedule(task, eventReportInterval)) {
                JobScheduler.getInstance(this.appContext).cancel("100886");
                JobScheduler.getInstance(this.appContext).trySchedule(task, eventReportInterval);
            }
        }
    }

    final void flushPerf() {
        try {
            this.perfQueue.flush();
        } catch (Exception e) {
            Logger.errorLog("wp: " + e.getMessage());
        }

    }

    /**
     * Mirrors scheduleEventJob, with the same 1800 floor and overdue check, but reads the perf
     * last upload time and posts with 15 instead of 10.
     */
    private void schedulePerfJob() {
        if (!getInstance(this.appContext).getConfig().isPerfUploadOpen()) {
            return;
        }

        PerfUploadTask task = new PerfUploadTask(appContext);
        int perfReportInterval = (int) getInstance(appContext).getConfig().getPerfUploadFrequency();
        if (perfReportInterval < 1800) {
            perfReportInterval = 1800;
        }
        long lastReportTIme = ClientStatusPrefs.getInstance(appContext).getLong("sp_client_report_status",
                "perf_last_upload_time", 0);
        if (System.currentTimeMillis() - lastReportTIme > perfReportInterval * 1000) {
            JobScheduler.getInstance(this.appContext)
                    .postDelayed(new PerfReportRunnable(this, task), 15);
        }

        // Same refuse, cancel and retry sequence as the event path, under the same lock, using the
        // perf code.
        synchronized (ReportManager.class) {
            if (!JobScheduler.getInstance(this.appContext).trySchedule(task, perfReportInterval)) {
                JobScheduler.getInstance(this.appContext).cancel("100887");
                JobScheduler.getInstance(this.appContext).trySchedule(task, perfReportInterval);
            }
        }
    }


    /**
     * Stamps the current time and a random 6-character id; production, reportType and
     * clientInterfaceId are fixed. The SDK version gets channel, which is null until setChannel is
     * called.
     */
    public EventReport createEvent(int eventType, String content) {

        EventReport report = new EventReport();
        report.eventContent = content;
        report.eventTime = System.currentTimeMillis();
        report.eventType = eventType;
        report.eventId = HashUtils.randomAlphanumeric(6);
        report.production = 1000;
        report.reportType = 1001;
        report.clientInterfaceId = "E100004";
        report.setPkgName(this.appContext.getPackageName());
        report.setSdkVersion(this.channel);
        return report;
    }

    /**
     * If init has not supplied a config, one is built from the context and kept; a later init
     * replaces it.
     */
    public synchronized ReportConfig getConfig() {
        if (this.config == null) {
            this.config = ReportConfig.create(this.appContext);
        }

        return this.config;
    }

    public void startJobs() {
        getInstance(this.appContext).scheduleEventJob();
        getInstance(this.appContext).schedulePerfJob();
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Both queues must be non-null, since methods are called on them here. Each queue receives the
     * map this class later counts from.
     */
    public void init(ReportConfig config, EventQueue eventQueue, PerfQueue perfQueue) {
        this.config = config;
        this.eventQueue = eventQueue;
        this.perfQueue = perfQueue;
        this.eventQueue.setPendingEvents(this.pendingEvents);
        this.perfQueue.setPerfEvents(this.perfEvents);
    }

    /**
     * The flag is checked on the caller's thread at submit time; a report submitted while upload
     * is off is discarded, not held.
     */
    public void submitPerf(PerfReport event) {
        if (this.getConfig().isPerfUploadOpen()) {
            this.executor.execute(new PerfSubmitTask(this, event));
        }

    }

    public void submitEvent(EventReport event) {
        if (this.getConfig().isEventUploadOpen()) {
            this.executor.execute(new EventSubmitTask(this, event));
        }

    }

    /**
     * Acts only when a config exists and at least one value differs. The new config keeps the old
     * encryption flag. A channel turned off has its upload job cancelled; a channel still on is
     * rescheduled only if its frequency changed, so turning it back on with the same frequency
     * schedules nothing here.
     */
    public void updateConfig(boolean eventUploadOpen, boolean perfUploadOpen, long eventUploadFrequency, long perfUploadFrequency) {
        if (this.config != null && (eventUploadOpen != this.config.isEventUploadOpen() || perfUploadOpen != this.config.isPerfUploadOpen() || eventUploadFrequency != this.config.getEventUploadFrequency() || perfUploadFrequency != this.config.getPerfUploadFrequency())) {
            long oldEventInterval = this.config.getEventUploadFrequency();
            long oldPerfInterval = this.config.getPerfUploadFrequency();
            this.config = ReportConfig.builder().setAesKey(DeviceUtil.getAesKey(this.appContext)).setEventEncrypted(this.config.isEventEncrypted()).setEventUploadOpen(eventUploadOpen).setEventUploadFrequency(eventUploadFrequency).setPerfUploadOpen(perfUploadOpen).setPerfUploadFrequency(perfUploadFrequency).build(this.appContext);
            if (!this.config.isEventUploadOpen()) {
                JobScheduler.getInstance(this.appContext).cancel("100886");
            } else if (oldEventInterval != this.config.getEventUploadFrequency()) {
                Logger.traceDebug(appContext.getPackageName() + "reset event job " + this.config.getEventUploadFrequency());
                this.scheduleEventJob();
            }

            if (!this.config.isPerfUploadOpen()) {
                JobScheduler.getInstance(this.appContext).cancel("100887");
            } else if (oldPerfInterval != this.config.getPerfUploadFrequency()) {
                Logger.traceDebug(appContext.getPackageName() + " reset perf job " + this.config.getPerfUploadFrequency());
                this.schedulePerfJob();
            }
        }

    }

    /**
     * Runs on the executor after any tasks already queued there, with eventQueue as the task's
     * listener.
     */
    public void uploadEvents() {
        if (this.getConfig().isEventUploadOpen()) {
            ReportUploadTask task = new ReportUploadTask();
            task.setContext(this.appContext);
            task.setListener(this.eventQueue);
            this.executor.execute(task);
        }

    }

    public void uploadPerf() {
        if (this.getConfig().isPerfUploadOpen()) {
            ReportUploadTask task = new ReportUploadTask();
            task.setListener(this.perfQueue);
            task.setContext(this.appContext);
            this.executor.execute(task);
        }

    }
}
