// Stand-in for volley's Cache (com.android.volley, not served): answers kept in memory by URL
// while their time to live lasts.
package com.android.volley;

import java.util.HashMap;
import java.util.Map;

public class Cache {

    public static class Entry {
        public byte[] data;
        public Map<String, String> responseHeaders;
        /** Time (ms since the epoch) until which the entry may be served without the network. */
        public long ttl;

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }
    }

    private final Map<String, Entry> entries = new HashMap<>();

    public synchronized Entry get(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, Entry entry) {
        entries.put(key, entry);
    }

    public synchronized void clear() {
        entries.clear();
    }
}
