/*
 * Checked exception type holding just a message, with no cause.
 */
package app.error;

public class TransportException extends Exception {
    public TransportException(String message) {
        super(message);
    }
}
