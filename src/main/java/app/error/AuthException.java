/*
 * Checked exception that carries only a message string.
 */
package app.error;

public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}
