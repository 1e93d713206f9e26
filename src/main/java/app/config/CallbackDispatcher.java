package app.config;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import util.ErrorLogger;

public final class CallbackDispatcher {
    // Map of pending callback listeners
    public static final Map<String, ResultListener> callbacks = new ConcurrentHashMap<>();

    public static long requestTimeout = -1L;

    // Called when a result is ready for a given requestId
    public static void dispatchResult(String requestId, int resultCode, String message, Bundle data) {
        // Removing the listener before calling it means each listener runs at most once. A later
        // dispatch with the same requestId finds nothing and does nothing.
        ResultListener listener = callbacks.remove(requestId);
        try {
            if (listener != null) {
                listener.onResult(resultCode, message, data);

            }
        } catch (Throwable t) {
            // Exceptions thrown by the listener are logged and never reach the caller.
            ErrorLogger.log(t);
        }
    }

    // Interface for result callbacks
    public interface ResultListener {
        void onResult(int resultCode, String message, Bundle data);
    }
}
