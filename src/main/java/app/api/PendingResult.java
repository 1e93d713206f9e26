/*
 * Abstract base typed by the Result it will hold; its nested listener receives a Status.
 */
package app.api;

import com.google.android.gms.common.api.Status;

public abstract class PendingResult<R extends Result> {

    public interface StatusListener {
        void onStatus(Status status);
    }
}
