package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a tags call: the push id and every tag it holds after the call (JSON keys
 * "pushId" and "tags", an array).
 */
public class SubTagsStatus extends BasicPushStatus {
    private String pushId;
    private ArrayList<String> tags;

    public SubTagsStatus() {
    }

    public SubTagsStatus(String json) {
        super(json);
    }

    @Override
    protected void readFrom(JSONObject json) {
        pushId = json.optString("pushId");
        tags = new ArrayList<>();
        JSONArray array = json.optJSONArray("tags");
        for (int i = 0; array != null && i < array.length(); i++) {
            tags.add(array.optString(i));
        }
    }

    /**
     * The tags held; null when the status was not read from a reply.
     */
    public List<String> getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return "SubTagsStatus{code=" + getCode() + ", message=" + getMessage() + ", pushId=" + pushId
                + ", tags=" + tags + "}";
    }
}
