package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

/**
 * The outcome of subscribing, unsubscribing or checking an alias: the push id and the alias it
 * now has, empty when none (JSON keys "pushId" and "alias").
 */
public class SubAliasStatus extends BasicPushStatus {
    private String pushId;
    private String alias;

    public SubAliasStatus() {
    }

    public SubAliasStatus(String json) {
        super(json);
    }

    @Override
    protected void readFrom(JSONObject json) {
        pushId = json.optString("pushId");
        alias = json.optString("alias");
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        return "SubAliasStatus{code=" + getCode() + ", message=" + getMessage() + ", pushId=" + pushId
                + ", alias=" + alias + "}";
    }
}
