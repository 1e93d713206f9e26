/*
 * Adds the push id and its lifetime in seconds to the base status. The base constructor parses
 * them through readFrom, and the no-argument constructor with the setters builds a status locally.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

/**
 * The outcome of registering: the push id and how many seconds it stays valid (JSON keys
 * "pushId" and "expireTime").
 */
public class RegisterStatus extends BasicPushStatus {
    private String pushId;
    private int expireTime;

    public RegisterStatus() {
    }

    public RegisterStatus(String json) {
        super(json);
    }

    @Override
    protected void readFrom(JSONObject json) {
        pushId = json.optString("pushId");
        // optInt gives 0 when "expireTime" is missing or not a number, so 0 may mean the key was
        // absent rather than that the id has expired.
        expireTime = json.optInt("expireTime");
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        // Includes the push id and expiry, which the base toString would leave out.
        return "RegisterStatus{code=" + getCode() + ", message=" + getMessage() + ", pushId=" + pushId
                + ", expireTime=" + expireTime + "}";
    }
}
