package app.tasks;

/**
 * Events of the binding to the push service.
 */
public final class ConnectionManager {

    /**
     * Told the code of a failed binding; ApiHub.ConnectionCallbackImpl, the connection's callback,
     * is one.
     */
    public interface ConnectionHandler {
        void onConnectionFailed(int code);
    }
}
