package app.queue;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.stats2.BaseReport;
import app.stats2.EventReport;

/**
 * The event report queue: pending events by interface id, written to files by flush and uploaded
 * by execute through uploadReports.
 */
public abstract class EventQueue extends FileQueue {
    private HashMap<String, ArrayList<BaseReport>> pendingEvents = new HashMap<>();

    public EventQueue(Context context) {
        super(context, "event");
    }

    public abstract void uploadReports(List<String> data);

    /** The map is the caller's: ReportManager counts what it holds. */
    public void setPendingEvents(HashMap<String, ArrayList<BaseReport>> pendingEvents) {
        this.pendingEvents = pendingEvents;
    }

    public void add(EventReport report) {
        String key = report.clientInterfaceId == null ? "" : report.clientInterfaceId;
        ArrayList<BaseReport> list = this.pendingEvents.get(key);
        if (list == null) {
            list = new ArrayList<>();
            this.pendingEvents.put(key, list);
        }
        list.add(report);
    }

    @Override
    List<String> takePending() {
        List<String> reports = new ArrayList<>();
        for (ArrayList<BaseReport> list : this.pendingEvents.values()) {
            for (BaseReport report : list) {
                reports.add(report.toJsonString());
            }
        }
        this.pendingEvents.clear();
        return reports;
    }

    @Override
    void upload(List<String> reports) {
        uploadReports(reports);
    }
}
