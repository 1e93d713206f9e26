package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.push.service.XMPushService;

import app.log.Logger;

/**
 * Starts the push service of the app's process; started, it connects to the push server.
 */
public class ServiceStarter {
    public static void start(Context context) {
        try {
            context.startService(new Intent(context, XMPushService.class));
        } catch (RuntimeException e) {
            // e.g. not allowed while the app is in the background
            Logger.debug("push service not started: " + e);
        }
    }
}
