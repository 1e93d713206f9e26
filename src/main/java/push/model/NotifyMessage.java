package push.model;

import org.json.JSONObject;

/**
 * A notification as the push app sends it: its JSON fields, and the notify id that travels beside
 * them in the command. NotifyCodec converts it to and from text.
 */
public final class NotifyMessage {
    private final JSONObject fields;
    private long notifyId = -1;

    public NotifyMessage(JSONObject fields) {
        this.fields = fields;
    }

    public JSONObject getFields() {
        return fields;
    }

    public void setNotifyId(long notifyId) {
        this.notifyId = notifyId;
    }

    /** The id it is shown under; -1 when the command carried none. */
    public long getNotifyId() {
        return notifyId;
    }

    /** Field "title". */
    public String getTitle() {
        return fields.optString("title", null);
    }

    /** Field "content". */
    public String getContent() {
        return fields.optString("content", null);
    }
}
