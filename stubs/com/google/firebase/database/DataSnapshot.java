// Stands in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database): what a
// read of the local backend's tree gave at one location, under the real and the obfuscated names
// that its callers use.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    /** null, a leaf, or a Map of child nodes in the order of the query. */
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    /** getKey */
    public String e() {
        return key;
    }

    /** Long, Double, Boolean, String, HashMap, ArrayList, or null when nothing is there. */
    public Object getValue() {
        return Nodes.toValue(node);
    }

    /** getValue */
    public Object g() {
        return getValue();
    }

    public boolean exists() {
        return node != null;
    }

    /** exists */
    public boolean b() {
        return exists();
    }

    public boolean hasChildren() {
        return node instanceof Map;
    }

    /** hasChildren */
    public boolean i() {
        return hasChildren();
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    /** getChildrenCount */
    public long d() {
        return getChildrenCount();
    }

    public Iterable<c_2> getChildren() {
        List<c_2> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                children.add(new c_2((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    /** getChildren */
    public Iterable<c_2> c() {
        return getChildren();
    }

    public c_2 child(String path) {
        String joined = Query.join("", path);
        int slash = joined.lastIndexOf('/');
        return new c_2(joined.substring(slash + 1), Nodes.at(node, joined));
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
