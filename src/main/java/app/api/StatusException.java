/*
 * Exception that carries a Status and builds its message from the status code and message.
 */
package app.api;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {

    @Deprecated
    protected final Status status;

    public StatusException(Status status) {
        // For code 7 with a null message this gives "7: ", because a null message becomes an empty
        // string.
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));

        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
