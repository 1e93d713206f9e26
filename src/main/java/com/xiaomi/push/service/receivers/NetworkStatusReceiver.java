package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.push2.HttpUtils;
import app.push2.TrafficRecorder;
import com.xiaomi.mipush.sdk.PushServiceClient;

/**
 * Hears connectivity changes (registered at runtime, once per process): the cached network
 * lookup is dropped and, when a network is there, the push client resumes (the service connects
 * and the queued requests go out). The network type that scales traffic (TrafficRecorder) is read
 * again too.
 */
public class NetworkStatusReceiver extends BroadcastReceiver {
    private static volatile boolean registered;

    public NetworkStatusReceiver(Object owner) {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HttpUtils.refreshNetworkCache();
        TrafficRecorder.refreshNetworkType(context);
        if (HttpUtils.getNetworkType(context) >= 0) {
            PushServiceClient.getInstance(context).resume();
        }
    }
}
