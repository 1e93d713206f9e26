package push.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pass-through message as the push app sends it: its JSON text, and the notify id that travels
 * beside it in the command.
 */
public final class PushMessage {
    private final String json;
    private long notifyId = -1;

    public PushMessage(String json) {
        this.json = json;
    }

    /** The JSON text it was made from. */
    public String serialize() {
        return json;
    }

    public void setNotifyId(long notifyId) {
        this.notifyId = notifyId;
    }

    /** The message body, field "content" of the JSON; null when the text is no JSON object. */
    public String getContent() {
        try {
            return new JSONObject(json).optString("content", null);
        } catch (JSONException e) {
            return null;
        }
    }
}
