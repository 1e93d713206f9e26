/*
 * Carries one API call's outcome across a Parcel and compares records by value. writeToParcel
 * writes the method name, the status code and the duration in that order, and CREATOR reads them
 * back in the same order, so the two must change together. All fields are final and set once in
 * the constructor.
 */
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import common.Objects;

/** A telemetry record sent to the telemetry service: the outcome of one API method call. */
public final class TelemetryData implements Parcelable {
    public static final Creator<TelemetryData> CREATOR = new Creator<TelemetryData>() {
        @Override
        public TelemetryData createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the string, int and long are read in the
            // order writeToParcel wrote them and line up with the constructor's parameters.
            return new TelemetryData(source.readString(), source.readInt(), source.readLong());
        }

        @Override
        public TelemetryData[] newArray(int size) {
            return new TelemetryData[size];
        }
    };

    private final String method;
    private final int statusCode;
    private final long durationMillis;

    public TelemetryData(String method, int statusCode, long durationMillis) {
        this.method = method;
        this.statusCode = statusCode;
        this.durationMillis = durationMillis;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(method);
        dest.writeInt(statusCode);
        dest.writeLong(durationMillis);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false here without a separate
        // check.
        if (!(other instanceof TelemetryData)) {
            return false;
        }
        TelemetryData data = (TelemetryData) other;
        // These are the same three fields hashCode uses; keep the two in step so equal records
        // hash alike.
        return Objects.equal(method, data.method) && statusCode == data.statusCode && durationMillis == data.durationMillis;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(method, statusCode, durationMillis);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("method", method).add("statusCode", statusCode).add("durationMillis", durationMillis).toString();
    }
}
