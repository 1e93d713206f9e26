package push.util;

import org.json.JSONException;
import org.json.JSONObject;

import push.model.NotifyMessage;

/**
 * Converts a NotifyMessage to and from its JSON text.
 */
public final class NotifyCodec {
    private NotifyCodec() {
    }

    /** Null for a null message. */
    public static String encode(NotifyMessage message) {
        return message == null ? null : message.getFields().toString();
    }

    /** Null when the text is not a JSON object. */
    public static NotifyMessage decode(String text) {
        try {
            return new NotifyMessage(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }
}
