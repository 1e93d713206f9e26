package app.push2;

import android.content.Context;

import java.util.HashMap;

import app.log.Logger;

/**
 * Reports the outcome of a wake message as an event to the listener given to
 * {@link PushHandlerRouter#init}: the message id, the outcome code and its description, with the
 * router's app id and push type. With no listener the outcome is only logged.
 */
public final class AwakeReporter {
    /** The target component was started. */
    public static final int WOKEN = 1000;
    /** The target app has no component that answers the message. */
    public static final int NOT_FOUND = 1003;
    /** The system refused to start the target. */
    public static final int FAILED = 1004;
    /** The message or its extras are incomplete. */
    public static final int INCORRECT = 1008;

    private AwakeReporter() {
    }

    public static void reportAwake(Context context, String messageId, int code, String description) {
        Logger.debug("awake " + messageId + ": " + code + " " + description);
        PushHandlerRouter router = PushHandlerRouter.getInstance(context);
        StatsReportListener listener = router.getStatsListener();
        if (listener == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("messageId", messageId);
        map.put("eventCode", String.valueOf(code));
        map.put("description", description);
        map.put("appId", router.getAppId());
        map.put("pushType", String.valueOf(router.getPushType()));
        listener.onEvent(context, map);
    }
}
