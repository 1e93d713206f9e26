/*
 * Flattens a PowerStatsModel into a map holding its fourteen fields plus a device UUID. The map is
 * sent as one event named power_consumption_stats through EventDispatcher. Each key is a fixed
 * string, and each value is boxed from its getter, so ints become Integer and longs become Long.
 */
package app.push2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PowerStatsUploader {
    /**
     * Renaming any of these strings changes the map key that EventDispatcher receives for that
     * field.
     */
    private final String eventName = "power_consumption_stats";
    private final String offUpCountKey = "off_up_ct";
    private final String offDownCountKey = "off_dn_ct";
    private final String offPingCountKey = "off_ping_ct";
    private final String offPongCountKey = "off_pong_ct";
    private final String offDurationKey = "off_dur";
    private final String onUpCountKey = "on_up_ct";
    private final String onDownCountKey = "on_dn_ct";
    private final String onPingCountKey = "on_ping_ct";
    private final String onPongCountKey = "on_pong_ct";
    private final String onDurationKey = "on_dur";
    private final String startTimeKey = "start_time";
    private final String endTimeKey = "end_time";
    private final String xmsfVcKey = "xmsf_vc";
    private final String androidVcKey = "android_vc";
    private final String uuidKey = "uuid";

    public void uploadStats(Context context, PowerStatsModel powerStatsModel) {
        // A null model sends nothing, but context is not checked and goes straight to the UUID
        // lookup.
        if (powerStatsModel == null) return;
        // HashMap keeps no key order, so whatever receives the event must look up fields by key.
        Map<String, Object> EventMap = new HashMap<>();
        EventMap.put(offUpCountKey, powerStatsModel.getOffUpCount());
        EventMap.put(offDownCountKey, powerStatsModel.getOffDownCount());
        EventMap.put(offPingCountKey, powerStatsModel.getOffPingCount());
        EventMap.put(offPongCountKey, powerStatsModel.getOffPongCount());
        EventMap.put(offDurationKey, powerStatsModel.getOffDuration());
        EventMap.put(onUpCountKey, powerStatsModel.getOnUpCount());
        EventMap.put(onDownCountKey, powerStatsModel.getOnDownCount());
        EventMap.put(onPingCountKey, powerStatsModel.getOnPingCount());
        EventMap.put(onPongCountKey, powerStatsModel.getOnPongCount());
        EventMap.put(onDurationKey, powerStatsModel.getOnDuration());
        EventMap.put(startTimeKey, powerStatsModel.getStartTime());
        EventMap.put(endTimeKey, powerStatsModel.getEndTime());
        EventMap.put(xmsfVcKey, powerStatsModel.getXmsfVc());
        EventMap.put(androidVcKey, powerStatsModel.getAndroidVc());
        // The UUID is fetched on every upload rather than stored in the model.
        EventMap.put(uuidKey, com.xiaomi.push.service.DeviceUuid.get(context));
        EventDispatcher.getInstance().sendEvent(eventName, EventMap);
    }
}
