package com.xiaomi.mipush.sdk;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import push.ClientUploadDataItem;

/**
 * Tiny data of the push client.
 */
public class TinyDataHolder {
    /** Tiny data items waiting for a registration, by key. */
    public static class Pending {
        private static final Pending instance = new Pending();
        private final Map<String, List<ClientUploadDataItem>> items = new ConcurrentHashMap<>();

        public static Pending getInstance() {
            return instance;
        }

        /** Drops the items kept under the key. */
        public void clear(String key) {
            items.remove(key);
        }
    }
}
