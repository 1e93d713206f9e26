package app.push2;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a per-host history of at most 30 operations plus a running weight. Natural order puts
 * higher weights first.
 */
class HostStats implements Comparable {
  private final LinkedList<OperationStats> entries = new LinkedList<>();
  String host;
  private long timestamp = 0;
  protected int weight;

  public HostStats() {
    this(null, 0);
  }

  public HostStats(String str) {
    this(str, 0);
  }

  public HostStats(String str, int i) {
    this.host = str;
    this.weight = i;
  }

  /**
   * A positive wait time adds directly. A non-positive one is multiplied by the trailing run of
   * negative entries, itself included. Three -5 entries in a row add -5, -10 and -15, and a zero
   * adds nothing.
   */
  protected synchronized void addEntry(OperationStats operationStats) {
    if (operationStats != null) {
      entries.add(operationStats);
      int waitTime = operationStats.getWaitTime();
      if (waitTime > 0) {
        weight += operationStats.getWaitTime();
      } else {
        int i = 0;
        for (int size = entries.size() - 1; size >= 0 && entries.get(size).getWaitTime() < 0; size--) {
          i++;
        }
        weight += waitTime * i;
      }
      // Only the evicted entry's own wait time is taken back.
      if (entries.size() > 30) {
        weight -= entries.remove().getWaitTime();
      }
    }
  }

  /**
   * Appends to any entries already held, without applying the 30-entry cap.
   */
  public synchronized HostStats fromJson(JSONObject jSONObject) throws JSONException {
    timestamp = jSONObject.getLong("tt");
    weight = jSONObject.getInt("wt");
    host = jSONObject.getString("host");
    JSONArray jSONArray = jSONObject.getJSONArray("ah");
    for (int i = 0; i < jSONArray.length(); i++) {
      entries.add(new OperationStats().fromJson(jSONArray.getJSONObject(i)));
    }
    return this;
  }

  public synchronized JSONObject toJson() throws JSONException {
    JSONObject jSONObject;
    jSONObject = new JSONObject();
    jSONObject.put("tt", timestamp);
    jSONObject.put("wt", weight);
    jSONObject.put("host", host);
    JSONArray jSONArray = new JSONArray();
    Iterator<OperationStats> it = entries.iterator();
    while (it.hasNext()) {
      jSONArray.put(it.next().toJson());
    }
    jSONObject.put("ah", jSONArray);
    return jSONObject;
  }

  /**
   * Positive when the other host has the higher weight, and 1 for null.
   */
  public int compareWeightTo(HostStats hostStats) {
    if (hostStats == null) {
      return 1;
    }
    return hostStats.weight - weight;
  }

  @Override
  public String toString() {
    return host + ":" + weight;
  }

  @Override
  public int compareTo(Object obj) {
    return compareWeightTo((HostStats) obj);
  }
}
