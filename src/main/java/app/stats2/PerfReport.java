/*
 * Adds a result code, a count and a latency to the shared report JSON.
 */
package app.stats2;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfReport extends BaseReport {
    public int code;
    /**
     * Both appear as -1 in the JSON unless they are assigned.
     */
    public long perfCounts = -1;
    public long perfLatencies = -1;

    public static PerfReport create() {
        return new PerfReport();
    }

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
            json.put("code", this.code);
            json.put("perfCounts", this.perfCounts);
            json.put("perfLatencies", this.perfLatencies);
            return json;
        } catch (JSONException e) {
            Logger.error(e);
            return null;
        }
    }
}
