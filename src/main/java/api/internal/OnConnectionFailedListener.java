package api.internal;

import com.google.android.gms.common.ConnectionResult;

/**
 * Callback issued with connection failures.
 */

public interface OnConnectionFailedListener {
    /**
     * Called when there was an error connecting the client to the service.
     *
     * @param result A {@link ConnectionResult} describing the error.
     */
    void onConnectionFailed(ConnectionResult result);
}
