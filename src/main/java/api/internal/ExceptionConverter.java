package api.internal;

import com.google.android.gms.common.api.Status;

/**
 * An object that can convert a {@link Status} to the corresponding exception.
 *
 */

public interface ExceptionConverter {
    /**
     * @return the corresponding exception object
     */
    Exception toException(Status status);
}
