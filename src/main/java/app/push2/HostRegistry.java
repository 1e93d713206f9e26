package app.push2;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import app.log.Logger;

/**
 * The hosts that serve each host name, in hostNodes by name. They are kept in the app's
 * preferences "host_registry": one key per name, whose value is the JSON array of its hosts'
 * HostStats. A stored entry is the setting that gives a name its fallback hosts; the weights
 * learned from each try are written back to it. Without an app context (AppContextHolder) the
 * registry lives in memory only.
 */
public class HostRegistry {
    static final String PREFS_NAME = "host_registry";
    static final Map<String, HostNode> hostNodes = new HashMap<>();
    private static HostRegistry instance;
    private final HostFilter filter = new AcceptAllFilter(this);

    public static synchronized HostRegistry getInstance() {
        if (instance == null) {
            instance = new HostRegistry();
        }
        return instance;
    }

    /**
     * The hosts to try for the url, its own host last; null when none are known for its host or
     * the url is malformed.
     */
    public HostNode getNode(String url) {
        String name = hostOf(url);
        HostNode node = name == null ? null : entry(name, false);
        return node == null ? null : new ChildHostNode(this, name, node);
    }

    /**
     * Marks the url's host as reached (true) or not (false): one success or failure on its weight
     * in its own entry, which is made when there is none.
     */
    public void updateHost(String url, boolean reached) {
        String name = hostOf(url);
        if (name != null) {
            entry(name, true).addOperation(name, new OperationStats(reached ? HostNode.SUCCESS_WEIGHT : HostNode.FAILURE_WEIGHT, 0, 0, null));
            save(name);
        }
    }

    /**
     * The entry of a name, read from the preferences on first use; with create set, an empty one
     * when none is stored.
     */
    private HostNode entry(String name, boolean create) {
        synchronized (hostNodes) {
            HostNode node = hostNodes.get(name);
            if (node == null) {
                SharedPreferences prefs = prefs();
                String stored = prefs == null ? null : prefs.getString(name, null);
                try {
                    node = stored != null ? new HostNode(name).fromJson(new JSONArray(stored)) : null;
                } catch (JSONException e) {
                    Logger.debug("host entry " + name + " unreadable: " + e);
                }
                if (node == null && create) {
                    node = new HostNode(name);
                }
                if (node != null) {
                    node.filter = filter;
                    hostNodes.put(name, node);
                }
            }
            return node;
        }
    }

    /**
     * Stores the entry of a name with its current weights.
     */
    void save(String name) {
        SharedPreferences prefs = prefs();
        HostNode node;
        synchronized (hostNodes) {
            node = hostNodes.get(name);
        }
        if (prefs != null && node != null) {
            try {
                prefs.edit().putString(name, node.toJson().toString()).apply();
            } catch (JSONException e) {
                Logger.debug("host entry " + name + " not stored: " + e);
            }
        }
    }

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The url's authority, e.g. "a.b:81" for http://a.b:81/x; null for a malformed url.
     */
    static String hostOf(String url) {
        try {
            return new URL(url).getAuthority();
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
