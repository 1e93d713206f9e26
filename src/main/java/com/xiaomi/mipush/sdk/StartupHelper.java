package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * At start, what the push client queued before its service was bound goes out (binding it when
 * not bound).
 */
public class StartupHelper {
    public static void start(Context context) {
        PushServiceClient.getInstance(context).processPendingRequests();
    }
}
