/*
 * Adds event id, type, time and content to the shared report JSON.
 */
package app.stats2;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReport extends BaseReport {
    public String eventContent;
    public String eventId;
    public long eventTime;
    public int eventType;

    @Override
    public String toJsonString() {
        return super.toJsonString();
    }

    @Override
    public JSONObject toJsonObject() {
        try {
            JSONObject json = super.toJsonObject();
            if (json == null) {
                return null;
            }
            json.put("eventId", this.eventId);
            json.put("eventType", this.eventType);
            json.put("eventTime", this.eventTime);
            json.put("eventContent", this.eventContent == null ? "" : this.eventContent);
            return json;
        } catch (JSONException e) {
            Logger.error(e);
            return null;
        }
    }
}
