package com.google.android.gms.common.api;

/** The status of an API call: a code and an optional message. */
public final class Status {
    private final int code;
    private final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The status code. */
    public int getStatusCode() {
        return this.code;
    }

    /** The message, or null. */
    public String getStatusMessage() {
        return this.message;
    }
}
