/*
 * Stand-in for the sign-in helper that signs the user's account in through the device's account
 * service before a client that requires sign-in connects. Sign-in services are not rebuilt here:
 * with no account service to reach, each attempt ends as failed with code 4 (sign-in required).
 */
package com.google.android.gms.common.api.internal;

import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;

public final class zact {
    private final Handler handler;
    private ConnectionAttemptCallbacks callbacks;

    public zact(Handler handler) {
        this.handler = handler;
    }

    /** Starts an attempt; it ends on the handler's thread unless stopped first. */
    public void startSignIn(ConnectionAttemptCallbacks attempt) {
        this.callbacks = attempt;
        handler.post(() -> {
            if (this.callbacks == attempt) {
                this.callbacks = null;
                attempt.onSignInFailed(new ConnectionResult(4));
            }
        });
    }

    public void stopSignIn() {
        this.callbacks = null;
    }
}
