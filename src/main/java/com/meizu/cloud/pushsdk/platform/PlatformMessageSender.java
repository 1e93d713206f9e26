package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

import java.io.Serializable;

/**
 * Delivers the statuses of the push strategies to an app package as broadcasts of the push
 * message action: the extra EXTRA_METHOD names the kind of status, EXTRA_STATUS holds it.
 */
public class PlatformMessageSender {
    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_STATUS = "status";
    public static final String METHOD_REGISTER_STATUS = "register_status";

    /**
     * Sends a register status.
     */
    public static void OooO0Oo(Context context, String packageName, RegisterStatus registerStatus) {
        send(context, packageName, METHOD_REGISTER_STATUS, registerStatus);
    }

    private static void send(Context context, String packageName, String method, Serializable status) {
        Intent intent = new Intent(ACTION_MESSAGE);
        intent.setPackage(packageName);
        intent.putExtra(EXTRA_METHOD, method);
        intent.putExtra(EXTRA_STATUS, status);
        context.sendBroadcast(intent);
    }
}
