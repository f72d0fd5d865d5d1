/*
 * Thread-safe key-value cache backed by a synchronized LinkedHashMap, so values come back in
 * insertion order. Each map access locks the map itself, and the notify callbacks inherited from
 * Cache fire only after that lock is released.
 */
package com.instabug.library.internal.storage.cache;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Basic InMemory Cache implementation
 *
 * @param <K> type of key
 * @param <V> type of value
 */
public class InMemoryCache<K, V> extends Cache<K, V> {

    private final Map<K, V> map;

    public InMemoryCache(String tag) {
        this(tag, 1);
    }

    public InMemoryCache(String tag, int maxLogs) {
        super(tag, maxLogs);
        map = Collections.synchronizedMap(new LinkedHashMap<K, V>());
    }

    @SuppressLint("ERADICATE_INCONSISTENT_SUBCLASS_RETURN_ANNOTATION")
    @Override
    public V delete(K key) {
        V value;

        synchronized (map) {
            value = map.remove(key);
        }

        // Only a key that was present fires notifyItemRemoved; a missing key just returns null.
        if (value != null) {
            notifyItemRemoved(value);
        }

        return value;
    }

    @Override
    public V get(K key) {
        synchronized (map) {
            return map.get(key);
        }
    }

    @Override
    public List<V> getValues() {
        // Builds the snapshot while holding the map lock, because iterating a synchronized map
        // needs manual locking; callers get a copy that later puts and deletes do not change.
        List<V> copyOfValues = new ArrayList<>();

        synchronized (map) {
            for (K key : map.keySet()) {
                V item = get(key);
                if (item != null) {
                    copyOfValues.add(item);
                }
            }

            return copyOfValues;
        }
    }

    @Override
    public void invalidate() {
        synchronized (map) {
            map.clear();
        }

        notifyCacheInvalidated();
    }

    @SuppressLint("ERADICATE_INCONSISTENT_SUBCLASS_RETURN_ANNOTATION")
    @Override
    public V put(K key, V value) {
        V result;

        // Null keys or values are ignored: nothing is stored or notified, and null is returned.
        if (value == null || key == null) {
            return null;
        }

        synchronized (map) {
            result = map.put(key, value);
        }

        // A new key returns the stored value and fires an add; replacing an existing key returns
        // the old value and fires an update with old and new.
        if (result == null) {
            notifyItemAdded(value);
            result = value;
        } else {
            notifyItemUpdated(result, value);
        }

        return result;
    }

    @Override
    public long size() {
        synchronized (map) {
            return map.size();
        }
    }

}
