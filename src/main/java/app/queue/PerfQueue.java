package app.queue;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.stats2.BaseReport;
import app.stats2.PerfReport;

/**
 * The perf report queue. Pending reports are kept by interface id, then by all their fields but
 * the counts: a report equal to a pending one in those adds its perfCounts and perfLatencies to
 * it. flush writes them to files, execute uploads them through uploadPerf.
 */
public abstract class PerfQueue extends FileQueue {
    private HashMap<String, HashMap<String, BaseReport>> perfEvents = new HashMap<>();

    public PerfQueue(Context context) {
        super(context, "perf");
    }

    public abstract void uploadPerf(List<String> data);

    /** The map is the caller's: ReportManager counts what it holds. */
    public void setPerfEvents(HashMap<String, HashMap<String, BaseReport>> perfEvents) {
        this.perfEvents = perfEvents;
    }

    public void add(PerfReport report) {
        String key = report.clientInterfaceId == null ? "" : report.clientInterfaceId;
        HashMap<String, BaseReport> reports = this.perfEvents.get(key);
        if (reports == null) {
            reports = new HashMap<>();
            this.perfEvents.put(key, reports);
        }
        JSONObject fields = report.toJsonObject();
        fields.remove("perfCounts");
        fields.remove("perfLatencies");
        PerfReport pending = (PerfReport) reports.get(fields.toString());
        if (pending == null) {
            reports.put(fields.toString(), report);
        } else {
            pending.perfCounts += report.perfCounts;
            pending.perfLatencies += report.perfLatencies;
        }
    }

    @Override
    List<String> takePending() {
        List<String> reports = new ArrayList<>();
        for (HashMap<String, BaseReport> map : this.perfEvents.values()) {
            for (BaseReport report : map.values()) {
                reports.add(report.toJsonString());
            }
        }
        this.perfEvents.clear();
        return reports;
    }

    @Override
    void upload(List<String> reports) {
        uploadPerf(reports);
    }
}
