package status;

import com.hihonor.push.sdk.common.data.ApiException;

/**
 * Status codes of the push client, each with its message. The bind failures 8002001, 8002002 and
 * 8002005 are reported by ServiceBinder with their bare codes.
 */
public enum PushStatus {
    SUCCESS(0, "success"),
    ERROR_UNKNOWN(-1, "unknown error"),
    ERROR_INTERNAL_ERROR(8001001, "internal error"),
    ERROR_NOT_INITIALIZED(8001002, "push client is not initialized"),
    ERROR_SERVICE_MISSING(8001003, "push service is not available"),
    ERROR_SERVICE_TIME_OUT(8002003, "binding the push service timed out");

    public final int statusCode;
    private final String message;

    PushStatus(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getErrorCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public ApiException toApiException() {
        return new ApiException(statusCode, message);
    }
}
