package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Which other push systems the app passes tokens on from (the "assemble_push" preferences, a
 * boolean per AssemblePushType name), and the callback the app registered with.
 */
public class PushSwitchManager {
    private static PushSwitchManager instance;
    private Context context;
    private RegisterCallback registerCallback;

    private PushSwitchManager(Context context) {
        this.context = context;
    }

    public static synchronized PushSwitchManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushSwitchManager(context);
        }
        instance.context = context;
        return instance;
    }

    public boolean isEnabled(AssemblePushType type) {
        return context.getSharedPreferences("assemble_push", Context.MODE_PRIVATE).getBoolean(type.name(), false);
    }

    public void setRegisterCallback(RegisterCallback callback) {
        this.registerCallback = callback;
    }
}
