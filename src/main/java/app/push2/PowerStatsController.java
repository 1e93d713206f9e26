/*
 * Static entry points for power-stats events. Each ping, pong, send and receive event is checked
 * against PowerStatsUtils.isEnabled and then handed to PowerStatsSP with the current time and the
 * result of canUpload. startStats attaches a PushReceiver as packet listener and a
 * PowerStatsMessageHandler as packet interceptor to a connection. stopStats detaches them and
 * clears both static fields. Because the fields are static, one pair of listeners is shared by
 * every connection passed in.
 */
package app.push2;

import android.content.Context;

public class PowerStatsController {
    private static PushReceiver sStatsListener;
    private static PowerStatsMessageHandler sMessageListener;

    public static void onPong(Context context) {
        // The event is logged before the enabled check, so it appears even when stats are off;
        // startStats, by contrast, logs only after passing the check.
        logEvent("onPong");
        if (!isEnabled(context)) {
            return;
        }
        PowerStatsSP.onPong(context, System.currentTimeMillis(), canUpload(context));

    }

    public static void onSendMsg(Context context) {
        logEvent("onSendMsg");
        if (!isEnabled(context)) {
            return;
        }
        PowerStatsSP.onSendMsg(context, System.currentTimeMillis(), canUpload(context));

    }


    public static void startStats(Context context, ConnectionState connection) {
		if (!isEnabled(context)) {
			return;
		}
		// The listeners are created lazily and reused, so a second startStats call on another
		// connection registers the same instances with it.
		if (null == sStatsListener) {
			sStatsListener = new PushReceiver(context);
		}
		if (null == sMessageListener) {
			sMessageListener = new PowerStatsMessageHandler(context);
		}
		connection.addPacketListener(sStatsListener, sStatsListener);
		connection.addPacketInterceptor(sMessageListener, sMessageListener);
		logEvent("startStats");
    }

    static void logEvent(String message) {
        PowerStatsUtils.log("Push-PowerStats",message);
    }

    /**
     * This is true only while the screen is on, so every recorded event carries the screen state
     * at the moment the event is handled.
     */
    public static boolean canUpload(Context context) {
        return DeviceInfo.isScreenOn(context);
    }

    /**
     * There is no enabled check here, so listeners are still removed if stats were switched off
     * after startStats ran.
     */
    public static void stopStats(Context context, ConnectionState connection) {
        if (null != sStatsListener) {
            connection.removePacketListener(sStatsListener);
            sStatsListener = null;
        }
        if (null != sMessageListener) {
            connection.removePacketInterceptor(sMessageListener);
            sMessageListener = null;
        }
        logEvent("stopStats");
    }

    public static void onReceiveMsg(Context context) {
        logEvent("onReceiveMsg");
        if (!isEnabled(context)) {
            return;
        }
        PowerStatsSP.onReceiveMsg(context, System.currentTimeMillis(), canUpload(context));
    }

    private static boolean isEnabled(Context context) {
        return PowerStatsUtils.isEnabled(context);
    }

    public static void onPing(Context context) {
        logEvent("onPing");
        if (!isEnabled(context)) {
            return;
        }
        PowerStatsSP.onPing(context, System.currentTimeMillis(), canUpload(context));
    }
}
