package push.common;

/**
 * A push client set up wrongly, for instance an app without its push configuration.
 */
public class PushException extends Exception {
    public PushException(String message) {
        super(message);
    }
}
