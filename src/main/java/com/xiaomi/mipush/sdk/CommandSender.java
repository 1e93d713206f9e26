package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Command results for the app. An app that declares a receiver of ACTION (in its own package)
 * gets them as broadcasts carrying a MiPushCommandMessage under EXTRA_MESSAGE; any other app is
 * in callback mode (1) and gets them through its PushCallbacks (PushMessageHandler).
 */
public class CommandSender {
    public static final String ACTION = "com.xiaomi.mipush.sdk.COMMAND_MESSAGE";
    public static final String EXTRA_MESSAGE = "command_message";

    /** 1 (callbacks) unless the app has a receiver of ACTION, then 0 (broadcasts). */
    public static int getCallbackMode(Context context) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        return context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty() ? 1 : 0;
    }

    public static MiPushCommandMessage createCommandMessage(String command, List<String> params, long resultCode,
                                                            String reason, String category, String extra) {
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.command = command;
        message.commandArguments = params;
        message.resultCode = resultCode;
        message.reason = reason;
        message.category = category;
        message.extra = extra;
        return message;
    }

    public static void sendCommandMessage(Context context, MiPushCommandMessage message) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA_MESSAGE, message));
    }
}
