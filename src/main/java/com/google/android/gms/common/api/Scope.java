package com.google.android.gms.common.api;

/** An access scope a client may request; the callers use it as a type only. */
public final class Scope {
}
