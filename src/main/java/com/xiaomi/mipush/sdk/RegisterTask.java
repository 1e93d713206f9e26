/*
 * Holds the arguments of one registration as a Runnable and, when run, passes them unchanged to
 * PushRegistrar.doRegister together with PushRegistrar's shared context.
 */
package com.xiaomi.mipush.sdk;

/**
 * One registration of the app, run on the JobScheduler's thread (PushRegistrar.doRegister with the
 * context PushRegistrar keeps).
 */
class RegisterTask implements Runnable {
    private final String appId;
    private final String appToken;
    private final PushRegistrar.PushCallback callback;
    private final String account;
    private final PushRegistrar.ResultCallback resultCallback;

    RegisterTask(String appId, String appToken, PushRegistrar.PushCallback callback, String account,
                 PushRegistrar.ResultCallback resultCallback) {
        this.appId = appId;
        this.appToken = appToken;
        this.callback = callback;
        this.account = account;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        // The context is read at run time, not at construction, so the task uses whatever
        // PushRegistrar.appContext holds when it runs.
        PushRegistrar.doRegister(PushRegistrar.appContext, appId, appToken, callback, account, resultCallback);
    }
}
