package push.client;

/**
 * Receives the status code of a request (0 = success).
 */
public interface ResultCallback {
    void onResult(int status);
}
