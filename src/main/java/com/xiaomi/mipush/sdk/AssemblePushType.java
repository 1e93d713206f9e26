package com.xiaomi.mipush.sdk;

/**
 * Other push systems whose tokens the client can pass on to the push server.
 */
public enum AssemblePushType {
    ASSEMBLE_PUSH_HUAWEI,
    ASSEMBLE_PUSH_FCM,
    ASSEMBLE_PUSH_COS,
    ASSEMBLE_PUSH_FTOS
}
