package options;

import notification.MessageCallback;

/**
 * What the app hands to the push message handlers: the callback that receives its messages
 * (may be null).
 */
public class PushHandlerConfig {
    private final MessageCallback messageCallback;

    public PushHandlerConfig(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    public MessageCallback getMessageCallback() {
        return messageCallback;
    }
}
