package com.xiaomi.mipush.sdk;

/**
 * The callback an app registers with (PushRegistrar.registerWithCallback); registerApp passes
 * one that ignores the results. It gets the results while the app runs in callback mode (see
 * CommandSender.getCallbackMode).
 */
public class RegisterCallback extends PushRegistrar.PushCallback {
}
