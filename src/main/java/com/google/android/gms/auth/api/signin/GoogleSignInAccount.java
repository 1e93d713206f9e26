package com.google.android.gms.auth.api.signin;

/** A signed-in account that API options may carry; the callers use it as a type only. */
public final class GoogleSignInAccount {
}
