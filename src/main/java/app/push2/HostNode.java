package app.push2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The hosts that can serve one host name, each with its HostStats. A host is a URL's authority
 * (the name, with the port when one is given). Each try of a host adds a success (+1) or a failure
 * (-1, more for a run of failures) to its weight, and hosts are listed by weight, the highest first.
 */
public class HostNode {
    static final int SUCCESS_WEIGHT = 1;
    static final int FAILURE_WEIGHT = -1;

    String name;
    HostFilter filter;
    private final ArrayList<HostStats> hostStats = new ArrayList<>();

    public HostNode(String name) {
        this.name = name;
    }

    public boolean isLeaf() {
        return true;
    }

    /**
     * The hosts by weight, equal weights in the order they were added; with filtered set, only
     * those the filter accepts.
     */
    public synchronized ArrayList<String> listHosts(boolean filtered) {
        ArrayList<HostStats> sorted = new ArrayList<>(hostStats);
        Collections.sort(sorted);
        ArrayList<String> hosts = new ArrayList<>();
        for (HostStats stats : sorted) {
            if (!filtered || filter == null || filter.accept(stats.host)) {
                hosts.add(stats.host);
            }
        }
        return hosts;
    }

    /**
     * Adds one operation to the host's stats; a host not listed yet is added with weight 0.
     */
    public synchronized void addOperation(String host, OperationStats operationStats) {
        for (HostStats stats : hostStats) {
            if (stats.host.equals(host)) {
                stats.addEntry(operationStats);
                return;
            }
        }
        HostStats stats = new HostStats(host);
        stats.addEntry(operationStats);
        hostStats.add(stats);
    }

    /**
     * The url once for each listed host, with its authority replaced by the host. Example:
     * http://a/x?q=1 with hosts [b:81, a] gives [http://b:81/x?q=1, http://a/x?q=1].
     */
    public ArrayList<String> getHosts(String url) throws MalformedURLException {
        URL parsed = new URL(url);
        ArrayList<String> urls = new ArrayList<>();
        for (String host : listHosts(true)) {
            urls.add(host.equals(parsed.getAuthority()) ? url : parsed.getProtocol() + "://" + host + parsed.getFile());
        }
        return urls;
    }

    public void recordSuccess(String url, long elapsed, int cost) {
        record(url, new OperationStats(SUCCESS_WEIGHT, elapsed, cost, null));
    }

    public void recordFailure(String url, long elapsed, int cost, Exception e) {
        record(url, new OperationStats(FAILURE_WEIGHT, elapsed, cost, e));
    }

    /**
     * Adds the try to the stats of the url's host, then stores the node's entry in the registry.
     */
    private void record(String url, OperationStats operationStats) {
        String host = HostRegistry.hostOf(url);
        if (host != null) {
            addOperation(host, operationStats);
            HostRegistry.getInstance().save(name);
        }
    }

    synchronized JSONArray toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (HostStats stats : hostStats) {
            array.put(stats.toJson());
        }
        return array;
    }

    synchronized HostNode fromJson(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            hostStats.add(new HostStats().fromJson(array.getJSONObject(i)));
        }
        return this;
    }
}
