package com.google.android.gms.common.internal;

import android.content.Context;

/** The flags clients bind their services with. */
public final class OooO0OO_2 {

    private OooO0OO_2() {
    }

    /** Creates the service while the binding lasts. */
    public static int OooO00o() {
        return Context.BIND_AUTO_CREATE;
    }
}
