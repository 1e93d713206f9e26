package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

/**
 * Advanced settings of a push message: the alerts of its notification.
 */
public class AdvanceSetting implements Serializable {
    private final NotifyType notifyType = new NotifyType();

    /**
     * The held alert settings; changes to them change this setting.
     */
    public NotifyType getNotifyType() {
        return notifyType;
    }
}
