package com.google.android.gms.internal.play_billing;

import android.util.Log;

/** Log helper of the billing code. */
public final class BillingLogger {

    private BillingLogger() {
    }

    /** Logs a warning. */
    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }
}
