package app.push2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

/**
 * Reads a wake message's extras and has the router dispatch it. The extras are a JSON object:
 * "awake_type" (the {@link HandlerType} by number: 1 service action, 2 service component,
 * 3 activity, 4 provider), "awake_pkg" (the target package), "awake_target" (its class name,
 * action or content uri) and "awake_info" (handed to the target).
 */
final class MessageTask implements Runnable {
    private final PushHandlerRouter router;
    private final String messageId;
    private final Context context;
    private final String appId;
    private final String extras;

    MessageTask(PushHandlerRouter router, String messageId, Context context, String appId, String extras) {
        this.router = router;
        this.messageId = messageId;
        this.context = context;
        this.appId = appId;
        this.extras = extras;
    }

    @Override
    public void run() {
        WakeMessage message = new WakeMessage();
        try {
            JSONObject json = new JSONObject(extras);
            message.setType(json.optInt("awake_type"));
            message.setTargetPackage(json.optString("awake_pkg"));
            message.setTarget(json.optString("awake_target"));
            message.setInfo(json.optString("awake_info", null));
        } catch (JSONException e) {
            AwakeReporter.reportAwake(context, messageId, AwakeReporter.INCORRECT,
                    "A receive a incorrect message with bad extras");
            return;
        }
        message.setMessageId(messageId);
        HandlerType[] types = HandlerType.values();
        if (message.getType() < 1 || message.getType() > types.length) {
            AwakeReporter.reportAwake(context, messageId, AwakeReporter.INCORRECT,
                    "A receive a incorrect message with unknown type " + message.getType());
            return;
        }
        Logger.debug("awake message " + messageId + " of app " + appId + ": " + types[message.getType() - 1]);
        router.dispatchHandler(types[message.getType() - 1], context, message);
    }
}
