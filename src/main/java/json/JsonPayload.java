package json;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A JSON object built from named groups of values; toString() gives its JSON text.
 */
public class JsonPayload {
    private final JSONObject json = new JSONObject();

    /**
     * Puts the map as a JSON object under key.
     */
    public void put(String key, Map<String, ?> values) {
        try {
            json.put(key, new JSONObject(values));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
