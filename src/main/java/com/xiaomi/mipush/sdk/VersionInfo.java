package com.xiaomi.mipush.sdk;

/**
 * The SDK build: its version name and code, which go together into register requests, client-info
 * updates and the client reports.
 */
public class VersionInfo {
    public static final String NAME = "5_6_2-C";
    public static final int CODE = 50602;

    public static int getCode() {
        return CODE;
    }
}
