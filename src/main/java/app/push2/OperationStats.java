/*
 * Holds one operation's figures and converts them to and from a JSONObject.
 */
package app.push2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cost, size, weight and any exception type of one operation, stored as JSON under the short
 * keys cost, size, ts, wt and expt.
 */
public class OperationStats {
    private long cost;
    private long size;
    private int weight;
    private long timestamp;
    private String exceptionName;

    public OperationStats(){
        this(0, 0, 0, null);
    }

    public OperationStats(int weight, long cost, long size, Exception ex) {
        this.weight = weight;
        this.cost = cost;
        this.size = size;
        // The timestamp is taken at construction, and only the exception's simple class name is
        // kept.
        this.timestamp = System.currentTimeMillis();

        if (ex != null)
            this.exceptionName = ex.getClass().getSimpleName();
    }

    public int getWeight(){
        return weight;
    }

    /**
     * Overwrites this object's fields and returns it; a missing cost, size, ts or wt key throws
     * JSONException, while a missing expt leaves exceptionName null.
     */
    public OperationStats fromJson(JSONObject obj) throws JSONException {
        this.cost = obj.getLong("cost");
        this.size = obj.getLong("size");
        this.timestamp = obj.getLong("ts");
        this.weight = obj.getInt("wt");
        this.exceptionName = obj.optString("expt", null);

        return this;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("cost", cost);
        obj.put("size", size);
        obj.put("ts", timestamp);
        obj.put("wt", weight);
        // org.json removes a key that is put with a null value, so expt is absent when no
        // exception was recorded.
        obj.put("expt", exceptionName);

        return obj;
    }
}
