/*
 * Receives a task's ErrorCode outcome; both requests shown here pass null instead.
 */
package app.valnotix;

public interface ResultCallback {
    void onResult(ErrorCode response);
}
