package com.hihonor.push.sdk.common.data;

/**
 * An answer of the push service as a status code and message. A request's result handler gets one
 * for every answer, so a SUCCESS code marks a successful one.
 */
public class ApiException extends Exception {
    private final int errorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
