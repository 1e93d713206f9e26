/*
 * Caches strings by key for the whole process. put stamps each entry with the current time and a
 * one-day lifetime, and get returns the value only while the entry is younger than that lifetime,
 * removing it otherwise.
 */
package app.textcache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TextCache {

    public static final class Entry {
        public String value;
        public long timestamp;
        public long ttl;
    }

    public static final Map<String, Entry> entries = new ConcurrentHashMap<>();

    public static String get(String key) {
        if (entries == null) return null;
        Entry e = entries.get(key);
        if (e == null) return null;
        // The entry is served only while its age is below the ttl. For example, an entry put at
        // time t stays valid until t+86399999 ms.
        if (System.currentTimeMillis() - e.timestamp < e.ttl) {
            String r = e.value;
            if (r != null) return r;
        }
        entries.remove(key);
        return null;
    }

    public static void put(String key, String value) {
        // A null value is stored as an empty string, so get returns "" for it rather than null.
        if (value == null) value = "";
        Entry entry = entries.get(key);
        // An existing entry object is updated in place, which also restarts its lifetime.
        if (entry == null) entry = new Entry();

        entry.value = value;
        entry.ttl = 86400000L;
        entry.timestamp = System.currentTimeMillis();
        entries.put(key, entry);
    }


}
