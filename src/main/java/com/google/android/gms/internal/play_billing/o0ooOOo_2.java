package com.google.android.gms.internal.play_billing;

import android.util.Log;

/** Log helper of the billing code. */
public final class o0ooOOo_2 {

    private o0ooOOo_2() {
    }

    /** Logs a warning. */
    public static void OooOO0(String tag, String message) {
        Log.w(tag, message);
    }
}
