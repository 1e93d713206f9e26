package api.internal;

import android.os.Bundle;

/**
 * A set of callbacks issued to connected and disconnected events.
 */
public interface ConnectionCallbacks {
    /**
     * Called if connected successfully.
     *
     * @param extras Extra data for the connection
     */
    void onConnected(Bundle extras);

    /**
     * Called when the client is disconnected.
     *
     * @param cause Specifies the reason for disconnection.
     * @see #onConnected(Bundle)
     */
    void onConnectionSuspended(int cause);
}
