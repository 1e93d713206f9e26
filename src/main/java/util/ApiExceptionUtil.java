package util;

import com.google.android.gms.common.api.Status;

import app.api.StatusExceptionImpl;

/** Turns a failed {@link Status} into the exception a caller receives. */
public final class ApiExceptionUtil {

    private ApiExceptionUtil() {
    }

    public static Exception fromStatus(Status status) {
        return new StatusExceptionImpl(status);
    }
}
