/*
 * Turns client report strings into upload items and routes them out, and builds the event, perf
 * and configuration objects the reporting library consumes. Queue actions call uploadAll with a
 * batch of strings. Each string becomes an item via buildReport and, unless UploadItemHelper
 * rejects it, goes through sendReport. That sends it straight to ClientUploadSender when the
 * running package matches a fixed name, or otherwise to the sender registered with setSender. The
 * shared static state is that sender and the lazily built channel lookup map; uploadWithConfig
 * wires both queue actions into ReportInitializer, while uploadConfigured re-applies settings read
 * from OnlineConfig.
 */
package app.push2;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.Logger;
import app.report.ReportInitializer;
import app.stats2.EventReport;
import app.stats2.PerfReport;
import app.stats2.ReportConfig;
import push.ClientUploadDataItem;

public class ClientReportHelper {

    /**
     * Fallback route, used only when the running package is not the one isXmsfPackage matches;
     * while it is null, such reports are dropped without notice.
     */
    private static ReportSender sender;
    /**
     * Maps each lower-cased channel value to its enum constant and is built once on the first
     * findChannel call; it is volatile so other threads see the fully filled map once it is
     * published.
     */
    private static volatile Map<String, ReportChannel> channelsByName;

    public interface ReportSender {
        void send(Context context, ClientUploadDataItem item);
    }

    /**
     * Returns null for a null or empty report. Otherwise every item gets the same fixed category,
     * channel, name and source, a counter of 1, the current wall-clock time, a fresh id and the
     * caller's package name.
     */
    public static ClientUploadDataItem buildReport(Context context, String report) {
        if (TextUtils.isEmpty(report)) {
            return null;
        }
        ClientUploadDataItem item = new ClientUploadDataItem();
        item.setCategory("category_client_report_data");
        item.setChannel("push_sdk_channel");
        item.setCounter(1L);
        item.setData(report);
        item.setFromSdk(true);
        item.setTimestamp(System.currentTimeMillis());
        item.setPkgName(context.getPackageName());
        item.setSourcePackage("com.xiaomi.xmsf");
        item.setId(com.xiaomi.push.service.UploadItemHelper.newId());
        item.setName("quality_support");
        return item;
    }

    /**
     * Gives each enum family its own numeric band from its ordinal: a MessageType with ordinal 2
     * yields 1003 and a ReportChannel with ordinal 0 yields 2001, while null or any other enum
     * type yields -1.
     */
    public static int enumToCode(Enum value) {
        if (value != null) {
            if (value instanceof MessageType) {
                return value.ordinal() + 1001;
            } else if (value instanceof ReportChannel) {
                return value.ordinal() + 2001;
            } else if (value instanceof ReportStatus) {
                return value.ordinal() + 3001;
            }
        }
        return -1;
    }


    /**
     * Reads four settings from OnlineConfig on every call and builds the ReportConfig from them;
     * with no stored value, uploads stay disabled and each frequency defaults to 86400.
     */
    public static ReportConfig buildUploadConfig(Context context) {
        boolean perfUploadEnable = com.xiaomi.push.service.OnlineConfig.getInstance(context).getBoolean(StatsKey.PerfUploadSwitch.getKey(), false);
        boolean enableUploadEvent = com.xiaomi.push.service.OnlineConfig.getInstance(context).getBoolean(StatsKey.EventUploadNewSwitch.getKey(), false);
        int perfFrequency = com.xiaomi.push.service.OnlineConfig.getInstance(context).getInt(StatsKey.PerfUploadFrequency.getKey(), 86400);
        int eventFrequency = com.xiaomi.push.service.OnlineConfig.getInstance(context).getInt(StatsKey.EventUploadFrequency.getKey(), 86400);
        return ReportConfig.builder()
                .setEventUploadOpen(enableUploadEvent)
                .setEventUploadFrequency(eventFrequency).setPerfUploadOpen(perfUploadEnable).setPerfUploadFrequency(perfFrequency).build(context);
    }

    // ***********************Perf**************************
    public static EventReport newEventItem(String interfaceId) {
        // Event reports share production 1000 and report type 1001, whereas perf reports from
        // newDefaultEvent use report type 1000.
        EventReport eventItem = new EventReport();
        eventItem.production = 1000;
        eventItem.reportType = 1001;
        eventItem.clientInterfaceId = interfaceId;
        return eventItem;
    }

