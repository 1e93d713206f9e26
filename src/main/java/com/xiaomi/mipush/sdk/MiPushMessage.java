package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * A push message handed to the app (PushRegistrar.PushCallback.onReceiveMessage).
 */
public class MiPushMessage implements Serializable {
}
