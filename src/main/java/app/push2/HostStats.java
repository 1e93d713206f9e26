/*
 * Keeps a rolling history of at most 30 operation results for one host, together with a running
 * weight built from them, and round-trips both through JSON under the keys tt, wt, host and ah.
 * compareTo orders heavier hosts first, so sorting a list puts the best-scored host at the front.
 */
package app.push2;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HostStats implements Comparable {
  private final LinkedList<OperationStats> entries = new LinkedList<>();
  String host;
  /**
   * Restored from JSON and written back to it; no method here updates it otherwise.
   */
  private long timestamp = 0;
  protected int weight;

  public HostStats() {
    this(null, 0);
  }

  public HostStats(String host) {
    this(host, 0);
  }

  public HostStats(String host, int weight) {
    this.host = host;
    this.weight = weight;
  }

  /**
   * A positive weight adds directly. A non-positive one is multiplied by the trailing run of
   * negative entries, itself included. Three -5 entries in a row add -5, -10 and -15, and a zero
   * adds nothing.
   */
  protected synchronized void addEntry(OperationStats operationStats) {
    if (operationStats != null) {
      entries.add(operationStats);
      int added = operationStats.getWeight();
      if (added > 0) {
        weight += operationStats.getWeight();
      } else {
        int failureRun = 0;
        for (int size = entries.size() - 1; size >= 0 && entries.get(size).getWeight() < 0; size--) {
          failureRun++;
        }
        weight += added * failureRun;
      }
      // Only the evicted entry's own weight is taken back.
      if (entries.size() > 30) {
        weight -= entries.remove().getWeight();
      }
    }
  }

  /**
   * Appends the stored entries to any already held instead of replacing them, and takes the weight
   * as stored rather than recomputing it from the entries.
   */
  public synchronized HostStats fromJson(JSONObject json) throws JSONException {
    timestamp = json.getLong("tt");
    weight = json.getInt("wt");
    host = json.getString("host");
    JSONArray array = json.getJSONArray("ah");
    for (int i = 0; i < array.length(); i++) {
      entries.add(new OperationStats().fromJson(array.getJSONObject(i)));
    }
    return this;
  }

  public synchronized JSONObject toJson() throws JSONException {
    JSONObject json = new JSONObject();
    json.put("tt", timestamp);
    json.put("wt", weight);
    json.put("host", host);
    JSONArray array = new JSONArray();
    Iterator<OperationStats> it = entries.iterator();
    while (it.hasNext()) {
      array.put(it.next().toJson());
    }
    json.put("ah", array);
    return json;
  }

  /**
   * Returns a positive value when the other host weighs more, so heavier hosts sort first, and a
   * null other counts as lighter. For this weight 4 and other weight 10 the result is 6, placing
   * this host after the other.
   */
  public int compareWeightTo(HostStats other) {
    if (other == null) {
      return 1;
    }
    return other.weight - weight;
  }

  @Override
  public String toString() {
    return host + ":" + weight;
  }

  @Override
  public int compareTo(Object object) {
    return compareWeightTo((HostStats) object);
  }
}
