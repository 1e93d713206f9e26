package api.internal;

import app.api.InstanceRegistry;

/**
 * Holds the message that connectionless clients must not call certain methods
 * inherited from {@link app.api.InstanceRegistry}.
 */
public class ConnectionlessUnsupportedException extends InstanceRegistry {
    /**
     * The message is always this fixed text for methods connectionless clients must not call.
     */
    private final String message;
    public ConnectionlessUnsupportedException(String reason) {
        this.message = "Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.";
    }
}
