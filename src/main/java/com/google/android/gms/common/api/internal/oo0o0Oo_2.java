package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

import api.internal.ListenerKey;
import api.internal.RegistrationParams;

import tasks.TaskCompletionSource;
import util.ApiExceptionUtil;

/**
 * Unregisters a listener from a connection: its registration is dropped and its unregister
 * action run. The Task tells whether there was one.
 */
final class oo0o0Oo_2 extends o0O0O00_2 {
    private final ListenerKey<?> key;
    private final TaskCompletionSource<Boolean> source;

    oo0o0Oo_2(ListenerKey<?> key, TaskCompletionSource<Boolean> source) {
        super(2);
        this.key = key;
        this.source = source;
    }

    @Override
    public void OooO00o(Status status) {
        source.trySetException(ApiExceptionUtil.fromStatus(status));
    }

    @Override
    public void OooO0O0(Exception exception) {
        source.trySetException(exception);
    }

    @Override
    public void OooO0OO(ApiConnection<?> connection) {
        RegistrationParams registration = connection.getRegistrations().remove(key);
        if (registration != null) {
            registration.unregister.run();
        }
        source.trySetResult(registration != null);
    }

    @Override
    public void OooO0Oo(OooO_2 tracker, boolean requiresSignIn) {
        tracker.track(source, requiresSignIn);
    }
}
