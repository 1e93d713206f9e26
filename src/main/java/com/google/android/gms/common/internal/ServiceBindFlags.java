package com.google.android.gms.common.internal;

import android.content.Context;

/** The flags clients bind their services with. */
public final class ServiceBindFlags {

    private ServiceBindFlags() {
    }

    /** Creates the service while the binding lasts. */
    public static int getDefaultBindFlags() {
        return Context.BIND_AUTO_CREATE;
    }
}
