/*
 * Process-wide static key-value store whose entries stay until removed, with inc treating Integer
 * values as counters.
 */
package com.melsatra.honor360.analytics;

import java.util.HashMap;

public class AnalyticsCache {

    private static HashMap<String, Object> cache = new HashMap<>();

    public static void set(String key, Object value) {
        cache.put(key, value);
    }

    public static Object get(String key) {
        return cache.get(key);
    }

    public static void remove(String key) {
        cache.remove(key);
    }

    public static void inc(String key) {
        inc(key, 1);
    }

    /**
     * An absent key counts from 0, so inc("k", 3) stores 3 and a later inc("k") stores 4. A key
     * that is present but holds null is not an Integer and is left as it is.
     */
    public static void inc(String key, int value) {
        int old = 0;
        if (cache.containsKey(key)) {
            Object object = cache.get(key);
            // values that are not counters are left untouched
            if (!(object instanceof Integer)) {
                return;
            }
            old = (int) object;
        }
        cache.put(key, old + value);
    }
}
