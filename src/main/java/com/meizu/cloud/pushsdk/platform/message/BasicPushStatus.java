package com.meizu.cloud.pushsdk.platform.message;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A status of a push platform call as the app receives it: a code ("200" for success) and a
 * message. Built from the server's JSON reply (keys "code" and "message") or locally.
 */
public class BasicPushStatus implements Serializable {
    private String code;
    private String message;

    public BasicPushStatus() {
    }

    /**
     * Reads code, message and, through readFrom, the subclass's fields. Text that is no JSON
     * object leaves them unset.
     */
    public BasicPushStatus(String json) {
        try {
            JSONObject object = new JSONObject(json);
            code = object.optString("code");
            message = object.optString("message");
            readFrom(object);
        } catch (JSONException e) {
            DebugLogger.e("BasicPushStatus", "status is no json object: " + e.getMessage());
        }
    }

    /**
     * Reads the fields a subclass adds; called from the constructor, so those fields take no
     * initializers.
     */
    protected void readFrom(JSONObject json) throws JSONException {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + "}";
    }
}
