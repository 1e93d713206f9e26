package messaging;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import notification.MessageCallback;
import options.PushHandlerConfig;

/**
 * Base of the push message handlers. process(intent) runs the steps each handler fills in:
 * matches, parseMessage, then for a message not seen before reportMessage and deliverToCallback,
 * and for a repeated one only onRepeatedMessage. The Object-typed hooks take what parseMessage
 * returned; the MessageV3-typed hooks are what the handlers of MessageV3 messages build them on.
 */
public abstract class AbstractMessageHandler {
    /**
     * Extra of a message intent that names its message type (e.g. "schedule_notification").
     */
    public static final String EXTRA_MESSAGE_TYPE = "message_type";

    /**
     * Messages handled in this process, by upload package, task id and sequence id.
     */
    private static final Set<String> SEEN_MESSAGES = Collections.synchronizedSet(new HashSet<String>());

    private final Context context;
    private final PushHandlerConfig config;

    protected AbstractMessageHandler(Context context, PushHandlerConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    protected String getMessageType(Intent intent) {
        return intent.getStringExtra(EXTRA_MESSAGE_TYPE);
    }

    /**
     * Handles a message intent. Returns false when this handler does not take the intent or it
     * holds no message; true once the message was handled (repeated ones included).
     */
    public boolean process(Intent intent) {
        if (intent == null || !matches(intent)) {
            return false;
        }
        Object message = parseMessage(intent);
        if (message == null) {
            DebugLogger.e("AbstractMessageHandler", getClass().getSimpleName() + " message is null");
            return false;
        }
        if (!SEEN_MESSAGES.add(messageKey(message))) {
            onRepeatedMessage(message);
            return true;
        }
        reportMessage(message);
        if (message instanceof MessageV3) {
            deliverToCallback((MessageV3) message, config != null ? config.getMessageCallback() : null);
        }
        return true;
    }

    private static String messageKey(Object message) {
        if (message instanceof MessageV3) {
            MessageV3 messageV3 = (MessageV3) message;
            return messageV3.getUploadDataPackageName() + "/" + messageV3.getTaskId() + "/" + messageV3.getSeqId();
        }
        return String.valueOf(message);
    }

    public abstract boolean matches(Intent intent);

    /**
     * The bit that stands for this handler among the message handlers.
     */
    public abstract int getHandlerFlag();

    protected abstract Object parseMessage(Intent intent);

    protected abstract void onRepeatedMessage(Object message);

    /**
     * Sends the receipt of a message handled for the first time.
     */
    protected abstract void reportMessage(Object message);

    protected abstract int getMessageFlag(Object message);

    protected abstract MessageV3 getMessageFromIntent(Intent intent);

    protected abstract void logRepeatedMessage(MessageV3 message);

    protected abstract void reportPushEvent(MessageV3 message);

    protected abstract int getFlag(MessageV3 message);

    /**
     * Hands a new message to the app's callback; by default the message stays with the handler.
     */
    protected void deliverToCallback(MessageV3 message, MessageCallback callback) {
    }

    protected void onMessageDelivered(MessageV3 message) {
        DebugLogger.i("AbstractMessageHandler", getClass().getSimpleName() + " delivered task " + message.getTaskId());
    }
}
