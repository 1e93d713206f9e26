/*
 * Holds a set of upload and encryption settings built through a Builder and read through getters.
 * The Builder marks each unset value with -1, or null for the key. The private constructor turns
 * every unset value into its default: encryption on, both uploads off, both frequencies 86400,
 * maximum file length 1048576, and the key fetched from DeviceUtil. create sets every value
 * explicitly to those same defaults.
 */
package app.stats2;

import android.content.Context;
import android.text.TextUtils;

import app.push2.DeviceUtil;

public class ReportConfig {
    private String aesKey;
    /**
     * The constructor overwrites these initializers in every branch, so its values are the ones
     * that count.
     */
    private boolean eventEncrypted = true;
    private long eventUploadFrequency = 86400;
    private boolean eventUploadOpen = false;
    private long maxFileLength = 1048576;
    private long perfUploadFrequency = 86400;
    private boolean perfUploadOpen = false;

    // A value of -1 means the setting was not set and the default applies.
    public static class Builder {
        private String aesKey = null;
        /**
         * Tri-state: 1 is true, 0 is false and -1 is unset; the boolean setters write only 0 or 1.
         */
        private int eventEncrypted = -1;
        /**
         * Any value above -1, including 0, is kept; -1 or anything lower counts as unset.
         */
        private long eventUploadFrequency = -1;
        private int eventUploadOpen = -1;
        private long maxFileLength = -1;
        private long perfUploadFrequency = -1;
        private int perfUploadOpen = -1;

        public Builder() {
        }

        public Builder setAesKey(String key) {
            this.aesKey = key;
            return this;
        }

        public Builder setEventEncrypted(boolean encrypted) {
            this.eventEncrypted = encrypted ? 1 : 0;
            return this;
        }

        public Builder setEventUploadFrequency(long seconds) {
            this.eventUploadFrequency = seconds;
            return this;
        }

        public Builder setEventUploadOpen(boolean open) {
            this.eventUploadOpen = open ? 1 : 0;
            return this;
        }

        public Builder setMaxFileLength(long max) {
            this.maxFileLength = max;
            return this;
        }

        public Builder setPerfUploadFrequency(long seconds) {
            this.perfUploadFrequency = seconds;
            return this;
        }

        public Builder setPerfUploadOpen(boolean open) {
            this.perfUploadOpen = open ? 1 : 0;
            return this;
        }

        /**
         * Does not reset the builder, so one builder can build several configs. context is used
         * only when no non-empty key was set.
         */
        public ReportConfig build(Context context) {
            return new ReportConfig(context, this);
        }
    }

    public static ReportConfig create(Context context) {
        // Gives the same values as builder().build(context); if the fetched key is empty, the
        // constructor asks DeviceUtil again.
        return builder().setEventEncrypted(true).setAesKey(DeviceUtil.getAesKey(context)).setMaxFileLength(1048576).setEventUploadOpen(false).setEventUploadFrequency(86400).setPerfUploadOpen(false).setPerfUploadFrequency(86400).build(context);
    }

    public static Builder builder() {
        return new Builder();
    }

    private ReportConfig(Context context, Builder builder) {
        // Any state other than 0 or 1 falls to the default true, so only an explicit
        // setEventEncrypted(false) turns encryption off.
        if (builder.eventEncrypted == 0) {
            this.eventEncrypted = false;
        } else if (builder.eventEncrypted == 1) {
            this.eventEncrypted = true;
        } else {
            this.eventEncrypted = true;
        }
        // A null key and an empty key both take the DeviceUtil key.
        if (!TextUtils.isEmpty(builder.aesKey)) {
            this.aesKey = builder.aesKey;
        } else {
            this.aesKey = DeviceUtil.getAesKey(context);
        }
        // Example: setMaxFileLength(0) keeps 0, while no call, or -5, gives 1048576. The two
        // frequency checks below work the same way.
        if (builder.maxFileLength > -1) {
            this.maxFileLength = builder.maxFileLength;
        } else {
            this.maxFileLength = 1048576;
        }
        if (builder.eventUploadFrequency > -1) {
            this.eventUploadFrequency = builder.eventUploadFrequency;
        } else {
            this.eventUploadFrequency = 86400;
        }
        if (builder.perfUploadFrequency > -1) {
            this.perfUploadFrequency = builder.perfUploadFrequency;
        } else {
            this.perfUploadFrequency = 86400;
        }
        // Both upload switches stay off unless they are set to true through their setter.
        if (builder.eventUploadOpen == 0) {
            this.eventUploadOpen = false;
        } else if (builder.eventUploadOpen == 1) {
            this.eventUploadOpen = true;
        } else {
            this.eventUploadOpen = false;
        }
        if (builder.perfUploadOpen == 0) {
            this.perfUploadOpen = false;
        } else if (builder.perfUploadOpen == 1) {
            this.perfUploadOpen = true;
        } else {
            this.perfUploadOpen = false;
        }
    }

    public boolean isEventEncrypted() {
        return this.eventEncrypted;
    }

    public long getEventUploadFrequency() {
        return this.eventUploadFrequency;
    }

    public long getPerfUploadFrequency() {
        return this.perfUploadFrequency;
    }

    public boolean isEventUploadOpen() {
        return this.eventUploadOpen;
    }

    public long getMaxFileLength() {
        return this.maxFileLength;
    }

    public boolean isPerfUploadOpen() {
        return this.perfUploadOpen;
    }

    @Override
    public String toString() {
        // Lists all seven resolved settings, including the key.
        return "Config{mEventEncrypted=" + this.eventEncrypted + ", mAESKey='" + this.aesKey + '\'' + ", mMaxFileLength=" + this.maxFileLength + ", mEventUploadSwitchOpen=" + this.eventUploadOpen + ", mPerfUploadSwitchOpen=" + this.perfUploadOpen + ", mEventUploadFrequency=" + this.eventUploadFrequency + ", mPerfUploadFrequency=" + this.perfUploadFrequency + '}';
    }
}
