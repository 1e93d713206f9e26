package com.google.android.gms.common;

import android.app.PendingIntent;

import common.Objects;

/**
 * The outcome of a connection attempt: a status code (0 = success) and, for some failures, a
 * resolution the user can act on.
 */
public final class ConnectionResult {
    /** The successful result. */
    public static final ConnectionResult SUCCESS = new ConnectionResult(0);

    private final int code;
    private final PendingIntent resolution;

    public ConnectionResult(int code) {
        this(code, null);
    }

    public ConnectionResult(int code, PendingIntent resolution) {
        this.code = code;
        this.resolution = resolution;
    }

    /** The status code. */
    public int getErrorCode() {
        return this.code;
    }

    public boolean isSuccess() {
        return this.code == 0;
    }

    /** The name some callers use for {@link #isSuccess()}. */
    public boolean isSuccessful() {
        return isSuccess();
    }

    /**
     * True for a failure that carries a resolution: reconnecting cannot clear it, so it is handed
     * to the next call again.
     */
    public boolean hasResolution() {
        return this.code != 0 && this.resolution != null;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ConnectionResult)) {
            return false;
        }
        ConnectionResult result = (ConnectionResult) other;
        return this.code == result.code && Objects.equal(this.resolution, result.resolution);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.code, this.resolution);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("code", this.code).add("resolution", this.resolution).toString();
    }
}
