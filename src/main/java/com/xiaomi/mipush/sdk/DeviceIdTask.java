package com.xiaomi.mipush.sdk;

import android.content.Context;

import app.push2.AppContextHolder;
import app.push2.DeviceInfo;

/**
 * Works out the device id (off the main thread) and keeps it with the registration, which sends
 * it in client-info updates.
 */
public class DeviceIdTask implements Runnable {
    @Override
    public void run() {
        Context context = AppContextHolder.getContext();
        UserInfoManager.getInstance(context).setDeviceId(DeviceInfo.getDeviceId(context, false));
    }
}
