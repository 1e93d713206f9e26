package com.xiaomi.mipush.sdk;

/**
 * Settings sent to the push server whose delivery is tracked in SyncStateStore.
 */
public enum TokenKey {
    DISABLE_PUSH,
    ENABLE_PUSH,
    UPLOAD_HUAWEI_TOKEN,
    UPLOAD_FCM_TOKEN,
    UPLOAD_COS_TOKEN,
    UPLOAD_FTOS_TOKEN
}
