/*
 * Adds a push id and the two switch flags to the base status. The JSON constructor passes the
 * reply to the base class, which sets code and message and then calls readFrom here. The
 * no-argument constructor and the setters build a status locally.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

/**
 * The push switches of a push id: notification messages and through messages, each on or off
 * (JSON keys "pushId", "switchNotificationMessage" and "switchThroughMessage").
 */
public class PushSwitchStatus extends BasicPushStatus {
    /**
     * These fields have no initializers. readFrom runs inside super(json), before this class's
     * initializers run, so an initializer would overwrite the parsed values.
     */
    private String pushId;
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public PushSwitchStatus() {
    }

    public PushSwitchStatus(String json) {
        super(json);
    }

    @Override
    protected void readFrom(JSONObject json) {
        // A missing "pushId" reads as an empty string, not null. Only the no-argument constructor
        // leaves it null.
        pushId = json.optString("pushId");
        // A missing or non-boolean key reads as false, so a reply without switch keys reports both
        // switches off.
        switchNotificationMessage = json.optBoolean("switchNotificationMessage");
        switchThroughMessage = json.optBoolean("switchThroughMessage");
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public boolean isSwitchNotificationMessage() {
        return switchNotificationMessage;
    }

    public void setSwitchNotificationMessage(boolean switchNotificationMessage) {
        this.switchNotificationMessage = switchNotificationMessage;
    }

    public boolean isSwitchThroughMessage() {
        return switchThroughMessage;
    }

    public void setSwitchThroughMessage(boolean switchThroughMessage) {
        this.switchThroughMessage = switchThroughMessage;
    }

    @Override
    public String toString() {
        // Lists every field, in place of the base class's code-and-message form.
        return "PushSwitchStatus{code=" + getCode() + ", message=" + getMessage() + ", pushId=" + pushId
                + ", switchNotificationMessage=" + switchNotificationMessage
                + ", switchThroughMessage=" + switchThroughMessage + "}";
    }
}
