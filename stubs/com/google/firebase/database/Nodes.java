// Part of the Firebase Realtime Database stand-in (com.google.firebase.database): the tree that
// the local backend serves, held as ordered maps and leaves, and Firebase's ordering rules.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** A node is null (absent), a Boolean, Long, Double or String leaf, or a Map of child nodes. */
final class Nodes {
    private Nodes() {}

    /** Keys that read as 32-bit integers come first in numeric order, then the rest as text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asInt(a), ib = asInt(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private static Integer asInt(String key) {
        if (key.isEmpty() || key.length() > 11) return null;
        try {
            int value = Integer.parseInt(key);
            // "01" or "+1" are not integer keys
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Turns a parsed JSON value into a node; null values and empty objects vanish. */
    static Object fromJson(Object json) {
        if (json == null || json == JSONObject.NULL) return null;
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object child = fromJson(object.opt(key));
                if (child != null) children.put(key, child);
            }
            return children.isEmpty() ? null : children;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
            for (int i = 0; i < array.length(); i++) {
                Object child = fromJson(array.opt(i));
                if (child != null) children.put(String.valueOf(i), child);
            }
            return children.isEmpty() ? null : children;
        }
        if (json instanceof Number) {
            Number number = (Number) json;
            if (json instanceof Integer || json instanceof Long || json instanceof Short || json instanceof Byte) {
                return number.longValue();
            }
            double d = number.doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15) return (long) d;
            return d;
        }
        if (json instanceof Boolean || json instanceof String) return json;
        return json.toString();
    }

    /** The node at a slash path below this node. */
    static Object at(Object node, String path) {
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) continue;
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    /**
     * The plain value of a node as Firebase hands it out: Maps become HashMaps, except Maps whose
     * keys are all integers and fill more than half of 0..max, which become ArrayLists.
     */
    static Object toValue(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        boolean allIntegers = true;
        for (Object key : map.keySet()) {
            Integer index = asInt((String) key);
            if (index == null || index < 0) {
                allIntegers = false;
                break;
            }
            max = Math.max(max, index);
        }
        if (allIntegers && max >= 0 && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>(max + 1);
            for (int i = 0; i <= max; i++) list.add(toValue(map.get(String.valueOf(i))));
            return list;
        }
        HashMap<String, Object> value = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) value.put((String) entry.getKey(), toValue(entry.getValue()));
        return value;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        return 4;
    }

    /** Firebase's order of values: absent, false, true, numbers, strings, objects. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((String) a).compareTo((String) b);
            default:
                return 0;
        }
    }
}