    public static EventReport newEventReport(Context context, String interfaceId, String eventId, int code, long time, String content) {
        // Fills the event fields on top of newEventItem, with code becoming the event type.
        EventReport eventItem = newEventItem(interfaceId);
        eventItem.eventId = eventId;
        eventItem.eventType = code;
        eventItem.eventTime = time;
        eventItem.eventContent = content;
        return eventItem;
    }


    public static PerfReport newDefaultEvent(){
        PerfReport defaultEvent = new PerfReport();
        defaultEvent.production = 1000;
        defaultEvent.reportType = 1000;
        defaultEvent.clientInterfaceId = "P100000";
        return defaultEvent;
    }
    public static PerfReport newCountEvent(Context context, int code, long counts, long latencies) {
        // Starts from newDefaultEvent so the fixed production, report type and interface id are
        // kept, then sets the code and the count and latency totals.
        PerfReport countEvent = newDefaultEvent();
        countEvent.code = code;
        countEvent.perfCounts = counts;
        countEvent.perfLatencies = latencies;
        return countEvent;
    }


    /**
     * Shifts positive values into the thousands, so 5 gives 1005, while zero and negatives give
     * -1.
     */
    public static int toReportCode(int value) {
        if (value > 0) {
            return value + 1000;
        }
        return -1;
    }

    /**
     * The lookup ignores case. name must be non-null because it is lower-cased, and an unknown
     * name yields ReportChannel.Invalid rather than null.
     */
    public static ReportChannel findChannel(String name) {
        if (channelsByName == null) {
            // Uses double-checked locking: the map is filled in a local and published in one
            // write, so readers never see it half built. If two values lower-case to the same key,
            // the later constant wins.
            synchronized (ReportChannel.class) {
                if (channelsByName == null) {
                    Map<String, ReportChannel> map = new HashMap<>();
                    for (ReportChannel channel : ReportChannel.values()) {
                        map.put(channel.value.toLowerCase(), channel);
                    }
                    channelsByName = map;
                }

            }
        }
        ReportChannel channel = channelsByName.get(name.toLowerCase());
        return channel == null ? ReportChannel.Invalid : channel;
    }

    /**
     * Maps the four known codes to fixed event codes, and any other code gives an empty string.
     */
    public static String toEventCode(int code) {
        if (code == 1000) {
            return "E100000";
        } else if (code == 3000) {
            return "E100002";
        } else if (code == 2000) {
            return "E100001";
        } else if (code == 6000) {
            return "E100003";
        } else {
            return "";
        }
    }


    public static void uploadConfigured(Context context) {
        ReportInitializer.applyConfig(context, buildUploadConfig(context));
    }


    /**
     * A null list is ignored. The try covers the whole loop, so the first throwable ends the
     * batch: later reports are not sent and the error is only logged.
     */
    public static void uploadAll(Context context, List<String> reports) {
        if (reports != null) {
            try {
                for (String report : reports) {
                    ClientUploadDataItem item = ClientReportHelper.buildReport(context, report);
                    if (!com.xiaomi.push.service.UploadItemHelper.isInvalid(item, false)) {
                        sendReport(context, item);
                    }
                }
            } catch (Throwable e) {
                Logger.errorLog(e.getMessage());
            }
        }
    }
    /**
     * Routing depends on the application context's package: the matching package sends the item
     * itself, and any other hands it to the registered sender, or drops it if none is set.
     */
    private static void sendReport(Context context, ClientUploadDataItem item) {
        if (isXmsfPackage(context.getApplicationContext())) {
            com.xiaomi.push.service.ClientUploadSender.send(context.getApplicationContext(), item);
        } else if (sender != null) {
            sender.send(context, item);
        }
    }
    public static void uploadWithConfig(Context context, ReportConfig reportConfig) {
        // Registers the event and perf queue actions, both of which end in uploadAll.
        ReportInitializer.init(context, reportConfig, new ReportUploadAction(context), new PerfUploadAction(context));
    }
    public static void setSender(ReportSender reportSender) {
        sender = reportSender;
    }
    public static boolean isXmsfPackage(Context context) {
        // Returns false for a null context or an empty package name.
        return context != null && !TextUtils.isEmpty(context.getPackageName()) && "com.xiaomi.xmsf".equals(context.getPackageName());
    }
}
