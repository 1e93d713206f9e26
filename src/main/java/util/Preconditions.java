package util;

import android.os.Handler;
import android.os.Looper;

/** Argument and state checks that throw at once when a condition does not hold. */
public final class Preconditions {

    private Preconditions() {
    }

    /** Throws IllegalStateException with the message when the state does not hold. */
    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference) {
        return checkNotNull(reference, "null reference");
    }

    public static <T> T requireNonNull(T reference) {
        return checkNotNull(reference);
    }

    /** Throws IllegalStateException unless called on the thread of the handler's looper. */
    public static void checkHandlerThread(Handler handler) {
        Looper looper = handler.getLooper();
        checkState(Looper.myLooper() == looper, "Must be called on " + looper.getThread().getName() + " thread");
    }
}
