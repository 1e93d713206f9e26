package com.xiaomi.mipush.sdk;

/**
 * Types of the client's own notifications to the push server; value goes in the notification's
 * type.
 */
public enum ClientInfoType {
    ClientInfoUpdate("client_info_update"),
    PullOfflineMessage("pull");

    public final String value;

    ClientInfoType(String value) {
        this.value = value;
    }
}
