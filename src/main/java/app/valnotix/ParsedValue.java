package app.valnotix;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply: {"status": int, "id": install id, "msg": message, "data": object}. Status 0 is
 * success, 1 and 15 mean the app is forbidden; a body that is not JSON reads as status -1.
 */
public class ParsedValue {
    private int status = -1;
    private String installId;
    private String message;
    private String data;

    public static ParsedValue parse(String body) {
        ParsedValue value = new ParsedValue();
        try {
            JSONObject json = new JSONObject(String.valueOf(body));
            value.status = json.optInt("status", -1);
            value.installId = json.optString("id", null);
            value.message = json.optString("msg", null);
            Object data = json.opt("data");
            value.data = data == null || data == JSONObject.NULL ? null : data.toString();
        } catch (JSONException e) {
            value.message = body;
        }
        return value;
    }

    public int getStatus() {
        return status;
    }

    public int getStatusCode() {
        return status;
    }

    public String getInstallId() {
        return installId;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The "data" member as JSON text, or null.
     */
    public String getData() {
        return data;
    }
}
