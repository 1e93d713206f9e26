package com.xiaomi.mipush.sdk;

/**
 * The commands whose results reach the app; value is the command's name in requests, results and
 * command messages.
 */
public enum MiPushCommand {
    COMMAND_REGISTER("register"),
    COMMAND_UNREGISTER("unregister"),
    COMMAND_SET_ALIAS("set-alias"),
    COMMAND_UNSET_ALIAS("unset-alias"),
    COMMAND_SET_ACCOUNT("set-account"),
    COMMAND_UNSET_ACCOUNT("unset-account"),
    COMMAND_SUBSCRIBE_TOPIC("subscribe-topic");

    public final String value;

    MiPushCommand(String value) {
        this.value = value;
    }
}
