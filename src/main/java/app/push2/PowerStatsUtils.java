package app.push2;

import android.content.Context;

import app.log.Logger;

public class PowerStatsUtils {

    /**
     * Power stats run while the online config switch StatsKey.PowerStatsSwitch is on; it is off
     * until a config message turns it on.
     */
    public static boolean isEnabled(Context context) {
        return com.xiaomi.push.service.OnlineConfig.getInstance(context).getBoolean(StatsKey.PowerStatsSwitch.getKey(), false);
    }

    public static void log(String tag, String message) {
        Logger.debugWithTag(tag, message);
    }
}
