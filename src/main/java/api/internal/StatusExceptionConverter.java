package api.internal;

import com.google.android.gms.common.api.Status;

import util.ApiExceptionUtil;

/**
 * Converter that converts a {@link Status} to an exception.
 */

public class StatusExceptionConverter implements ExceptionConverter {
    @Override
    public final Exception toException(Status status) {
        // Conversion is left entirely to ApiExceptionUtil.fromStatus, unchanged.
        return ApiExceptionUtil.fromStatus(status);
    }
}
