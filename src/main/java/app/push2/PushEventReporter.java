/*
 * Turns push message and timing events into reports and queues them with ReportInitializer. The
 * public methods fill in the current time, a fixed event type code or values read from an Intent.
 * They then end in reportMessage or reportTimedEvent, which build the report through
 * ClientReportHelper and tag it with the package and SDK version. dispatchMessage then chooses
 * perf or event storage by the report's type. The single instance keeps the Context from the first
 * getInstance call.
 */
package app.push2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.report.ReportInitializer;
import app.stats2.BaseReport;
import app.stats2.EventReport;
import app.stats2.PerfReport;

public class PushEventReporter {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads. Contexts passed on later calls are ignored.
     */
    private static volatile PushEventReporter instance = null;
    private Context context;

    private PushEventReporter(Context context) {
        this.context = context;
    }

    public static PushEventReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (PushEventReporter.class) {
                if (instance == null) {
                    instance = new PushEventReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reports that are neither PerfReport nor EventReport are dropped without notice.
     */
    private void dispatchMessage(BaseReport msg) {
        if (msg instanceof PerfReport) {
            ReportInitializer.addPerf(context, (PerfReport) msg);
        } else if (msg instanceof EventReport) {
            ReportInitializer.addEvent(context, (EventReport) msg);
        }
    }

    public void reportArrived(String appId, String eventMessageType,
        String messageId, String content) {

        // Uses the same fixed event type code as reportIntent.
        reportMessage(appId, eventMessageType, messageId, 5001,
            System.currentTimeMillis(), content);
    }

    public void reportTimedEvent(String appId, int eventType, long time, long duration) {
        // A negative event type, negative duration or non-positive time drops the report. A zero
        // duration is still reported.
        if (eventType < 0) {
            return;
        }
        if (duration < 0 || time <= 0) {
            return;
        }

        BaseReport msg = ClientReportHelper.newCountEvent(context, eventType, time, duration);
        msg.setPkgName(appId);
        msg.setSdkVersion("5_6_2-C");
        dispatchMessage(msg);
    }

    public void reportIntentWithCode(String appId, Intent intent, int eventType, String content) {
        if (intent == null) {
            return;
        }

        // An absent messageId extra gives null, which reportMessage rejects. An absent
        // eventMessageType extra passes -1 to toEventCode.
        String messageId = intent.getStringExtra("messageId");
        String eventMessageType = ClientReportHelper.toEventCode(intent.getIntExtra("eventMessageType", -1));

        reportMessage(appId, eventMessageType, messageId, eventType, System.currentTimeMillis(), content);
    }

    public void reportIntent(String appId, Intent intent, String content) {
        if (intent == null) {
            return;
        }

        String messageId = intent.getStringExtra("messageId");
        String eventMessageType = ClientReportHelper.toEventCode(intent.getIntExtra("eventMessageType", -1));

        reportMessage(appId, eventMessageType, messageId, 5001, System.currentTimeMillis(), content);
    }

    public void reportWithCode(String appId, String eventMessageType,
        String messageId, int eventType, String content) {

        reportMessage(appId, eventMessageType, messageId, eventType, System.currentTimeMillis(), content);
    }

    public void reportMessage(String appId, String eventMessageType,
                          String messageId, int eventType, long timestamp, String content) {
        // Both type and id are required. A report missing either is dropped before any report
        // object is built.
        if (TextUtils.isEmpty(eventMessageType) || TextUtils.isEmpty(messageId)) {
            return;
        }

        BaseReport msg = ClientReportHelper.newEventReport(context, eventMessageType, messageId,
            eventType, timestamp, content);
        msg.setPkgName(appId);
        msg.setSdkVersion("5_6_2-C");
        dispatchMessage(msg);
    }

    public void reportClicked(String appId, String eventMessageType,
                               String messageId, String content) {

        reportMessage(appId, eventMessageType, messageId, 5002, System.currentTimeMillis(), content);
    }

    public void reportError(String appId, String eventMessageType,
                               String messageId, String content) {

        reportMessage(appId, eventMessageType, messageId, 4002, System.currentTimeMillis(), content);
    }

}
