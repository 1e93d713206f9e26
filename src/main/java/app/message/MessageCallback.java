/*
 * Single-method listener that receives one string message on each call.
 */
package app.message;

public interface MessageCallback {

    void onMessage(String message);
}
