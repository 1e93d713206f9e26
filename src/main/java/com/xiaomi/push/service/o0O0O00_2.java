package com.xiaomi.push.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The online config: values the push service receives in config messages (ConfigItem key and
 * value text), kept in prefs "mipush_oc" under the key's number. A value that is unset or does
 * not parse gives the caller's default.
 */
public class o0O0O00_2 {
    private final SharedPreferences prefs;

    private o0O0O00_2(Context context) {
        this.prefs = context.getSharedPreferences("mipush_oc", Context.MODE_PRIVATE);
    }

    public static o0O0O00_2 OooO0Oo(Context context) {
        return new o0O0O00_2(context);
    }

    /** Stores the value of a key, as a config message gives it. */
    public void put(int key, String value) {
        this.prefs.edit().putString(String.valueOf(key), value).apply();
    }

    /** A boolean value: "true" or "false", any case. */
    public boolean OooOOO0(int key, boolean defaultValue) {
        String value = this.prefs.getString(String.valueOf(key), null);
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return Boolean.parseBoolean(value);
        }
        return defaultValue;
    }

    /** An int value. */
    public int OooO00o(int key, int defaultValue) {
        try {
            return Integer.parseInt(this.prefs.getString(String.valueOf(key), null));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
