/*
 * Subclass that passes its Status straight to StatusException and adds nothing.
 */
package app.api;

import com.google.android.gms.common.api.Status;

public class StatusExceptionImpl extends StatusException {

    public StatusExceptionImpl(Status status) {
        super(status);
    }
}
