package app.push2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Wakes one kind of component of another app. {@link #dispatch} turns a wake message into the
 * intent that names its target; {@link #dispatchIntent} starts that target and reports the outcome
 * through {@link AwakeReporter}. The message's target is a class name, action or content uri.
 */
public abstract class MessageHandler {
    public static final String EXTRA_AWAKE_INFO = "awake_info";
    public static final String EXTRA_MESSAGE_ID = "messageId";

    public void dispatch(Context context, WakeMessage message) {
        String messageId = message.getMessageId();
        if (TextUtils.isEmpty(message.getTargetPackage()) || TextUtils.isEmpty(message.getTarget())) {
            AwakeReporter.reportAwake(context, messageId + "", AwakeReporter.INCORRECT,
                    "A receive a incorrect message with empty target");
            return;
        }
        Intent intent = buildIntent(message.getTargetPackage(), message.getTarget());
        intent.putExtra(EXTRA_AWAKE_INFO, message.getInfo());
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        dispatchIntent(context, intent, messageId);
    }

    /**
     * Starts the intent's target when the package manager knows it, and reports whether it was
     * woken, not found or refused.
     */
    public void dispatchIntent(Context context, Intent intent, String messageId) {
        if (!resolves(context, intent)) {
            AwakeReporter.reportAwake(context, messageId, AwakeReporter.NOT_FOUND, "target not found: " + intent);
            return;
        }
        try {
            start(context, intent);
            AwakeReporter.reportAwake(context, messageId, AwakeReporter.WOKEN, "woken: " + intent);
        } catch (RuntimeException e) {
            AwakeReporter.reportAwake(context, messageId, AwakeReporter.FAILED, e.toString());
        }
    }

    abstract Intent buildIntent(String packageName, String target);

    abstract boolean resolves(Context context, Intent intent);

    abstract void start(Context context, Intent intent);
}
