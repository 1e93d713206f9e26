package com.xiaomi.push.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.push2.JobScheduler;

/**
 * The online config: values the push service receives in config messages (ConfigItem key and
 * value text), kept in prefs "mipush_oc" under the key's number. A value that is unset or does
 * not parse gives the caller's default. Update jobs run after a config message changed values.
 */
public class OnlineConfig {
    private static final Map<String, JobScheduler.Job> updateJobs = new ConcurrentHashMap<>();
    private final Context context;
    private final SharedPreferences prefs;

    private OnlineConfig(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("mipush_oc", Context.MODE_PRIVATE);
    }

    public static OnlineConfig getInstance(Context context) {
        return new OnlineConfig(context);
    }

    /** Stores the value of a key, as a config message gives it. */
    public void put(int key, String value) {
        this.prefs.edit().putString(String.valueOf(key), value).apply();
    }

    /** Drops all values. */
    public void reset() {
        this.prefs.edit().clear().apply();
    }

    /** A job to schedule after each config message that changed values; one per job code. */
    public void registerUpdateJob(JobScheduler.Job job) {
        updateJobs.put(job.getCode(), job);
    }

    void updated() {
        for (JobScheduler.Job job : updateJobs.values()) {
            JobScheduler.getInstance(context).schedule(job);
        }
    }

    /** A boolean value: "true" or "false", any case. */
    public boolean getBoolean(int key, boolean defaultValue) {
        String value = this.prefs.getString(String.valueOf(key), null);
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return Boolean.parseBoolean(value);
        }
        return defaultValue;
    }

    /** An int value. */
    public int getInt(int key, int defaultValue) {
        try {
            return Integer.parseInt(this.prefs.getString(String.valueOf(key), null));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
