package com.google.android.gms.common.internal;

/** Gives a client access to the signed-in account; the callers use it as a type only. */
public interface IAccountAccessor {
}
