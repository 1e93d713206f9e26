package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

import java.io.Serializable;

/**
 * Delivers the statuses of the push strategies to an app package as broadcasts of the push
 * message action: the extra EXTRA_METHOD names the kind of status, EXTRA_STATUS holds it. A switch
 * change goes out the same way with METHOD_SWITCH_CHANGE, EXTRA_SWITCH_TYPE and EXTRA_SWITCH_ENABLED.
 */
public class PlatformMessageSender {
    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_SWITCH_TYPE = "switch_type";
    public static final String EXTRA_SWITCH_ENABLED = "switch_enabled";
    public static final String METHOD_REGISTER_STATUS = "register_status";
    public static final String METHOD_SUB_ALIAS_STATUS = "sub_alias_status";
    public static final String METHOD_SUB_TAGS_STATUS = "sub_tags_status";
    public static final String METHOD_PUSH_STATUS = "push_status";
    public static final String METHOD_SWITCH_CHANGE = "switch_change";

    /**
     * Sends a register status.
     */
    public static void sendRegisterStatus(Context context, String packageName, RegisterStatus registerStatus) {
        send(context, packageName, METHOD_REGISTER_STATUS, registerStatus);
    }

    /**
     * Sends an alias status.
     */
    public static void sendSubAliasStatus(Context context, String packageName, SubAliasStatus subAliasStatus) {
        send(context, packageName, METHOD_SUB_ALIAS_STATUS, subAliasStatus);
    }

    /**
     * Sends a tags status.
     */
    public static void sendSubTagsStatus(Context context, String packageName, SubTagsStatus subTagsStatus) {
        send(context, packageName, METHOD_SUB_TAGS_STATUS, subTagsStatus);
    }

    /**
     * Sends a push switch status.
     */
    public static void sendPushSwitchStatus(Context context, String packageName, PushSwitchStatus pushSwitchStatus) {
        send(context, packageName, METHOD_PUSH_STATUS, pushSwitchStatus);
    }

    /**
     * Tells the package (null or empty: the own one) that a switch changed: type 0 notification
     * messages, 1 through messages.
     */
    public static void sendSwitchChange(Context context, int switchType, boolean enabled, String packageName) {
        Intent intent = message(TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName, METHOD_SWITCH_CHANGE);
        intent.putExtra(EXTRA_SWITCH_TYPE, switchType);
        intent.putExtra(EXTRA_SWITCH_ENABLED, enabled);
        context.sendBroadcast(intent);
    }

    private static void send(Context context, String packageName, String method, Serializable status) {
        Intent intent = message(packageName, method);
        intent.putExtra(EXTRA_STATUS, status);
        context.sendBroadcast(intent);
    }

    private static Intent message(String packageName, String method) {
        Intent intent = new Intent(ACTION_MESSAGE);
        intent.setPackage(packageName);
        intent.putExtra(EXTRA_METHOD, method);
        return intent;
    }
}
